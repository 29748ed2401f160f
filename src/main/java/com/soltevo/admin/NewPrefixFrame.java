/*
 * Builds one hostprefixes line from a prefix, a space-separated list of hosts and a comment.
 * checkInput requires both parts once either has text, and HandleOK inserts the line made by
 * PrefixesFileModule.Construct.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.PrefixesFileModule;

import java.awt.TextField;
import java.util.StringTokenizer;

// Confirmation frame for inserting a new /etc/httpd.hostprefixes line before the selected one
class NewPrefixFrame extends ListConfirmFrame
{
    TextField prefix;
    TextField hosts;
    TextField comment;

    public NewPrefixFrame(FilerPrefixesFileUIApplet app, LineObject o, int lineNum) {
	this(app, o, lineNum, "/dialoghelp/prefixes_insert.htm");
    }

    public NewPrefixFrame(FilerPrefixesFileUIApplet app, LineObject o, int lineNum, String helpLoc) {
	super(app, o, lineNum, helpLoc);
	setTitle("Create a New /etc/httpd.hostprefixes Line");
	addLabel("Prefix: ", cRight);
	prefix = addTextField(50, cRemainder);
	addLabel("Host Names/Addrs: ", cRight);
	hosts = addTextField(50, cRemainder);
	addLabel("Comment: ", cRight);
	comment = addTextField(50, cRemainder);
    }

    LineObject line() {
	return PrefixesFileModule.Construct(prefix.getText().trim(), hosts.getText().trim(),
					    fileComment(comment.getText()));
    }

    public void HandleOK() throws Exception {
	HandleOK(line());
    }

    /**
     * A prefix needs at least one host; with both empty the line is a comment or blank.
     */
    public String checkInput() {
	String warnings = "";
	String spacer = "";
	String p = prefix.getText().trim();
	// Either part being filled triggers the checks: hosts without a prefix give "Prefix required",
	// and a prefix without hosts gives "Host name required".
	if ((p.length() > 0) || (hosts.getText().trim().length() > 0)) {
	    if (p.length() == 0) {
		warnings += spacer + "Prefix required";
		spacer = "\n";
	    } else if (!checkPath(p)) {
		warnings += spacer + "Invalid Prefix";
		spacer = "\n";
	    }
	    StringTokenizer st = new StringTokenizer(hosts.getText(), " \t");
	    // A field holding only blanks yields no tokens, so it counts as empty here.
	    if (!st.hasMoreTokens()) {
		warnings += spacer + "Host name required";
		spacer = "\n";
	    }
	    // Each host is checked on its own. "a b#" reports only the failing token, as "Invalid Host
	    // name: " followed by it, provided checkHost rejects it.
	    while (st.hasMoreTokens()) {
		String h = st.nextToken();
		if (!checkHost(h)) {
		    warnings += spacer + "Invalid Host name: " + h;
		    spacer = "\n";
		}
	    }
	}
	// The comment check runs whether or not prefix and hosts are given.
	warnings += commentCheck(spacer, comment.getText(), 125);
	return warnings;
    }

    public void HandleRevert() {
	prefix.setText("");
	hosts.setText("");
	comment.setText("");
    }
}
