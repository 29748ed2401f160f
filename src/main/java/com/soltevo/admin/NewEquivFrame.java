package com.soltevo.admin;

import com.soltevo.cmd.EquivFileModule;
import com.soltevo.cmd.LineObject;

import java.awt.TextField;

// Confirmation frame for inserting a new /etc/hosts.equiv line before the selected one
class NewEquivFrame extends ListConfirmFrame
{
    TextField host;
    TextField user;
    TextField comment;

    public NewEquivFrame(FilerEquivFileUIApplet app, LineObject o, int lineNum) {
	this(app, o, lineNum, "/dialoghelp/equiv_insert.htm");
    }

    public NewEquivFrame(FilerEquivFileUIApplet app, LineObject o, int lineNum, String helpLoc) {
	super(app, o, lineNum, helpLoc);
	setTitle("Create a New /etc/hosts.equiv Line");
	addLabel("Host/IP: ", cRight);
	host = addTextField(50, cRemainder);
	addLabel("User (on host): ", cRight);
	user = addTextField(50, cRemainder);
	addLabel("Comment: ", cRight);
	comment = addTextField(50, cRemainder);
	user.setText("root");
    }

    /**
     * Without a host the line is a comment or blank, and the user is not written.
     */
    LineObject line() {
	String h = host.getText().trim();
	return EquivFileModule.Construct(h, (h.length() == 0) ? "" : user.getText().trim(),
					 fileComment(comment.getText()));
    }

    public void HandleOK() throws Exception {
	HandleOK(line());
    }

    public String checkInput() {
	String warnings = "";
	String spacer = "";
	if (host.getText().trim().length() > 0) {
	    if (!checkHost(host.getText().trim())) {
		warnings += spacer + "Invalid Host name";
		spacer = "\n";
	    }
	    // An empty user would let the comment be read back as the user.
	    if (!checkHost(user.getText().trim())) {
		warnings += spacer + "Invalid User name";
		spacer = "\n";
	    }
	}
	warnings += commentCheck(spacer, comment.getText(), 125);
	return warnings;
    }

    public void HandleRevert() {
	host.setText("");
	user.setText("root");
	comment.setText("");
    }
}
