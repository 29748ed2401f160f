package com.soltevo.console;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;

/**
 * Frame of a window task; closing it stops and destroys its applet.
 */
public class ClosableFrame extends Frame {
    Applet _a;

    public ClosableFrame(Applet a) {
        _a = a;
    }

    public void closeMe() {
        _a.stop();
        _a.destroy();
        dispose();
    }

    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            closeMe();
            return true;
        } else 
            return super.handleEvent(evt);
    }
}
