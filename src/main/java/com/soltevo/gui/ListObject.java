package com.soltevo.gui;

import java.awt.GridBagConstraints;

/**
 * A row of a TableList, or the list's owner when no row is selected. Operation codes keep flags
 * in the low 16 bits.
 */
public interface ListObject {
    public boolean Supports(long op);
    public boolean Handle(long op, int sel);
    /** The cells shown for this object, one per column. */
    public String[] listStrings();
    /** One constraint per cell; gridwidth tells how many columns a cell spans. */
    public GridBagConstraints[] listConstraints();
}
