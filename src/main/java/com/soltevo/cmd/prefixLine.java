package com.soltevo.cmd;

/**
 * A line of /etc/httpd.hostprefixes: prefix, host names or addresses (space separated) and
 * comment. Exactly three columns: that is how the virtual-host update knows its rows.
 */
public class prefixLine extends LineObject {
    public prefixLine(String prefix, String hosts, String comment) {
	super(new String[] {prefix, hosts, comment});
    }
}
