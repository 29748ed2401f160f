package com.soltevo.admin;

import com.soltevo.gui.DialogCallback;

// Passes the name entered for a new snapshot to the applet
class SnapNewCallback implements DialogCallback {
    FilerSnapManagerUIApplet _app = null;

    public SnapNewCallback(FilerSnapManagerUIApplet app) {
	_app = app;
    }

    /**
     * status is ignored; newname is passed through unchanged, even if null.
     */
    public void callback(boolean status, String newname) {
	_app.newSnapshotCallback(newname);
    }
}
