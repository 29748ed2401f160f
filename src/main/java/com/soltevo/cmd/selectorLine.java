package com.soltevo.cmd;

/**
 * One facility.priority selector of a syslog action: {"", priority, facility}, under its
 * actionLine (parent). Three columns: that is how the Syslog editor knows its selector rows.
 */
public class selectorLine extends LineObject {
    public selectorLine(String facility, String priority, actionLine parent) {
	super(new String[] {"", priority, facility});
	this.parent = parent;
    }
    public long Supports() { return super.Supports() | 0x200000L; }
    public String fileString() {
	if (cols[1].length() == 0) return cols[2];
	return cols[2] + "." + cols[1];
    }
}
