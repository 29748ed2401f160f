package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.mimetypesLine;

// Confirmation frame for changing the selected /etc/httpd.mimetypes line
class ModMimetypesFrame extends NewMimetypesFrame
{
    public ModMimetypesFrame(FilerMimetypesFileUIApplet app, LineObject o, int lineNum) {
	super(app, o, lineNum, "/dialoghelp/mimetypes_modify.htm");
	setTitle("Modify an /etc/httpd.mimetypes Line");
	HandleRevert();
    }

    public void HandleOK() throws Exception {
	HandleModify(line());
    }

    // A comment row shows its text as the comment.
    public void HandleRevert() {
	super.HandleRevert();
	if (lo instanceof mimetypesLine) {
	    ext.setText(lo.cols[0]);
	    type.setText(lo.cols[1]);
	    subtype.setText(lo.cols[2]);
	    comment.setText(lo.cols[3]);
	} else
	    comment.setText(lo.cols[0]);
    }
}
