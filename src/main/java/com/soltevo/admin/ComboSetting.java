package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.DialogManager;

import java.awt.Choice;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextField;

/**
 * A choice of fixed values plus one more entry (otherLabel) whose value is typed into the text
 * field beside it, e.g. "Not Licensed" or "Code" with a licence code.
 */
public class ComboSetting extends Panel implements Setting {

    ConfigManager configManager;
    DialogManager dialogManager;
    String attribute;
    String values[];
    Choice choice;
    TextField field;
    /**
     * The value last loaded or committed; losing the focus commits only a value that differs
     * from it.
     */
    String committed = "";

    public ComboSetting(ConfigManager c, DialogManager d, String attr, String choiceList[], String valueList[], String otherLabel, int columns) {
	configManager = c;
	dialogManager = d;
	attribute = attr;
	values = valueList;
	setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	choice = new Choice();
	for(int i = 0; i < choiceList.length; i++) {
	    choice.addItem(choiceList[i]);
	}
	// The entry past the fixed ones stands for the text field.
	choice.addItem(otherLabel);
	add(choice);
	add(field = new TextField(columns));
	enable(false);
    }

    boolean other() {
	return choice.getSelectedIndex() == values.length;
    }

    public void enable(boolean b) {
	choice.enable(b);
	field.enable(b && other());
	super.enable(b);
    }

    public void setText(String value) {
	for(int i = 0; i < values.length; i++) {
	    if(values[i].equals(value)) {
		choice.select(i);
		field.setText("");
		field.enable(false);
		return;
	    }
	}
	choice.select(values.length);
	field.setText(value);
	field.enable(isEnabled());
    }

    public String getText() {
	if(other())
	    return field.getText().trim();
	return values[choice.getSelectedIndex()];
    }

    public boolean action(Event event, Object which) {
	if(event.target == choice && other()) {
	    // The other entry waits for its text.
	    field.enable(true);
	    field.requestFocus();
	    if(field.getText().trim().length() > 0)
		commitChange();
	} else {
	    if(event.target == choice)
		field.enable(false);
	    commitChange();
	}
	event.target = this;
	return super.action(event, which);
    }

    public boolean lostFocus(Event event, Object which) {
	if(event.target == field && other() && field.getText().trim().length() > 0 && !getText().equals(committed))
	    commitChange();
	return super.lostFocus(event, which);
    }

    public boolean commitChange() {
	committed = getText();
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
	} catch (AuthException e) {

	} catch (Exception e) {
	    return false;
	}
	return true;
    }

    public void loadValue(boolean forceLoad, boolean committed) throws AuthException, Exception {
	if(!forceLoad && isEnabled())
	    return;
	try {
	    String s = configManager.getValue(attribute, committed);
	    if(s != null) {
		enable(true);
		setText(this.committed = s);
	    } else {
		setText(values[0]);
		enable(false);
	    }
	} catch (Exception e) {
	    setText(values[0]);
	    enable(false);
	    throw e;
	}
    }
}
