/*
 * Reads and sets a filer's time zone by running its "timezone" command through a CommandModule
 * built from this module's inherited connection fields. getTimezone parses the "Current time zone
 * is " reply. It falls back to "GMT" on any other reply or exception and prints a note to stderr.
 * setTimezone passes the zone as the only argument and treats any non-blank output as failure.
 * When the connection drops with "Socket closed", it calls getTimezone to check whether the change
 * took effect before deciding whether to rethrow.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

public class TimezoneCmdModule extends CommandModule {

    public TimezoneCmdModule() {
        super();
        new CommandModule();
        new CmdParserException();
    }

    public TimezoneCmdModule(String filername) {
        super(filername);
    }

    public TimezoneCmdModule(String filername, String luser, String ruser, String password, boolean echoMode) {
        super(filername, luser, ruser, password, echoMode);
    }

    public String getTimezone() throws CmdParserException, AuthException, UnknownHostException, IOException {
        // Each call builds its own CommandModule from the inherited filername, users, password and
        // echo mode, and runs the command through it.
        CommandModule m = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String timezone = "GMT";
        try {
            String tmp = m.executeHidden("timezone").trim();
            if (! tmp.startsWith("Current time zone is ")) {
                System.err.println("Error occured running 'timezone': " + tmp + ", timezone=" + timezone + " is assumed");
            } else {
                // 21 is the length of "Current time zone is ", so the reply "Current time zone is
                // US/Pacific" yields "US/Pacific".
                timezone = tmp.substring(21);
            }
        } catch (Exception e) {
            // Failures of executeHidden do not propagate; the caller receives "GMT" instead.
            System.err.println("Exception occured running 'timezone': " + e.getMessage() + ", timezone=" + timezone + " is assumed");
        }
        return timezone;
    }

    public void setTimezone(String timezone) throws CmdParserException, AuthException, UnknownHostException, IOException {
        CommandModule m = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String[] args = new String[1];
        args[0] = timezone;
        String output = "";
        try {
            // The command runs with the zone as its single argument; empty output is treated as
            // success by the check below.
            output = m.executevHidden("timezone", args);
        } catch (IOException ioe) {
            if (ioe.getMessage() != null && ioe.getMessage().indexOf("Socket closed") >= 0) {
                // The socket may close even though the command took effect; check the current value
                String test = null;
                try {
                    // test stays null only if getTimezone itself throws, for example while
                    // building its CommandModule; otherwise it holds the parsed zone or the "GMT"
                    // fallback.
                    test = getTimezone();
                } catch (Exception e2) {
                }
                if (test != null && test.equals(timezone))
                    System.out.println("Socket was closed, but timezone was set okay.");
                else
                    throw ioe;
            } else {
                throw ioe;
            }
        }
        // On the "Socket closed" path output is still "", so this check passes; any other
        // non-blank text is raised as the filer's error message.
        String otrim = output.trim();
        if (otrim.length() != 0)
            throw new CmdParserException("Error occured running 'timezone': " + otrim);
    }

}
