package com.soltevo.cmd;

/**
 * A line of /etc/httpd.translations: command, template, result and comment.
 */
public class translationsLine extends LineObject {
    public translationsLine(String command, String template, String result, String comment) {
	super(new String[] {command, template, result, comment});
    }
}
