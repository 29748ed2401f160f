/*
 * Shows a config attribute as a selectable list, using two parallel vectors. The choices vector
 * holds the labels shown, and the values vector holds the strings stored in the config. setText
 * and getText translate between a stored value and the selected row. Selecting a row commits it to
 * the ConfigManager. loadValue fills and enables the list, or falls back to the first value and
 * disables it.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.ActionList;
import com.soltevo.gui.DialogManager;

import java.awt.Event;
import java.util.Enumeration;
import java.util.Vector;

public class ListSetting extends ActionList implements Setting {

    public final static boolean debug = true;
    ConfigManager configManager;
    DialogManager dialogManager;
    String attribute;
    /**
     * Index i of choices and index i of values describe the same row. addItem keeps the two in
     * step.
     */
    private Vector choices, values;

    public ListSetting(ConfigManager c, DialogManager d, String attr, String choiceList[], String valueList[], int rows, int columns) {
	super(rows, columns);
	configManager = c;
	dialogManager = d;
	attribute = attr;
	choices = new Vector();
	values = new Vector();
	// valueList must have at least as many entries as choiceList.
	for(int i = 0; i < choiceList.length; i++) {
	    addItem(choiceList[i], valueList[i]);
	}
	enable(false);
    }

    public void addItem(String choice, String value) {
	    choices.addElement(choice);
	    values.addElement(value);
	    addItem(choice);
    }

    public void setText(String value) {
	int p = -1;
	int i = 0;
	// Matching is against stored values, not displayed labels, and the first match wins.
	for (Enumeration e = values.elements() ; e.hasMoreElements() ; i++) {
	    if(((String)(e.nextElement())).equals(value)) {
		p = i;
		break;
	    }
	}
	// Unknown values are appended to the list so they can be shown
	if(p < 0) {
	    addItem(value, value);
	    // The appended row is always the last one.
	    p = values.size() - 1;
	}

	select(p);
	makeVisible(p);
    }

    public String getText() {
	int i = getSelectedIndex();
	// Returns null when nothing is selected.
	if(i >= 0 && i < values.size()) {
	    return (String)(values.elementAt(i));
	} else {
	    return null;
	}
    }

    public boolean action(Event event, Object which) {
	// A commit is attempted only when a row is selected, so getText has a value to send.
	if(getSelectedIndex() >= 0) {
	    commitChange();
	}
	event.target = this;
	return super.action(event, which);
    }

    public boolean commitChange() {
	try {
	    if(isEnabled()) {
		configManager.setValue(attribute, getText(), true);
	    }
	} catch (ConfigValueException e) {
	    dialogManager.poseAlert(e.getMessage());
	    if(e.forceValue != null) {
		setText(e.forceValue);
	    }
	    return false;
	}  catch (AuthException e) {

	} catch (Exception e) {
	    return false;
	}
	return true;
    }

    public void loadValue(boolean forceLoad, boolean committed) throws AuthException, Exception {
	// An enabled list already holds a loaded value, so it is reloaded only when forced.
	if(!forceLoad && isEnabled())
	    return;
	try {
	    String s = configManager.getValue(attribute, committed);
	    if(s != null) {
		setText(s);
		enable(true);
	    } else {
		if(debug)
		    System.err.println("configManager.getValue returned null for attribute="+attribute);
		// With no stored value, the first row is selected and the list stays disabled.
		setText((String)values.elementAt(0));
		enable(false);
	    }
	} catch (Exception e) {
	    setText((String)values.elementAt(0));
	    if(debug)
		System.err.println("ListSetting.loadValue exception="+e.getMessage());
	    enable(false);
	    throw e;
	}
    }
}
