package com.soltevo.meter;

import java.awt.Choice;

/**
 * A setting the user picks from a Choice. The Choice's events go to the applet (AWT 1.0
 * action), so nothing here listens to it.
 */
public class ChoiceDisplayVariable extends DisplayVariable {
	private Choice choice_;

	public ChoiceDisplayVariable(Choice choice) {
		choice_ = choice;
	}

	public void initOptions(String[] options) {
		for (int i = 0; i < options.length; i++) {
			choice_.addItem(options[i]);
		}
	}
}
