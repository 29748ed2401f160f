/*
 * Top-level console window that ends the JVM with status 0 when closed while
 * FilerConsole.isStandalone is set; other events go to the normal Frame handling.
 */
package com.soltevo.console;

import java.awt.Event;
import java.awt.Frame;

class ConsoleFrame extends Frame {
    FilerConsole _c;
    public ConsoleFrame(FilerConsole c) {
        _c = c;
    }
    public synchronized boolean handleEvent(Event evt) {
        if (FilerConsole.isStandalone && evt.id == Event.WINDOW_DESTROY) {
            System.exit(0);
        }
        return super.handleEvent(evt);
    }
}
