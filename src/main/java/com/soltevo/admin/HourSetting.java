/*
 * Presents an hour-of-day setting as 24 checkboxes, with checkbox i standing for hour index i, and
 * keeps it in sync with one ConfigManager attribute. The attribute is stored as a comma-separated
 * list of checked indexes. setText parses that list into box states and getText rebuilds it.
 * loadValue fills and enables the panel from the config. Any checkbox action commits the whole
 * list back through commitChange.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.CircleLayout;
import com.soltevo.gui.DialogManager;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;

public class HourSetting extends Panel implements Setting {

    ConfigManager configManager;
    DialogManager dialogManager;
    String attribute;
    /**
     * Always 24 entries. In 12-hour mode, 0–11 are the AM boxes and 12–23 are the PM boxes.
     */
    Checkbox hourCheckbox[];

    public HourSetting(ConfigManager c, DialogManager d, String attr, boolean h24) {
	this(c,d,attr,h24, 1.0);
    }

    public HourSetting(ConfigManager c, DialogManager d, String attr, boolean h24, double w) {
	configManager = c;
	dialogManager = d;
	attribute = attr;
	hourCheckbox = new Checkbox[24];

	if(h24) {
	    setLayout(new CircleLayout(w));
	    // A blank label takes the first slot, where the 12-hour panels put their AM/PM label.
	    add(new Label(""));
	    for(int i = 0 ; i < 24; i++) {
		// Index 0 is labelled "24" but stored as 0.
		String s = ""+(i == 0? 24 : i);
		add(hourCheckbox[i] = new Checkbox(s));
	    }
	}
	else {
	    Container p;
	    p = new Panel();
	    p.setLayout(new CircleLayout(w));
	    p.add(new Label("AM"));
	    for(int i = 0 ; i < 12; i++) {
		// Index 0 is labelled "12", so the AM "12" box stores 0 and the PM "12" box stores 12.
		String s = ""+(i == 0? 12 : i);
		p.add(hourCheckbox[i] = new Checkbox(s));
	    }
	    add(p);

	    p = new Panel();
	    p.setLayout(new CircleLayout(w));
	    p.add(new Label("PM"));
	    for(int i = 0 ; i < 12; i++) {
		String s = ""+(i == 0? 12 : i);
		p.add(hourCheckbox[12+i] = new Checkbox(s));
	    }
	    add(p);
	}
	// The panel starts disabled and stays that way until loadValue finds a value.
	enable(false);
    }

    public void enable(boolean b) {
	for(int i = 0 ; i < 24; i++) {
	    hourCheckbox[i].enable(b);
	}
	super.enable(b);
    }

    public void setText(String s) {
	for(int i = 0 ; i < 24; i++) {
	    // Clears every box first, so a null or empty string leaves no hour checked.
	    hourCheckbox[i].setState(false);
	}

	if(s != null) {
	    int cs = 0;
	    int comma;
	    do {
		comma = s.indexOf(",", cs);
		int limit = (comma == -1 ? s.length() : comma);
		// Empty tokens are skipped. For "3,,7", the parts between positions 0–1 and 3–4 set boxes
		// 3 and 7, and the empty part at position 2 is ignored.
		if(limit > cs) {
		    try {
			hourCheckbox[Integer.valueOf(s.substring(cs, limit)).intValue()].setState(true);
		    } catch (NumberFormatException e) {

		    }
		}
		// On the last token comma is -1, so cs resets to 0 but the loop ends.
		cs = comma + 1;
	    } while(comma >= 0);
	}
    }

    public String getText() {
	StringBuffer b = new StringBuffer();
	// Output is in ascending index order regardless of input order, so "7,3" reads back as "3,7".
	for(int i = 0 ; i < 24; i++) {
	    if(hourCheckbox[i].getState()) {
		if(b.length() > 0) {
		    b.append(",");
		}
		b.append(i);
	    }
	}
	return b.toString();
    }

    public boolean action(Event event, Object which) {
	commitChange();
	// The event is re-targeted to this panel so containers see the setting rather than one
	// checkbox.
	event.target = this;
	return super.action(event, which);
    }

    public boolean commitChange() {
	try {
	    // Disabled panels write nothing, and true is still returned.
	    if(isEnabled()) {
		configManager.setValue(attribute, getText(), true);
	    }
	} catch (ConfigValueException e) {
	    dialogManager.poseAlert(e.getMessage());
	    // When the config rejects the value, it may supply a replacement to display.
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
	// An enabled panel already holds a value, so it is reloaded only when forced.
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
	    setText("");
	    enable(false);
	    throw e;
	}
    }
}
