package com.soltevo.admin;

import com.soltevo.gui.DialogCallback;

// Trims the entered value and continues CIFS startup with it
class PasswordCallback implements DialogCallback {
    FilerCIFSOnOffUIApplet _app;

    public PasswordCallback(FilerCIFSOnOffUIApplet app) {
	_app = app;
    }

    public void callback(boolean status, String result) {
	// Null means cancelled, and ContinueStart is not called.
	if (result == null) { // User cancelled
	    // Do nothing
	} else {
	    // Values of 255 or more characters are cut to 254, then everything from the first space is
	    // dropped, e.g. "abc def" becomes "abc".
	    if (result.length() >= 255)
		result = result.substring(0, 254);
	    int p;
	    if ((p = result.indexOf(" ")) != -1)
		result = result.substring(0, p);
	    _app.ContinueStart(result);
	}
    }
}
