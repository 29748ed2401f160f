package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.equivLine;

// Confirmation frame for changing the selected /etc/hosts.equiv line
class ModEquivFrame extends NewEquivFrame
{
    public ModEquivFrame(FilerEquivFileUIApplet app, LineObject o, int lineNum) {
	super(app, o, lineNum, "/dialoghelp/equiv_modify.htm");
	setTitle("Modify an /etc/hosts.equiv Line");
	HandleRevert();
    }

    public void HandleOK() throws Exception {
	HandleModify(line());
    }

    // A comment or blank row shows its text as the comment.
    public void HandleRevert() {
	super.HandleRevert();
	if (lo instanceof equivLine) {
	    host.setText(lo.cols[0]);
	    user.setText(lo.cols[1]);
	    comment.setText(lo.cols[2]);
	} else
	    comment.setText(lo.cols[0]);
    }
}
