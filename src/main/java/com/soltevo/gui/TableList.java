package com.soltevo.gui;

import com.soltevo.cmd.LineObject;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Vector;

/**
 * A table of rows: the owner's cells as a header, then one line per row, each cell padded to its
 * column's width (the fonts are fixed-width). The rows live in objs, row i shown on line i.
 * Selecting a line posts an action event from the inner ActionList to the containers above.
 * Components added later (the owner's buttons) go below the rows.
 */
public class TableList extends Panel {
    public Vector objs = new Vector();
    ListOwnerObject owner;
    Label header;
    ActionList list;

    public TableList(int width, int rows, ListOwnerObject owner, Font plain, Font bold) {
	this.owner = owner;
	GridBagLayout gb = new GridBagLayout();
	setLayout(gb);
	GridBagConstraints c = new GridBagConstraints();
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	header = new Label("");
	header.setFont(bold);
	gb.setConstraints(header, c);
	add(header);
	list = new ActionList(width, rows);
	list.setFont(plain);
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 1.0;
	c.weighty = 1.0;
	gb.setConstraints(list, c);
	add(list);
	refresh(-1);
    }

    /**
     * Only the rows follow enable and disable, so that the buttons below stay usable while the
     * rows are not loaded (the panel itself stays enabled: a disabled panel disables its children).
     */
    public void enable() { list.enable(); }
    public void disable() { list.disable(); }

    public synchronized void InstantiateList(Vector v) {
	objs = v;
	for (int n = 0; n < objs.size(); n++)
	    ((LineObject)objs.elementAt(n)).owner = owner;
	refresh(-1);
    }
    public synchronized void insertElementAt(LineObject lo, int n) {
	lo.owner = owner;
	objs.insertElementAt(lo, n);
	refresh(n);
    }
    public synchronized void setElementAt(LineObject lo, int n) {
	lo.owner = owner;
	objs.setElementAt(lo, n);
	refresh(n);
    }
    /** Removes the row and every row whose parent it is. */
    public synchronized void removeElements(LineObject lo) {
	for (int n = objs.size() - 1; n >= 0; n--) {
	    LineObject x = (LineObject)objs.elementAt(n);
	    if (x == lo || x.parent == lo)
		objs.removeElementAt(n);
	}
	refresh(-1);
    }
    public Object elementAt(int n) { return objs.elementAt(n); }
    public int indexOf(Object o) { return objs.indexOf(o); }
    public int length() { return objs.size(); }
    public int getSelectedIndex() { return list.getSelectedIndex(); }
    public synchronized ListObject getSelectedObject() {
	int n = list.getSelectedIndex();
	if (n < 0 || n >= objs.size()) return null;
	return (ListObject)objs.elementAt(n);
    }
    public void select(int n) {
	if (n < 0 || n >= list.getItemCount()) return;
	list.select(n);
	list.makeVisible(n);
    }

    static int span(GridBagConstraints c[], int k) {
	if (c == null || k >= c.length || c[k] == null) return 1;
	return c[k].gridwidth;
    }
    /** Cells spanning one column set that column's width; wider and last cells set none. */
    static void measure(ListObject o, Vector widths) {
	String s[] = o.listStrings();
	GridBagConstraints c[] = o.listConstraints();
	if (s == null) return;
	int col = 0;
	for (int k = 0; k < s.length; k++) {
	    int w = span(c, k);
	    if (w == 1 && k < s.length - 1) {
		while (widths.size() <= col) widths.addElement(Integer.valueOf(0));
		int len = (s[k] == null ? 0 : s[k].length());
		if (len > ((Integer)widths.elementAt(col)).intValue())
		    widths.setElementAt(Integer.valueOf(len), col);
	    }
	    col += (w >= 1 ? w : 1);
	}
    }
    static String format(ListObject o, Vector widths) {
	String s[] = o.listStrings();
	GridBagConstraints c[] = o.listConstraints();
	StringBuffer b = new StringBuffer();
	if (s == null) return "";
	int col = 0;
	for (int k = 0; k < s.length; k++) {
	    String text = (s[k] == null ? "" : s[k].replace('\t', ' '));
	    int w = span(c, k);
	    if (w >= 1 && k < s.length - 1) {
		int width = w - 1;
		for (int j = col; j < col + w; j++)
		    if (j < widths.size()) width += ((Integer)widths.elementAt(j)).intValue();
		StringBuffer pad = new StringBuffer();
		for (int j = text.length(); j < width; j++) pad.append(' ');
		if (c != null && k < c.length && c[k] != null && c[k].anchor == GridBagConstraints.EAST)
		    b.append(pad).append(text);
		else
		    b.append(text).append(pad);
		b.append(' ');
	    } else
		b.append(text);
	    col += (w >= 1 ? w : 1);
	}
	return b.toString();
    }
    /** Redraws the header and every row, then selects row sel (none if -1). */
    synchronized void refresh(int sel) {
	Vector widths = new Vector();
	measure(owner, widths);
	for (int n = 0; n < objs.size(); n++)
	    measure((ListObject)objs.elementAt(n), widths);
	header.setText(format(owner, widths));
	list.removeAll();
	for (int n = 0; n < objs.size(); n++)
	    list.add(format((ListObject)objs.elementAt(n), widths));
	select(sel);
    }
}
