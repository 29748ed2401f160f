package com.soltevo.cmd;

/**
 * The partner of an interface in a cluster: three columns, "partner", the partner's name and the
 * rest of its line.
 */
public class partnerLine extends LineObject {
    public partnerLine(String name, String value, ifLine parent) {
	super(new String[] {"partner", name, value});
	this.parent = parent;
    }
    public long Supports() { return super.Supports() | 0x20000L; }
    public String[] listStrings() { return new String[] {"", cols[0], cols[1] + " " + cols[2]}; }
}
