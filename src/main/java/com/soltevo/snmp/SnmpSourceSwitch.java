/*
 * Builds SNMP data sources and chooses between the UDP-based RealSnmpSource and the HTTP-based
 * ApiSnmpSource. The first call to newSnmpSource or copySnmpSource runs checkFirst, which probes
 * once for a UDP socket and turns on the API path if none can be opened; enableApi can also set
 * that flag directly. A new API source with no password prompts the user for one in a modal
 * dialog.
 */
package com.soltevo.snmp;

import com.soltevo.console.FilerConsolePasswordDialog;
import com.soltevo.gui.FindFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.net.DatagramSocket;

public class SnmpSourceSwitch {
    
    /**
     * checkFirst clears this flag whether or not the probe succeeds, so the socket probe runs only
     * once.
     */
    private static boolean _first = true;
    private static boolean _usingApi;
    
    public static void enableApi(boolean onOff) {
        _usingApi = onOff;
    }
    
    // On first use, fall back to the HTTP API if UDP sockets are unavailable.
    private static void checkFirst() {
        if (!_first) {
            return;
        }
        DatagramSocket sock = null;
        try {
            sock = new DatagramSocket();
        } catch (Exception ex) {
            System.out.println("Exception trying to create DatagramSocket: "
                + ex.getMessage());
        }
        // sock stays null only when the constructor threw; an opened socket is closed at once
        // because it served only as the probe.
        if (sock == null) {
            System.out.println("Cannot use DatagramSockets..");
            System.out.println("Switching to use of HTTP rather than SNMP!");
            enableApi(true);
        } else {
            sock.close();
        }
        _first = false;
    }
        
    public static SnmpSource newSnmpSource(String host, String password) {
        checkFirst();
        if (_usingApi) {
            // RealSnmpSource's constructor ignores the password, so only the API path prompts for
            // one.
            if (password == null) {
                password = getPassword(host);
            }
            return new ApiSnmpSource(host, password);
        } else {
            return new RealSnmpSource(host, password);
        }
    }
    
    // Prompts for the password in a centered modal dialog.
    static String getPassword(String host) {
        Frame f = new Frame();
        Font font = FindFont.ofMaxHeight("Dialog", Font.PLAIN, 16);
        Font boldFont = new Font("Dialog", Font.BOLD, font.getSize());
        FilerConsolePasswordDialog dialog =
            new FilerConsolePasswordDialog(f,"FilerView Password Entry",true,
                host,font,boldFont);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = dialog.size();
        // Centers the dialog: a screen 1024 wide with a dialog 300 wide gives x = 362.
        dialog.move((screenSize.width - dialogSize.width)/2, (screenSize.height - dialogSize.height)/2);
        dialog.show();
        String password = dialog.getPassword();
        dialog.dispose();
        return password;
    }

    public static SnmpSource copySnmpSource(SnmpSource snmp) {
        checkFirst();
        // A copy keeps the concrete type, and any source that is not an ApiSnmpSource is cast to
        // RealSnmpSource.
        if (snmp instanceof ApiSnmpSource) {
            return new ApiSnmpSource((ApiSnmpSource)snmp);
        } else {
            return new RealSnmpSource((RealSnmpSource)snmp);
        }
    }
}
