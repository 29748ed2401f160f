package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.prefixLine;

// Confirmation frame for changing the selected /etc/httpd.hostprefixes line
class ModPrefixFrame extends NewPrefixFrame
{
    public ModPrefixFrame(FilerPrefixesFileUIApplet app, LineObject o, int lineNum) {
	super(app, o, lineNum, "/dialoghelp/prefixes_modify.htm");
	setTitle("Modify an /etc/httpd.hostprefixes Line");
	HandleRevert();
    }

    public void HandleOK() throws Exception {
	HandleModify(line());
    }

    // A comment or blank row shows its text as the comment.
    public void HandleRevert() {
	super.HandleRevert();
	if (lo instanceof prefixLine) {
	    prefix.setText(lo.cols[0]);
	    hosts.setText(lo.cols[1]);
	    comment.setText(lo.cols[2]);
	} else
	    comment.setText(lo.cols[0]);
    }
}
