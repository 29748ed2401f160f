package com.soltevo.gui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.List;

/**
 * A list whose selection posts an action event, so the container's action() hears of every
 * selection change and not only of double-clicks.
 */
public class ActionList extends List {
    int width;

    public ActionList(int width, int rows) {
	super(rows, false);
	this.width = width;
    }
    public boolean handleEvent(Event evt) {
	if (evt.id == Event.LIST_SELECT || evt.id == Event.LIST_DESELECT) {
	    postEvent(new Event(this, Event.ACTION_EVENT, getSelectedItem()));
	    return true;
	}
	return super.handleEvent(evt);
    }
    public Dimension getPreferredSize() {
	Dimension d = super.getPreferredSize();
	return new Dimension(width, d.height);
    }
    public Dimension getMinimumSize() {
	Dimension d = super.getMinimumSize();
	return new Dimension(Math.min(width, d.width), d.height);
    }
}
