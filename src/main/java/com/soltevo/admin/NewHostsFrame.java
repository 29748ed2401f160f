/*
 * Builds one hosts line from an address, a host name, aliases and a comment. checkInput checks the
 * three entry fields only when at least one is filled. HandleOK inserts the line made by
 * HostsFileModule.Construct.
 */
package com.soltevo.admin;

import com.soltevo.cmd.HostsFileModule;
import com.soltevo.cmd.LineObject;

import java.awt.TextField;
import java.util.StringTokenizer;

// Confirmation frame for inserting a new /etc/hosts line before the selected one
class NewHostsFrame extends ListConfirmFrame
{
    TextField ip;
    TextField name;
    TextField aliases;
    TextField comment;

    public NewHostsFrame(FilerHostsFileUIApplet app, LineObject o, int lineNum) {
	this(app, o, lineNum, "/dialoghelp/hosts_insert.htm");
    }

    public NewHostsFrame(FilerHostsFileUIApplet app, LineObject o, int lineNum, String helpLoc) {
	super(app, o, lineNum, helpLoc);
	setTitle("Create a New /etc/hosts Line");
	addLabel("IP Address: ", cRight);
	ip = addTextField(20, cRemainder);
	addLabel("Host Name: ", cRight);
	name = addTextField(50, cRemainder);
	addLabel("Aliases: ", cRight);
	aliases = addTextField(50, cRemainder);
	addLabel("Comment: ", cRight);
	comment = addTextField(50, cRemainder);
    }

    LineObject line() {
	return HostsFileModule.Construct(ip.getText().trim(), name.getText().trim(),
					 aliases.getText().trim(), fileComment(comment.getText()));
    }

    public void HandleOK() throws Exception {
	HandleOK(line());
    }

    /**
     * Address, name and aliases go together; with all three empty the line is a comment or blank.
     */
    public String checkInput() {
	String warnings = "";
	String spacer = "";
	// Once any entry field has text, all of them are checked: an alias typed alone still draws
	// "Host name required" and the address check.
	if ((ip.getText().trim().length() > 0) ||
	    (name.getText().trim().length() > 0) ||
	    (aliases.getText().trim().length() > 0)) {
	    if (!checkIP(ip.getText().trim())) {
		warnings += spacer + "Invalid IP Address";
		spacer = "\n";
	    }
	    // An empty name gets its own message, and checkHost runs only on a name that is present.
	    if (name.getText().trim().length() == 0) {
		warnings += spacer + "Host name required";
		spacer = "\n";
	    } else if (!checkHost(name.getText().trim())) {
		warnings += spacer + "Invalid Host name";
		spacer = "\n";
	    }
	    // Aliases are split on spaces and tabs, and each failing token is named in its message. An
	    // empty field yields no tokens, so aliases are optional.
	    StringTokenizer st = new StringTokenizer(aliases.getText(), " \t");
	    while (st.hasMoreTokens()) {
		String a = st.nextToken();
		if (!checkHost(a)) {
		    warnings += spacer + "Invalid Alias: " + a;
		    spacer = "\n";
		}
	    }
	}
	// The comment is checked whether or not the entry fields are filled, and it receives the
	// current spacer so that its message can follow the others.
	warnings += commentCheck(spacer, comment.getText(), 125);
	return warnings;
    }

    public void HandleRevert() {
	ip.setText("");
	name.setText("");
	aliases.setText("");
	comment.setText("");
    }
}
