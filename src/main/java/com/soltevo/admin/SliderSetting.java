package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.gui.DialogManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;

/**
 * Slider holding an integer config value from min to max, its ends labelled and its value shown
 * beside it. Each move commits.
 */
public class SliderSetting extends Panel implements Setting {

    ConfigManager configManager;
    DialogManager dialogManager;
    String attribute;
    int minimum;
    Scrollbar slider;
    Label shown;

    public SliderSetting(ConfigManager c, DialogManager d, String attr, int min, int max, String minLabel, String maxLabel) {
	configManager = c;
	dialogManager = d;
	attribute = attr;
	minimum = min;
	setLayout(new BorderLayout());
	// The maximum of a Scrollbar is one past the last value reached with a visible amount of 1.
	slider = new Scrollbar(Scrollbar.HORIZONTAL, min, 1, min, max + 1);
	Panel ends = new Panel();
	ends.setLayout(new BorderLayout());
	ends.add("West", new Label(minLabel));
	ends.add("Center", slider);
	ends.add("East", new Label(maxLabel));
	add("Center", ends);
	add("East", shown = new Label("" + max));
	enable(false);
    }

    public Dimension preferredSize() {
	// Room for the slider to move in; a Scrollbar alone asks for very little.
	Dimension d = super.preferredSize();
	return new Dimension(d.width + 100, d.height);
    }

    public void enable(boolean b) {
	slider.enable(b);
	super.enable(b);
    }

    public void setText(String value) {
	int v;
	try {
	    v = Integer.parseInt(value.trim());
	} catch (NumberFormatException e) {
	    v = minimum;
	}
	slider.setValue(v);
	shown.setText(value.trim());
    }

    public String getText() {
	return "" + slider.getValue();
    }

    public boolean handleEvent(Event event) {
	if(event.target == slider && event.id >= Event.SCROLL_LINE_UP && event.id <= Event.SCROLL_END) {
	    shown.setText(getText());
	    commitChange();
	}
	return super.handleEvent(event);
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
		enable(true);
	    } else {
		setText("" + minimum);
		enable(false);
	    }
	} catch (Exception e) {
	    setText("" + minimum);
	    enable(false);
	    throw e;
	}
    }
}
