package com.soltevo.gui;

import java.awt.Button;

/**
 * A button of a list editor, carrying the operation code it starts.
 */
public class ListButton extends Button {
    long op;

    public ListButton(String label, long op) {
	super(label);
	this.op = op;
    }
    public long Operation() { return op; }
}
