package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.hostsLine;

// Confirmation frame for changing the selected /etc/hosts line
class ModHostsFrame extends NewHostsFrame
{
    public ModHostsFrame(FilerHostsFileUIApplet app, LineObject o, int lineNum) {
	super(app, o, lineNum, "/dialoghelp/hosts_modify.htm");
	setTitle("Modify an /etc/hosts Line");
	HandleRevert();
    }

    public void HandleOK() throws Exception {
	HandleModify(line());
    }

    // A comment or blank row shows its text as the comment.
    public void HandleRevert() {
	super.HandleRevert();
	if (lo instanceof hostsLine) {
	    ip.setText(lo.cols[0]);
	    name.setText(lo.cols[1]);
	    aliases.setText(lo.cols[2]);
	    comment.setText(lo.cols[3]);
	} else
	    comment.setText(lo.cols[0]);
    }
}
