/*
 * Adds an option to the exports line that is the parent of the selected line. The user chooses
 * root, access or rw and gives a host. ExportsFileModule.Construct builds the option from these
 * and the parent line. The result goes to the inherited HandleOK, which marks the applet modified
 * rather than reloading it.
 */
package com.soltevo.admin;

import com.soltevo.cmd.ExportsFileModule;
import com.soltevo.cmd.LineObject;

import java.awt.Choice;
import java.awt.TextField;

class NewOptionFrame extends ListConfirmFrame {
    Choice optionChoice;
    TextField hostField;

    public NewOptionFrame(FilerExportsFileUIApplet a, LineObject l, int i) {
	this(a, l, i, "/dialoghelp/nfs_create_exports_option.htm");
    }

    public NewOptionFrame(FilerExportsFileUIApplet a, LineObject l, int i, String help) {
	super(a, l, i, help);

	setTitle("Create an Options for "+l.parent.cols[0]);

	optionChoice = addChoice(cRight);
	optionChoice.addItem("root");
	optionChoice.addItem("access");
	optionChoice.addItem("rw");

	hostField = addTextField(50, cRemainder);
    }

    public void HandleOK() throws Exception {
	i++;
	HandleOK(ExportsFileModule.Construct(
	    optionChoice.getSelectedItem(),
	    hostField.getText(), lo.parent));
	FilerListUIApplet a = applet;
	a.setModified(true);
    }

    public String checkInput() {
	// checkHost decides validity, and an empty result means the input is accepted.
	if(!checkHost(hostField.getText()))
	    return "Invalid Host name";
	return "";
    }

    public void HandleRevert() {
	optionChoice.select(0);
	hostField.setText("");
    }
}
