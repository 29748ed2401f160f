package com.soltevo.cmd;

/**
 * A line of /etc/exports: path, permissions ("rw" or "ro"), anonymous user id and comment. Its
 * host lists follow it as optionListLine rows.
 */
public class exportsLine extends LineObject {
    public exportsLine(String path, String access, String anon, String comment) {
	super(new String[] {path, access, anon, comment});
    }
    public void setRO(String access) { cols[1] = access; }
    public void setAnon(String anon) { cols[2] = anon; }
    /** The export and its options offer Add Option (0x200000). */
    public long Supports() { return super.Supports() | 0x200000L; }
}
