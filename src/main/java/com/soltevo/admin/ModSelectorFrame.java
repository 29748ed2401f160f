package com.soltevo.admin;

import com.soltevo.cmd.LineObject;

import java.awt.Choice;

// Confirmation frame for changing the selected selector of a syslog action
class ModSelectorFrame extends NewSelectorFrame
{
    public ModSelectorFrame(FilerSyslogFileUIApplet app, LineObject o, int lineNum) {
	super(app, o, lineNum, "/dialoghelp/syslog_selector_modify.htm");
	setTitle("Modify a Selector of " + o.parent.cols[0]);
	HandleRevert();
    }

    public void HandleOK() throws Exception {
	HandleModify(line(lo.parent));
    }

    // A value the choices lack (local0, kern,mail, ...) is added to them.
    static void show(Choice c, String value) {
	c.select(value);
	if (!value.equals(c.getSelectedItem())) {
	    c.addItem(value);
	    c.select(value);
	}
    }

    public void HandleRevert() {
	show(facility, lo.cols[2]);
	show(priority, lo.cols[1]);
    }
}
