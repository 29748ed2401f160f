/*
 * Cancel button that passes each click to its ConfirmDialog's gotCancel and consumes the event.
 */
package com.soltevo.console;

import java.awt.Button;
import java.awt.Event;

class ConfirmCancelButton extends Button {
	ConfirmDialog _d;
	public ConfirmCancelButton(ConfirmDialog d)
	{
		super("Cancel");
		this._d = d;
	}
	public boolean action(Event evt, Object arg) {
		_d.gotCancel();
		return true;
	}
};
