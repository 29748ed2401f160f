package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.exportsLine;

// Confirmation frame for changing the selected /etc/exports line; its options stay with it
class ModExportsFrame extends NewExportsFrame
{
    public ModExportsFrame(FilerExportsFileUIApplet app, LineObject o, int lineNum) {
	super(app, o, lineNum, "/dialoghelp/exports_modify.htm");
	setTitle("Modify an /etc/exports Line");
    }

    public void HandleOK() throws Exception {
	HandleModify(line());
    }

    // A comment or blank row shows its text as the comment.
    public void HandleRevert() {
	super.HandleRevert();
	if (lo instanceof exportsLine) {
	    path.setText(lo.cols[0]);
	    access.select(lo.cols[1]);
	    anon.setText(lo.cols[2]);
	    comment.setText(lo.cols[3]);
	} else
	    comment.setText(lo.cols[0]);
    }
}
