/*
 * A drop-down bound to one config key, where each shown item is paired by index with a stored
 * value in values. getText returns the value of the selected item, and setText selects an item by
 * its value. loadValue fills the choice from the ConfigManager and enables it only when the key
 * has a value. Picking an item commits it at once through action, and a refused value raises an
 * alert and may be replaced by the value the refusal forces.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.DialogManager;

import java.awt.Choice;
import java.awt.Event;
import java.util.Vector;

/**
 * Choice whose items pair a display choice with a config value by index.
 */
public class ChoiceSetting extends Choice implements Setting {

    ConfigManager configManager;
    DialogManager dialogManager;
    String attribute;
    private Vector values;

    public ChoiceSetting(ConfigManager c, DialogManager d, String attr, String choiceList[], String valueList[]) {
	configManager = c;
	dialogManager = d;
	attribute = attr;
	values = new Vector();
	for(int i = 0; i < choiceList.length; i++) {
	    addItem(choiceList[i], valueList[i]);
	}
	enable(false);
    }

    void addItem(String choice, String value) {
	values.addElement(value);
	addItem(choice);
    }

    public void setText(String value) {
	int p = values.indexOf(value);
	// Unknown values are appended so they can be shown
	if(p < 0) {
	    addItem(value, value);
	    // With values {"on","off"}, loading "auto" appends it at index 2 and selects it.
	    p = values.size() - 1;
	}
	select(p);
    }

    public String getText() {
	return (String)values.elementAt(getSelectedIndex());
    }

    public boolean action(Event event, Object which) {
	commitChange();
	event.target = this;
	return super.action(event, which);
    }

    public boolean commitChange() {
	try {
	    // A disabled choice commits nothing but still returns true.
	    if(isEnabled()) {
		configManager.setValue(attribute, getText(), true);
	    }
	} catch (ConfigValueException e) {
	    dialogManager.poseAlert(e.getMessage());
	    if(e.forceValue != null) {
		setText(e.forceValue);
	    }
	    return false;
	} catch (AuthException e) {

	} catch (Exception e) {
	    return false;
	}
	return true;
    }

    public void loadValue(boolean forceLoad, boolean committed) throws AuthException, Exception {
	// Without forceLoad, only a disabled choice is refreshed from the manager.
	if(!forceLoad && isEnabled())
	    return;
	try {
	    String s = configManager.getValue(attribute, committed);
	    if(s != null) {
		setText(s);
		enable(true);
	    } else {
		select(0);
		enable(false);
	    }
	} catch (Exception e) {
	    select(0);
	    enable(false);
	    throw e;
	}
    }
}
