package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.SyslogFileModule;

import java.awt.TextField;

// Confirmation frame for inserting a new syslog action, with its first selector, before the selected row
class NewActionFrame extends NewSelectorFrame
{
    TextField action;

    public NewActionFrame(FilerSyslogFileUIApplet app, LineObject o, int lineNum) {
	super(app, o, lineNum, "/dialoghelp/syslog_action_insert.htm");
	setTitle("Create a New Syslog Action");
    }

    // The action comes first, then the selector's fields.
    void addFields() {
	addLabel("Action: ", cRight);
	action = addTextField(50, cRemainder);
	super.addFields();
    }

    // The action and its selector: an action with no selector would not be written.
    public void HandleOK() throws Exception {
	LineObject a = SyslogFileModule.Construct(action.getText().trim());
	HandleOK(a);
	i++;
	HandleOK(line(a));
    }

    public String checkInput() {
	if (action.getText().trim().length() == 0)
	    return "Action required";
	return "";
    }

    public void HandleRevert() {
	super.HandleRevert();
	action.setText("");
    }
}
