package com.soltevo.cmd;

/**
 * One host of an export's access, rw or root list: {option, host}, under its export line
 * (parent). Two columns: that is how the Exports editor knows its option rows.
 */
public class optionListLine extends LineObject {
    public optionListLine(String option, String host, LineObject parent) {
	super(new String[] {option, host});
	this.parent = parent;
    }
    public long Supports() { return super.Supports() | 0x200000L; }
    /** Shown under the permissions, as the file has it. */
    public String[] listStrings() { return new String[] {"", cols[0] + "=" + cols[1]}; }
}
