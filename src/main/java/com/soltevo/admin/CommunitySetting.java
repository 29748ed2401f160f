package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.DialogManager;

import java.awt.Choice;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextField;

/**
 * One SNMP community: its access (prefix.perm: "ro", "rw", or "" for none) and its name
 * (prefix.name), each committed to its own key.
 */
public class CommunitySetting extends Panel implements Setting {

    ConfigManager configManager;
    DialogManager dialogManager;
    String permKey;
    String nameKey;
    Choice perm;
    TextField name;
    /**
     * The name last loaded or committed; losing the focus commits only a name that differs from
     * it.
     */
    String committed = "";

    public CommunitySetting(ConfigManager c, DialogManager d, String attr) {
	configManager = c;
	dialogManager = d;
	permKey = attr + ".perm";
	nameKey = attr + ".name";
	setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	perm = new Choice();
	perm.addItem("");
	perm.addItem("ro");
	perm.addItem("rw");
	add(perm);
	add(name = new TextField(20));
	enable(false);
    }

    public void enable(boolean b) {
	perm.enable(b);
	name.enable(b);
	super.enable(b);
    }

    void setPerm(String value) {
	// Unknown values are appended so they can be shown
	if(value.length() > 0 && !value.equals("ro") && !value.equals("rw"))
	    perm.addItem(value);
	perm.select(value);
    }

    public boolean action(Event event, Object which) {
	if(event.target == perm)
	    commitChange(permKey, perm.getSelectedItem());
	else
	    commitName();
	event.target = this;
	return super.action(event, which);
    }

    public boolean lostFocus(Event event, Object which) {
	if(event.target == name && !name.getText().trim().equals(committed))
	    commitName();
	return super.lostFocus(event, which);
    }

    void commitName() {
	// A name given to an empty slot needs an access to be added with.
	if(perm.getSelectedItem().length() == 0 && name.getText().trim().length() > 0) {
	    perm.select("ro");
	    commitChange(permKey, "ro");
	}
	commitChange(nameKey, committed = name.getText().trim());
    }

    boolean commitChange(String key, String value) {
	try {
	    if(isEnabled()) {
		configManager.setValue(key, value, true);
	    }
	} catch (ConfigValueException e) {
	    dialogManager.poseAlert(e.getMessage());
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
	    String p = configManager.getValue(permKey, committed);
	    String n = configManager.getValue(nameKey, committed);
	    if(p != null && n != null) {
		setPerm(p);
		name.setText(this.committed = n);
		enable(true);
	    } else {
		setPerm("");
		name.setText("");
		enable(false);
	    }
	} catch (Exception e) {
	    setPerm("");
	    name.setText("");
	    enable(false);
	    throw e;
	}
    }
}
