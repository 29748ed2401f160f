package com.soltevo.cmd;

/**
 * The last row of every list: selected, Insert appends before it. It is never written, cannot be
 * modified or deleted, and carries bit 16 so savers can skip it.
 */
public class EOFLine extends commentLine {
    public EOFLine() {
	super("");
    }
    public long Supports() { return (super.Supports() & ~0x2c0000L) | 16L; }
    public String[] listStrings() { return new String[] {"<end of file>"}; }
}
