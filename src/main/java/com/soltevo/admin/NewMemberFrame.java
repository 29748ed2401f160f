/*
 * Adds a host or netgroup member to a group. The line is built by NetgroupFileModule.Construct
 * with the group row, lo.parent, as its owner. The kind choice decides which name check applies.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.NetgroupFileModule;

import java.awt.Choice;
import java.awt.TextField;

// Confirmation frame for adding a member (a host or a net group) after the selected row of a group
class NewMemberFrame extends ListConfirmFrame
{
    Choice kind;
    TextField name;

    public NewMemberFrame(FilerNetgroupFileUIApplet app, LineObject o, int lineNum) {
	this(app, o, lineNum, "/dialoghelp/netgroup_member_insert.htm");
    }

    public NewMemberFrame(FilerNetgroupFileUIApplet app, LineObject o, int lineNum, String helpLoc) {
	super(app, o, lineNum, helpLoc);
	setTitle("Add a Member to " + o.parent.cols[0]);
	kind = addChoice(cRight);
	kind.addItem("host");
	kind.addItem("netgroup");
	name = addTextField(40, cRemainder);
    }

    LineObject line() {
	return NetgroupFileModule.Construct(kind.getSelectedItem(), name.getText().trim(), lo.parent);
    }

    public void HandleOK() throws Exception {
	// Raising i places the member after the selected row instead of before it.
	i++;
	HandleOK(line());
    }

    public String checkInput() {
	String s = name.getText().trim();
	// Host names go through checkHost. A netgroup name must also be non-empty, since the pattern
	// of checkName matches "".
	if (kind.getSelectedItem().equals("host")) {
	    if (!checkHost(s)) return "Invalid Host name";
	} else if (s.length() == 0 || !NewNetgroupFrame.checkName(s))
	    return "Invalid Netgroup name";
	return "";
    }

    public void HandleRevert() {
	kind.select(0);
	name.setText("");
    }
}
