package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.NetgroupFileModule;

import java.awt.TextField;

// Confirmation frame for inserting a new /etc/netgroup line before the selected one
class NewNetgroupFrame extends ListConfirmFrame
{
    TextField name;
    TextField comment;

    public NewNetgroupFrame(FilerNetgroupFileUIApplet app, LineObject o, int lineNum) {
	this(app, o, lineNum, "/dialoghelp/netgroup_insert.htm");
    }

    public NewNetgroupFrame(FilerNetgroupFileUIApplet app, LineObject o, int lineNum, String helpLoc) {
	super(app, o, lineNum, helpLoc);
	setTitle("Create a New /etc/netgroup Line");
	addLabel("Netgroup: ", cRight);
	name = addTextField(30, cRemainder);
	addLabel("Comment: ", cRight);
	comment = addTextField(50, cRemainder);
    }

    // With no name the line is a comment.
    LineObject line() {
	return NetgroupFileModule.Construct(name.getText().trim(), fileComment(comment.getText()));
    }

    // On a member row the line goes before its group, so that the group keeps its members.
    public void HandleOK() throws Exception {
	if (lo.parent != lo)
	    i = applet.lineList.indexOf(lo.parent);
	HandleOK(line());
    }

    /** A net group name: no blanks, and no '#' or '(' (they start a comment or a member). */
    static boolean checkName(String s) {
	return s.matches("[^\\s#(]*");
    }

    public String checkInput() {
	String warnings = "";
	String spacer = "";
	if (!checkName(name.getText().trim())) {
	    warnings += spacer + "Invalid Netgroup name";
	    spacer = "\n";
	}
	warnings += commentCheck(spacer, comment.getText(), 125);
	return warnings;
    }

    public void HandleRevert() {
	name.setText("");
	comment.setText("");
    }
}
