package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.netgroupLine;

// Confirmation frame for changing the selected /etc/netgroup line; its members stay with it
class ModNetgroupFrame extends NewNetgroupFrame
{
    public ModNetgroupFrame(FilerNetgroupFileUIApplet app, LineObject o, int lineNum) {
	super(app, o, lineNum, "/dialoghelp/netgroup_modify.htm");
	setTitle("Modify an /etc/netgroup Line");
	HandleRevert();
    }

    public void HandleOK() throws Exception {
	HandleModify(line());
    }

    // A group with members keeps a name: members after a comment would be written into it.
    public String checkInput() {
	String warnings = super.checkInput();
	if (name.getText().trim().length() == 0 && lo.parent == lo) {
	    int n = applet.lineList.indexOf(lo) + 1;
	    if (n < applet.lineList.length() && ((LineObject) applet.lineList.elementAt(n)).parent == lo)
		warnings += (warnings.length() > 0 ? "\n" : "") + "A netgroup with members needs a name";
	}
	return warnings;
    }

    // A comment or blank row shows its text as the comment.
    public void HandleRevert() {
	super.HandleRevert();
	if (lo instanceof netgroupLine) {
	    name.setText(lo.cols[0]);
	    comment.setText(lo.cols[2]);
	} else
	    comment.setText(lo.cols[0]);
    }
}
