/*
 * Stand-in for the browser's netscape.javascript.JSObject (the Java-to-JavaScript bridge of an applet
 * page). Outside a browser there is no page window, so getWindow always throws JSException.
 */
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject {
    public static JSObject getWindow(Applet applet) throws JSException {
        throw new JSException("no browser window for this applet");
    }

    public abstract Object eval(String s) throws JSException;
}
