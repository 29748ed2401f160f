package com.soltevo.cmd;

/**
 * A line of /etc/httpd.mimetypes: extension pattern, MIME type, subtype and comment, written as
 * "ext<TAB>type/subtype".
 */
public class mimetypesLine extends LineObject {
    public mimetypesLine(String ext, String type, String subtype, String comment) {
	super(new String[] {ext, type, subtype, comment});
    }
    public String fileString() {
	String s = cols[0] + "\t" + cols[1] + "/" + cols[2];
	if (cols[3].length() > 0) s += "\t" + cols[3];
	return s;
    }
}
