/*
 * Dialog base class that turns the window-close event into a call to closeMe. By default closeMe
 * only hides the dialog, and subclasses may replace it. All other events go to the normal Dialog
 * handling.
 */
package com.soltevo.console;

import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;

public class ClosableDialog extends Dialog {

    public ClosableDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
    }

    public void closeMe() {
        // subclasses may override.
        hide();
    }

    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            closeMe();
            return true;
        } else 
            return super.handleEvent(evt);
    }
}
