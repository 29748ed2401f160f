package com.soltevo.admin;

import com.soltevo.cmd.ExportsFileModule;
import com.soltevo.cmd.LineObject;

// Confirmation frame for changing the selected option (a host of an access, rw or root list)
class ModOptionFrame extends NewOptionFrame
{
    public ModOptionFrame(FilerExportsFileUIApplet a, LineObject l, int i) {
	super(a, l, i, "/dialoghelp/nfs_modify_exports_option.htm");
	setTitle("Modify an Option of " + l.parent.cols[0]);
	HandleRevert();
    }

    public void HandleOK() throws Exception {
	HandleModify(ExportsFileModule.Construct(optionChoice.getSelectedItem(),
						 hostField.getText(), lo.parent));
    }

    public void HandleRevert() {
	optionChoice.select(lo.cols[0]);
	hostField.setText(lo.cols[1]);
    }
}
