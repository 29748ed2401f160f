package com.soltevo.cmd;

/**
 * A member of a net group: {kind, name}, kind "host" or "netgroup", under its netgroupLine
 * (parent). Two columns: that is how the Net Groups editor knows its member rows.
 */
public class memberLine extends LineObject {
    /** A host's user and domain, the other fields of its triple. */
    public String user = "", domain = "";
    public memberLine(String kind, String name, LineObject parent) {
	super(new String[] {kind, name});
	this.parent = parent;
    }
    public long Supports() { return super.Supports() | 0x200000L; }
    /** A host as the triple (host,user,domain), a net group by its name. */
    public String fileString() {
	if (cols[0].equals("host")) return "(" + cols[1] + "," + user + "," + domain + ")";
	return cols[1];
    }
    public String[] listStrings() { return new String[] {"", fileString()}; }
}
