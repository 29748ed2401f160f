package com.soltevo.gui;

import java.awt.Choice;

/**
 * A choice of access rights, item n standing for the bits n: read 4, write 2, execute 1, shown
 * as "r-x" and so on. Starts at 5 (read and execute).
 */
public class RWXChoice extends Choice {
    public RWXChoice() {
	for (int n = 0; n < 8; n++)
	    addItem(((n & 4) != 0 ? "r" : "-") + ((n & 2) != 0 ? "w" : "-") + ((n & 1) != 0 ? "x" : "-"));
	set(5);
    }
    public void set(int bits) { select(bits); }
    /** Selects the rights given as text; a text not among the items is added, so it is kept. */
    public void set(String rights) {
	for (int n = 0; n < getItemCount(); n++) {
	    if (getItem(n).equals(rights)) {
		select(n);
		return;
	    }
	}
	addItem(rights);
	select(rights);
    }
    public String getText() { return getSelectedItem(); }
}
