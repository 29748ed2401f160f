package com.soltevo.cmd;

/**
 * A line of /etc/netgroup: the group's name and comment, {name, "", comment}; its members follow
 * it as memberLine rows.
 */
public class netgroupLine extends LineObject {
    public netgroupLine(String name, String comment) {
	super(new String[] {name, "", comment});
    }
    /** The group and its members offer Add Member (0x200000). */
    public long Supports() { return super.Supports() | 0x200000L; }
}
