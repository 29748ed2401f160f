/*
 * AppletStub for applets run inside the filer console. It always reports the applet as active and
 * gives the same file URL on the console's appletHost as both document and code base. Only the
 * "dologo" parameter gets an answer. Each getAppletContext call returns a new
 * FilerConsoleAppletContext, so streams stored in one context are not visible through another.
 */
package com.soltevo.console;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

class FilerConsoleAppletStub implements AppletStub {
    FilerConsole _c;
    Applet _a;
    public FilerConsoleAppletStub(FilerConsole c, Applet a) {
        _c = c;
        _a = a;
    }
    public boolean isActive() {
        return true;
    }
    public URL getDocumentBase() {
        try {
            return new URL("file", _c.appletHost, FilerConsole.urlDirPrefix);
        } catch (Exception e) {
            return null;
        }
    }
    public URL getCodeBase() {
        try {
            return new URL("file", _c.appletHost, FilerConsole.urlDirPrefix);
        } catch (Exception e) {
            return null;
        }
    }
    public String getParameter(String name) {
        if (name == null)
            return null;
        // Returns "true" only in standalone mode; any other name, or "dologo" outside standalone
        // mode, yields null.
        if (name.equals("dologo") && FilerConsole.isStandalone) {
            return "true";
        }
        return null;
    }
    public AppletContext getAppletContext() {
        return new FilerConsoleAppletContext(_c, _a);
    }
    public void appletResize(int width, int height) {
    }
}
