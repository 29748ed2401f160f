/*
 * Wraps a Choice as a technique's component. Its update does nothing, so passes of a source never
 * change what the Choice shows.
 */
package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;

import java.awt.Choice;
import java.awt.Component;

/**
 * Shows a ChoiceDisplayVariable as its Choice.
 */
public class ChoiceTechnique extends Technique {
	private Choice choice_;

	public ChoiceTechnique(Choice choice) {
		choice_ = choice;
	}

	public Component component() {
		return choice_;
	}

	public void update(DisplayVariable v, SnmpSource src) {
	}
}
