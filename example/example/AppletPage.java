/*
 * Example: plays a web browser's part for the page applets (FilerConsole, PerfMeter, AtAGlance,
 * FrontPanel). The page is taken to be http://<filer>/na_admin/, as the filer serves it.
 *
 *   java example.AppletPage <applet class> <filer> [name=value ...]
 *
 * A "password" parameter plays the page's script for an applet that takes its password from it: after
 * start, setHostPassword(filer, password) is called on the applet (PerfMeter).
 */
package example;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletPage implements AppletStub, AppletContext {
    final Map<String, String> params = new HashMap<>();
    final Applet applet;
    final URL page;

    public AppletPage(Applet applet, String filer, String[] nameValues) throws Exception {
        this.applet = applet;
        this.page = new URL("http", filer, "/na_admin/index.html");
        params.put("width", "920");
        params.put("height", "650");
        for (String nv : nameValues) {
            int eq = nv.indexOf('=');
            params.put(nv.substring(0, eq), nv.substring(eq + 1));
        }
        applet.setStub(this);
    }

    public static void main(String[] args) throws Exception {
        String[] rest = new String[args.length - 2];
        System.arraycopy(args, 2, rest, 0, rest.length);
        Applet a = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        new AppletPage(a, args[1], rest).show();
    }

    /** Lays the applet out in a frame of its width and height, then init and start, as a browser does. */
    public Frame show() {
        Frame f = new Frame(page.toString()) {
            public boolean handleEvent(Event e) {
                if (e.id != Event.WINDOW_DESTROY)
                    return super.handleEvent(e);
                applet.stop();
                applet.destroy();
                dispose();
                return true;
            }
        };
        f.add("Center", applet);
        f.setSize(Integer.parseInt(params.get("width")), Integer.parseInt(params.get("height")));
        applet.init();
        f.setVisible(true);
        applet.start();
        f.validate();
        if (params.containsKey("password")) {
            try {
                applet.getClass().getMethod("setHostPassword", String.class, String.class)
                    .invoke(applet, page.getHost(), params.get("password"));
            } catch (ReflectiveOperationException e) {
                System.out.println("the applet takes no password from its page: " + e);
            }
        }
        return f;
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return page; }
    public URL getCodeBase() { return page; }
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    // AppletContext
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
    public void showDocument(URL url) { showDocument(url, "_self"); }
    public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
