package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.commentLine;

import java.awt.TextField;

// Confirmation frame for inserting a comment line before the selected row
class NewCommentFrame extends ListConfirmFrame
{
    TextField comment;

    public NewCommentFrame(FilerSyslogFileUIApplet app, LineObject o, int lineNum) {
	this(app, o, lineNum, "/dialoghelp/syslog_comment_insert.htm");
    }

    public NewCommentFrame(FilerSyslogFileUIApplet app, LineObject o, int lineNum, String helpLoc) {
	super(app, o, lineNum, helpLoc);
	setTitle("Create a New Comment Line");
	addLabel("Comment: ", cRight);
	comment = addTextField(50, cRemainder);
    }

    LineObject line() {
	return new commentLine(fileComment(comment.getText()));
    }

    // On a selector row the comment goes before its action, not between the action's selectors.
    public void HandleOK() throws Exception {
	if (lo.parent != lo)
	    i = applet.lineList.indexOf(lo.parent);
	HandleOK(line());
    }

    public String checkInput() {
	return commentCheck("", comment.getText(), 125);
    }

    public void HandleRevert() {
	comment.setText("");
    }
}
