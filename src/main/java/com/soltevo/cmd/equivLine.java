package com.soltevo.cmd;

/**
 * A line of /etc/hosts.equiv: host, user on that host and comment.
 */
public class equivLine extends LineObject {
    public equivLine(String host, String user, String comment) {
	super(new String[] {host, user, comment});
    }
}
