/*
 * Button that passes any event carrying a non-null arg, such as its action event, to its dialog's
 * gotOk, and reports every event as handled.
 */
package com.soltevo.console;

import java.awt.Button;
import java.awt.Event;

class AlertOkButton extends Button {
    AlertDialog _d;
    public AlertOkButton(AlertDialog d) {
	_d = d;
    }

    public boolean handleEvent(Event evt) {
	if (evt.arg != null) {
	    _d.gotOk();
	}
	return true;
    }
}
