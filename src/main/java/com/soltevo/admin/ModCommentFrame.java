/*
 * Edits one syslog comment row. The field starts with the row's text, and OK puts the row that
 * line() returns in its place.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;

// Confirmation frame for changing the selected comment line
class ModCommentFrame extends NewCommentFrame
{
    public ModCommentFrame(FilerSyslogFileUIApplet app, LineObject o, int lineNum) {
	super(app, o, lineNum, "/dialoghelp/syslog_comment_modify.htm");
	setTitle("Modify a Comment Line");
	HandleRevert();
    }

    public void HandleOK() throws Exception {
	HandleModify(line());
    }

    public void HandleRevert() {
	comment.setText(lo.cols[0]);
    }
}
