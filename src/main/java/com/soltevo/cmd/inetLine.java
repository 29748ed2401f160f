package com.soltevo.cmd;

/**
 * An address of an interface: exactly four columns, "inet", address, dotted netmask, broadcast.
 * The first one of an interface is its address, later ones are aliases.
 */
public class inetLine extends LineObject {
    public inetLine(String addr, String netmask, String broadcast, ifLine parent) {
	super(new String[] {"inet", addr, netmask, broadcast});
	this.parent = parent;
    }
    public long Supports() { return super.Supports() | 0x20000L; }
    public String[] listStrings() { return new String[] {"", cols[0], cols[1], cols[2], cols[3]}; }
}
