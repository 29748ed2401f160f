package com.soltevo.gui;

import com.soltevo.cmd.LineObject;

/**
 * The owner of a TableList: its cells are the header, and its rows hand their operations to it.
 */
public interface ListOwnerObject extends ListObject {
    /** The operations the given row offers. */
    public long Supports(ListObject row);
    public boolean Handle(long op, LineObject row, int sel);
}
