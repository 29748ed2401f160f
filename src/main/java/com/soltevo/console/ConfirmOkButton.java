/*
 * OK button that passes each click to its ConfirmDialog's gotOk, consuming the event.
 */
package com.soltevo.console;

import java.awt.Button;
import java.awt.Event;

class ConfirmOkButton extends Button {
	ConfirmDialog _d;
	public ConfirmOkButton(ConfirmDialog d)
	{
		super("OK");
		this._d = d;
	}
	public boolean action(Event evt, Object arg) {
		_d.gotOk();
		return true;
	}
};
