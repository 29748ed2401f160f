package com.soltevo.cmd;

import java.awt.GridBagConstraints;

/**
 * A line kept as it is: a comment, or text no parser took apart. It is shown across all columns.
 */
public class commentLine extends LineObject {
    public commentLine(String text) {
	super(new String[] {text});
    }
    public String listString(String sep) { return cols[0]; }
    public GridBagConstraints[] listConstraints() {
	GridBagConstraints c = new GridBagConstraints();
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	return new GridBagConstraints[] {c};
    }
}
