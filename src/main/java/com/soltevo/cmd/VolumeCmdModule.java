/*
 * Queries a filer's volumes by running "vol status" through a fresh CommandModule and scanning the
 * text reply line by line. getRootVolumeName takes the first word of a line as the volume name. It
 * returns that name when any word from the fourth onward is "root", or null when no line has one.
 * getVolumeNames keeps the names from lines whose second and third words are exactly "online" and
 * "normal". It returns them as an array in reply order.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class VolumeCmdModule extends CommandModule {

    public VolumeCmdModule() {
        super();
        new CommandModule();
        new CmdParserException();
    }

    public VolumeCmdModule(String filername) {
        super(filername);
    }

    public VolumeCmdModule(String filername, String luser, String ruser, String password, boolean echoMode) {
        super(filername, luser, ruser, password, echoMode);
    }

    public String getRootVolumeName() throws CmdParserException, AuthException, UnknownHostException, IOException {
        CommandModule m = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String rsp = m.executeHidden("vol status");
        StringTokenizer stLine = new StringTokenizer(rsp, "\n");
		String volname = null;
        while (stLine.hasMoreTokens()) {
            // Splitting on spaces, commas and tabs means an option written as "root," still
            // matches "root".
            StringTokenizer stWord = new StringTokenizer(stLine.nextToken(), " ,\t");
            volname = null;
            if (stWord.hasMoreTokens()) {
                volname = stWord.nextToken();
            }
            // skip state and status columns
            if (stWord.hasMoreTokens()) {
                stWord.nextToken();
            }
            if (stWord.hasMoreTokens()) {
                stWord.nextToken();
            }
            // Every word from the fourth on is checked, so "vol0 online normal raid4, root"
            // returns "vol0"; a first, second or third word equal to "root" is never matched.
            while (stWord.hasMoreTokens()) {
                String next = stWord.nextToken();
                if (next != null && next.equals("root")) {
                    return volname;
                }
            }
        }
        // Reached with an empty reply or when no line matches, so callers must handle a null
        // result.
        System.err.println("No root volume name!");
        return null;
    }
    
    public String[] getVolumeNames() throws CmdParserException, AuthException, UnknownHostException, IOException {
        Vector v = new Vector();
        CommandModule m = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String rsp = m.executeHidden("vol status");
        for (StringTokenizer stLine = new StringTokenizer(rsp, "\n"); stLine.hasMoreTokens(); ) {
            // Default delimiters (space, tab, newline, carriage return, form feed) are used here,
            // so a comma stays part of the word it touches.
            StringTokenizer stWord = new StringTokenizer(stLine.nextToken());
            String volname = null, volstate = null, volstatus = null;
            if (stWord.hasMoreTokens())
                volname = stWord.nextToken();
            if (stWord.hasMoreTokens())
                volstate = stWord.nextToken();
            if (stWord.hasMoreTokens())
                volstatus = stWord.nextToken();
            // Example: "vol1 online normal" is kept; "vol2 offline normal" is skipped, as is a
            // two-word line whose status stays null.
            if (volstate != null && volstate.equals("online") &&
                volstatus != null && volstatus.equals("normal")) {
                v.addElement(volname);
            }
        }
        // With no matching lines the result is an empty array, not null.
        String[] ret = new String[v.size()];
        int i = 0;
        for (Enumeration e = v.elements(); e.hasMoreElements();)
            ret[i++] = (String)e.nextElement();
        return ret;
    }
}
