/*
 * Shows a list-valued config attribute as a row of Choices that all carry the same items. The
 * values vector holds the stored value for each item at the same index. setText splits a value on
 * the separator and selects one token per choice. getText joins the selected values back. action
 * commits through the ConfigManager, and loadValue reads the value and enables the row only when
 * one exists.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.DialogManager;

import java.awt.Choice;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A row of choices holding one config value that is an ordered list: the non-empty selections
 * joined by the separator, e.g. "files nis dns". The choices pair with the values by index.
 */
public class NChoiceSetting extends Panel implements Setting {

    ConfigManager configManager;
    DialogManager dialogManager;
    String attribute;
    String separator;
    Choice choices[];
    /**
     * Entry k is the stored value of item k in every choice; addItem appends to both, which keeps
     * the indexes in step.
     */
    private Vector values;

    public NChoiceSetting(ConfigManager c, DialogManager d, String attr, int count, String choiceList[], String valueList[], String sep) {
	configManager = c;
	dialogManager = d;
	attribute = attr;
	separator = sep;
	setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	values = new Vector();
	choices = new Choice[count];
	// All choices exist before any item is added, so each item reaches every choice.
	for(int n = 0; n < count; n++) {
	    add(choices[n] = new Choice());
	}
	for(int i = 0; i < choiceList.length; i++) {
	    addItem(choiceList[i], valueList[i]);
	}
	// The row stays disabled until loadValue finds a value.
	enable(false);
    }

    void addItem(String choice, String value) {
	values.addElement(value);
	for(int n = 0; n < choices.length; n++) {
	    choices[n].addItem(choice);
	}
    }

    public void enable(boolean b) {
	for(int n = 0; n < choices.length; n++) {
	    choices[n].enable(b);
	}
	super.enable(b);
    }

    public void setText(String value) {
	// Tokens fill the choices in order. Missing tokens become "", and tokens past the last choice
	// are dropped: "files dns" in three choices leaves the third on the item whose value is "",
	// which is added if it is absent.
	StringTokenizer t = new StringTokenizer(value, separator);
	for(int n = 0; n < choices.length; n++) {
	    String v = t.hasMoreTokens() ? t.nextToken() : "";
	    int p = values.indexOf(v);
	    // Unknown values are appended so they can be shown
	    if(p < 0) {
		addItem(v, v);
		p = values.size() - 1;
	    }
	    choices[n].select(p);
	}
    }

    public String getText() {
	StringBuffer b = new StringBuffer();
	for(int n = 0; n < choices.length; n++) {
	    // Empty values are skipped, so "files", "", "dns" with a separator of " " gives "files
	    // dns" with no gap.
	    String v = (String)values.elementAt(choices[n].getSelectedIndex());
	    if(v.length() > 0) {
		if(b.length() > 0) {
		    b.append(separator);
		}
		b.append(v);
	    }
	}
	return b.toString();
    }

    public boolean action(Event event, Object which) {
	commitChange();
	// The event is retargeted so that handlers further up see this setting rather than the inner
	// Choice.
	event.target = this;
	return super.action(event, which);
    }

    public boolean commitChange() {
	try {
	    // A disabled row, one with no loaded value, is never written.
	    if(isEnabled()) {
		configManager.setValue(attribute, getText(), true);
	    }
	} catch (ConfigValueException e) {
	    dialogManager.poseAlert(e.getMessage());
	    // After the alert, the choices change only if the exception carries a value to show;
	    // otherwise the rejected selection stays.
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
	// Without forceLoad, a row that is already enabled keeps what it shows.
	if(!forceLoad && isEnabled())
	    return;
	try {
	    String s = configManager.getValue(attribute, committed);
	    if(s != null) {
		setText(s);
		enable(true);
	    } else {
		setText("");
		enable(false);
	    }
	} catch (Exception e) {
	    // On failure the row is cleared and disabled before the exception is passed on.
	    setText("");
	    enable(false);
	    throw e;
	}
    }
}
