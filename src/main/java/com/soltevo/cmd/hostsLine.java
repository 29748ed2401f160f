package com.soltevo.cmd;

/**
 * A line of /etc/hosts: address, host name, aliases (space separated) and comment.
 */
public class hostsLine extends LineObject {
    public hostsLine(String ip, String name, String aliases, String comment) {
	super(new String[] {ip, name, aliases, comment});
    }
}
