package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.DialogManager;

import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;

/**
 * A column of text fields holding one config value that is a list: the non-empty fields joined
 * by the separator, e.g. "a,b" for "a" and "b" with ",". Items past the last field go into it.
 */
public class NTextSetting extends Panel implements Setting {

    ConfigManager configManager;
    DialogManager dialogManager;
    String attribute;
    String separator;
    TextField fields[];
    /**
     * The value last loaded or committed; losing the focus commits only a value that differs
     * from it.
     */
    String committed = "";

    public NTextSetting(ConfigManager c, DialogManager d, String attr, int count, int columns, String sep) {
	configManager = c;
	dialogManager = d;
	attribute = attr;
	separator = sep;
	setLayout(new GridLayout(count, 1));
	fields = new TextField[count];
	for(int i = 0; i < count; i++) {
	    add(fields[i] = new TextField(columns));
	}
	enable(false);
    }

    public void enable(boolean b) {
	for(int i = 0; i < fields.length; i++) {
	    fields[i].enable(b);
	}
	super.enable(b);
    }

    public void setText(String value) {
	String rest = value;
	for(int i = 0; i < fields.length; i++) {
	    int end = rest.indexOf(separator);
	    if(end < 0 || i == fields.length - 1) {
		fields[i].setText(rest.trim());
		rest = "";
	    } else {
		fields[i].setText(rest.substring(0, end).trim());
		rest = rest.substring(end + separator.length());
	    }
	}
    }

    public String getText() {
	StringBuffer b = new StringBuffer();
	for(int i = 0; i < fields.length; i++) {
	    String s = fields[i].getText().trim();
	    if(s.length() > 0) {
		if(b.length() > 0) {
		    b.append(separator);
		}
		b.append(s);
	    }
	}
	return b.toString();
    }

    public boolean action(Event event, Object which) {
	commitChange();
	event.target = this;
	return super.action(event, which);
    }

    public boolean lostFocus(Event event, Object which) {
	// A field of the column lost the focus.
	if(!getText().equals(committed))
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
		setText(s);
		this.committed = getText();
		enable(true);
	    } else {
		setText("");
		enable(false);
	    }
	} catch (Exception e) {
	    setText("");
	    enable(false);
	    throw e;
	}
    }
}
