package com.soltevo.console;

import java.awt.Choice;
import java.awt.Event;

/**
 * The filer chooser: picking a name switches the console to that filer.
 */
class FilerConsoleChoice extends Choice {
	FilerConsole _c;
	public FilerConsoleChoice(FilerConsole c)
	{
		this._c = c;
	}
	public boolean action(Event evt, Object arg) {
		_c.setFilerName(getSelectedItem());
		return true;
	}
};
