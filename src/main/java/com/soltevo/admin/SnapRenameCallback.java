package com.soltevo.admin;

import com.soltevo.gui.DialogCallback;

// Passes the selected snapshot and its new name to the applet
class SnapRenameCallback implements DialogCallback {
    FilerSnapManagerUIApplet _app = null;
    String _selName = null;

    public SnapRenameCallback(FilerSnapManagerUIApplet app, String selName) {
	_app = app;
	_selName = selName;
    }

    /**
     * status is ignored; _selName is fixed at construction, so the rename applies to the snapshot
     * chosen when the dialog opened.
     */
    public void callback(boolean status, String result) {
	_app.renameSnapshotCallback(_selName, result);
    }
}
