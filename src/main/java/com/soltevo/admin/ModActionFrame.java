/*
 * Edits the action of one syslog row. The text field starts with the row's first column, and OK
 * builds a new row from the trimmed text and puts it in place of the old one.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.SyslogFileModule;

import java.awt.TextField;

// Confirmation frame for changing the selected syslog action; its selectors stay with it
class ModActionFrame extends ListConfirmFrame
{
    TextField action;

    public ModActionFrame(FilerSyslogFileUIApplet app, LineObject o, int lineNum) {
	super(app, o, lineNum, "/dialoghelp/syslog_action_modify.htm");
	setTitle("Modify a Syslog Action");
	addLabel("Action: ", cRight);
	action = addTextField(50, cRemainder);
	// Called only after the field exists, since HandleRevert writes into it.
	HandleRevert();
    }

    public void HandleOK() throws Exception {
	HandleModify(SyslogFileModule.Construct(action.getText().trim()));
    }

    public String checkInput() {
	if (action.getText().trim().length() == 0)
	    return "Action required";
	return "";
    }

    public void HandleRevert() {
	action.setText(lo.cols[0]);
    }
}
