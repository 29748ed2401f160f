package com.soltevo.cmd;

import com.soltevo.gui.ListObject;
import com.soltevo.gui.ListOwnerObject;

import java.awt.GridBagConstraints;

/**
 * One row of a list editor, its fields in cols. A row with no parent is its own parent; the
 * owner (the editor, set by the TableList) decides what the row supports and handles its
 * operations.
 */
public class LineObject implements ListObject {
    public String cols[];
    public LineObject parent;
    public ListOwnerObject owner;

    public LineObject() {
	this(new String[0]);
    }
    public LineObject(String cols[]) {
	this.cols = cols;
	parent = this;
    }
    public long Supports() { return (owner == null) ? 0L : owner.Supports(this); }
    public boolean Supports(long op) { if ((Supports() & op) == 0) return false; return true; }
    public boolean Handle(long op, int sel) {
	if (owner == null) return false;
	return owner.Handle(op, this, sel);
    }
    public String listString() { return listString(" "); }
    /** The fields joined by sep, empty trailing fields left out. */
    public String listString(String sep) {
	int n = cols.length;
	while (n > 0 && (cols[n-1] == null || cols[n-1].length() == 0)) n--;
	StringBuffer b = new StringBuffer();
	for (int k = 0; k < n; k++) {
	    if (k > 0) b.append(sep);
	    if (cols[k] != null) b.append(cols[k]);
	}
	return b.toString();
    }
    public String[] listStrings() { return cols; }
    public GridBagConstraints[] listConstraints() {
	GridBagConstraints c[] = new GridBagConstraints[cols.length];
	for (int k = 0; k < cols.length; k++) {
	    c[k] = new GridBagConstraints();
	    c[k].anchor = GridBagConstraints.WEST;
	}
	return c;
    }
    /** The row's line in its file. */
    public String fileString() { return listString("\t"); }
}
