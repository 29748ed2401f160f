package com.soltevo.cmd;

/**
 * The action of a /etc/syslog.conf line (a file, @host or users); its selectors follow it as
 * selectorLine rows and are written before it.
 */
public class actionLine extends LineObject {
    public actionLine(String action) {
	super(new String[] {action});
    }
    /** The action and its selectors offer New Selector (0x200000). */
    public long Supports() { return super.Supports() | 0x200000L; }
}
