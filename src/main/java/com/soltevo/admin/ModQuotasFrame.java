package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.QuotasFileModule;

// Confirmation frame for changing the selected /etc/quotas line
class ModQuotasFrame extends NewQuotasFrame
{
    public ModQuotasFrame(FilerQuotasFileUIApplet app, LineObject o, int lineNum) {
	super(app, o, lineNum, "/dialoghelp/quota_modify.htm");
	setTitle("Modify an /etc/quotas Line");
	HandleRevert();
    }

    public void HandleOK() throws Exception {
	HandleModify(QuotasFileModule.Construct(target.getText(), typ.getSelectedItem(),
						disk.getText(), files.getText(), comment.getText()));
    }

    // A comment row shows its text as the comment; a type the choices lack is added to them.
    public void HandleRevert() {
	super.HandleRevert();
	if (lo.cols.length == 5) {
	    target.setText(lo.cols[0]);
	    typ.select(lo.cols[1]);
	    if (!lo.cols[1].equals(typ.getSelectedItem())) {
		typ.addItem(lo.cols[1]);
		typ.select(lo.cols[1]);
	    }
	    disk.setText(lo.cols[2]);
	    files.setText(lo.cols[3]);
	    comment.setText(lo.cols[4]);
	} else
	    comment.setText(lo.cols[0]);
    }
}
