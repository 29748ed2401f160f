package com.soltevo.admin;

import com.soltevo.cmd.LineObject;

// Confirmation frame for changing the selected member of a net group
class ModMemberFrame extends NewMemberFrame
{
    public ModMemberFrame(FilerNetgroupFileUIApplet app, LineObject o, int lineNum) {
	super(app, o, lineNum, "/dialoghelp/netgroup_member_modify.htm");
	setTitle("Modify a Member of " + o.parent.cols[0]);
	HandleRevert();
    }

    public void HandleOK() throws Exception {
	HandleModify(line());
    }

    public void HandleRevert() {
	kind.select(lo.cols[0]);
	name.setText(lo.cols[1]);
    }
}
