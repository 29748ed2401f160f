package com.soltevo.cmd;

/**
 * The hardware address of an interface: exactly two columns, the address and the media type.
 */
public class etherLine extends LineObject {
    public etherLine(String addr, String media, ifLine parent) {
	super(new String[] {addr, media});
	this.parent = parent;
    }
    public long Supports() { return super.Supports() | 0x20000L; }
    public String[] listStrings() { return new String[] {"", "ether", cols[0] + " (" + cols[1] + ")"}; }
}
