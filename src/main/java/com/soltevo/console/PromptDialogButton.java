/*
 * Button that reports a press to its PromptDialog as OK and consumes the event.
 */
package com.soltevo.console;

import java.awt.Button;
import java.awt.Event;

class PromptDialogButton extends Button {
	PromptDialog _d;
	public PromptDialogButton(PromptDialog d)
	{
		this._d = d;
	}
	public boolean action(Event evt, Object arg) {
		_d.gotOk();
		return true;
	}
};
