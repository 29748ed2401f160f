package com.soltevo.cmd;

/**
 * An empty line.
 */
public class blankLine extends commentLine {
    public blankLine() {
	super("");
    }
}
