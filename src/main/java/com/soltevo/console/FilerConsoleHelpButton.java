/*
 * Button that calls its FilerConsole's doHelp on each click and consumes the action event.
 */
package com.soltevo.console;

import java.awt.Button;
import java.awt.Event;

class FilerConsoleHelpButton extends Button {
	FilerConsole _c;
	public FilerConsoleHelpButton(FilerConsole c)
	{
		this._c = c;
	}
	public boolean action(Event evt, Object arg) {
		_c.doHelp();
		return true;
	}
};
