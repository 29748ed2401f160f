package com.soltevo.cmd;

/**
 * An interface of the ifconfig listing: name, flags (the text between < and >), mtu. Its own
 * parent; the ether, partner and inet rows below it have it as theirs. Every row of an
 * interface offers Add Alias (0x20000) besides what the editor grants.
 */
public class ifLine extends LineObject {
    public ifLine(String name, String flags, String mtu) {
	super(new String[] {name, flags, mtu});
    }
    public long Supports() { return super.Supports() | 0x20000L; }
    public String[] listStrings() { return new String[] {cols[0], "<" + cols[1] + "> mtu " + cols[2]}; }
}
