/*
 * AppletContext for applets run inside the filer console. getImage maps an image URL onto a local
 * file under FilerConsole.filePrefix, and showDocument starts the external browser command with
 * the URL. A key-to-stream table backs setStream, getStream and getStreamKeys. Audio clips, applet
 * lookup and status display either return null or do nothing.
 */
package com.soltevo.console;

import com.soltevo.util.Debug;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import sun.awt.image.FileImageSource;

class FilerConsoleAppletContext implements AppletContext {
    FilerConsole _c;
    Applet _a;
    public FilerConsoleAppletContext(FilerConsole c, Applet a) {
        _c = c;
        _a = a;
    }

    public AudioClip getAudioClip(URL u) {
        return null;
    }

    public Image getImage(URL u) {
        Toolkit t = Toolkit.getDefaultToolkit();
        String s = u.getFile();
        // The part of the URL path before FilerConsole.urlDirPrefix is cut off; when the prefix is
        // absent the whole path is appended to filePrefix.
        int fdir = s.indexOf(FilerConsole.urlDirPrefix);
        if (fdir >= 0) {
        	s = s.substring(fdir);
        }
        String fname = FilerConsole.filePrefix + s;
        if (Debug.isOn)
            Debug.println("FilerConsoleAppletContext getImage fname=" + fname);
        return t.createImage(new FileImageSource(fname));
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration getApplets() {
        return null;
    }

    public void showDocument(URL u) {
        if (Debug.isOn)
            Debug.println("FilerConsoleAppletContext.showDocument() on url=" + u);
        // The one-argument form passes a null target; the target is only logged and does not
        // change the command.
        showDocument(u, null);
    }

    public void showDocument(URL u, String target) {
        if (Debug.isOn)
            Debug.println("FilerConsoleAppletContext.showDocument() on url=" + u + " target=" + target);
        try {
            // browserCmd may carry its own arguments; the URL is appended as the last word.
            String cmd = FilerConsole.browserCmd + " " + u.toString();
            if (Debug.isOn)
                Debug.println("showDocumnet, cmd=" + cmd);
            // Split on white space as Runtime.exec(cmd) does; the browser shares the console's
            // streams, so no pipe is left unread.
            new ProcessBuilder(cmd.trim().split("\\s+")).inheritIO().start();
        } catch (Exception e) {
            System.out.println("Exception while trying to start browser, msg=" + e.getMessage());
        }
    }

    public void showStatus(String s) {
    }

    /**
     * Hashtable accepts neither null keys nor null values, so a null key throws
     * NullPointerException in setStream and getStream.
     */
    Hashtable<String, InputStream> _streams = new Hashtable<String, InputStream>();

    public void setStream(String key, InputStream s) {
        // A null stream removes the key instead, since the table cannot store null.
        if (s == null)
            _streams.remove(key);
        else
            _streams.put(key, s);
    }

    public InputStream getStream(String key) {
        return _streams.get(key);
    }

    public Iterator<String> getStreamKeys() {
        // The iterator is fail-fast: a setStream call during iteration makes it throw
        // ConcurrentModificationException.
        return _streams.keySet().iterator();
    }
}
