/*
 * Offers a facility ("*" or a named one) and a priority, and builds a selector row tied to an
 * action row. Subclasses reuse addFields and line(action). The modify frame fills these choices
 * from a row, and the new-action frame puts its own field first.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.SyslogFileModule;

import java.awt.Choice;

// Confirmation frame for adding a selector (facility and priority) after the selected row of an action
class NewSelectorFrame extends ListConfirmFrame
{
    Choice facility;
    Choice priority;

    public NewSelectorFrame(FilerSyslogFileUIApplet app, LineObject o, int lineNum) {
	this(app, o, lineNum, "/dialoghelp/syslog_selector_insert.htm");
    }

    public NewSelectorFrame(FilerSyslogFileUIApplet app, LineObject o, int lineNum, String helpLoc) {
	super(app, o, lineNum, helpLoc);
	setTitle("Create a New Selector for " + o.parent.cols[0]);
	// addFields is overridable, so a subclass can add fields before these in the layout.
	addFields();
    }

    void addFields() {
	addLabel("Facility: ", cRight);
	facility = addChoice(cRemainder);
	facility.addItem("*");
	for (int n = 0; n < SyslogFileModule.facilitynames.length; n++)
	    facility.addItem(SyslogFileModule.facilitynames[n]);
	addLabel("Priority: ", cRight);
	priority = addChoice(cRemainder);
	for (int n = 0; n < SyslogFileModule.prioritynames.length; n++)
	    priority.addItem(SyslogFileModule.prioritynames[n]);
	// "info" is the starting priority, the same value HandleRevert restores.
	priority.select("info");
    }

    LineObject line(LineObject action) {
	// The action row passed in becomes the owner of the new selector.
	return SyslogFileModule.Construct(facility.getSelectedItem(), priority.getSelectedItem(), action);
    }

    public void HandleOK() throws Exception {
	// Raising i puts the selector after the selected row, and lo.parent is the action it joins.
	i++;
	HandleOK(line(lo.parent));
    }

    public String checkInput() {
	// Nothing is checked, since every value comes from a choice list.
	return "";
    }

    public void HandleRevert() {
	facility.select(0);
	priority.select("info");
    }
}
