package com.soltevo.meter;

import com.soltevo.admin.PasswordManager;
import com.soltevo.snmp.SnmpSource;
import com.soltevo.snmp.SnmpSourceSwitch;

import java.applet.Applet;

/**
 * Polls every 5 seconds until stopRunning, repainting the applet after each answered poll.
 */
class KickerThread extends Thread  {
    volatile boolean keepRunning_ = true;
    boolean isEnabled_ = false;
    SnmpSource snmp_;
    private volatile String host_;
    private volatile String password_;
    private PasswordManager pm_;
    Applet applet_;

    public KickerThread(Applet applet, SnmpSource snmp, PasswordManager pm) {
        applet_ = applet;
        snmp_ = snmp;
        pm_ = pm;
    }

    public void stopRunning() {
        keepRunning_ = false;
    }

    /**
     * Read by the loop at its next pass.
     */
    public void setHostPassword(String host, String password) {
        host_ = host;
        password_ = password;
    }

    public void setEnabled(boolean enabled) {
        isEnabled_ = enabled;
    }

    public void run() {
        boolean firstTime = true;
        String lastHost = null;
        String lastPassword = null;

        while (keepRunning_) {
            try {
                // The sleep comes first, so the first poll is 5 seconds after start. An interrupt
                // only cuts the wait short.
                Thread.sleep(5000);
            } catch(InterruptedException e) {
                System.out.println("Interrupted");
            }
            // try the host
            if (pm_ != null) {
                // Asked of the manager only while no password is held; once found, it is kept.
                if (password_ == null) {
                    password_ = pm_.getPassword(false);
                }
            }
            // Skips the poll until the host is known. The log shows only whether a password is set.
            if (host_ == null) {
            System.out.println(
                "host/password is null, host_=" + host_ +
                " password_=" + (password_ == null ? "null" : "<set>"));
                continue;
            }
            // Reference comparison: a different String with the same text counts as a new host or
            // password. Without a password the source keeps its own: the SNMP route needs none, and
            // the HTTP route asked for one when the source was made.
            if (password_ != null && (host_ != lastHost || password_ != lastPassword)) {
                snmp_.setHostPassword(host_, password_);
                lastHost = host_;
                lastPassword = password_;
            }
            snmp_.send();
            if (snmp_.receive()) {
                firstTime = false;
                applet_.repaint();
            } else {
                // no response, start over with a fresh source
                snmp_ = SnmpSourceSwitch.copySnmpSource(snmp_);
            }
        }
    }
}
