package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.DialogManager;

import java.awt.Event;
import java.awt.TextField;

/**
 * Text field holding one config value. The edit is committed on Enter and when the field loses
 * the focus.
 */
public class TextSetting extends TextField implements Setting {

    ConfigManager configManager;
    DialogManager dialogManager;
    String attribute;
    /**
     * The text last loaded or committed; losing the focus commits only a text that differs from
     * it, so that a refused value is not refused again when its alert takes the focus.
     */
    String committed = "";

    public TextSetting(ConfigManager c, DialogManager d, String attr, int columns) {
	super(columns);
	configManager = c;
	dialogManager = d;
	attribute = attr;
	enable(false);
    }

    public boolean action(Event event, Object which) {
	commitChange();
	event.target = this;
	return super.action(event, which);
    }

    public boolean lostFocus(Event event, Object which) {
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
		setText(committed = e.forceValue);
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
		setText(this.committed = s);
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
