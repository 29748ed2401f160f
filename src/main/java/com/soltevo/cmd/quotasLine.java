package com.soltevo.cmd;

/**
 * A line of /etc/quotas: target, type, disk limit, file limit (may be empty) and comment. A
 * comment is kept with its '#', so that it is read back as a comment.
 */
public class quotasLine extends LineObject {
    public quotasLine(String target, String type, String disk, String files, String comment) {
	super(new String[] {target, type, disk, files, comment.trim()});
	if (cols[4].length() > 0 && cols[4].charAt(0) != '#') cols[4] = "# " + cols[4];
    }
}
