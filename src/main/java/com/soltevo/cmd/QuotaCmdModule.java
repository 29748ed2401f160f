/*
 * Turns quotas on or off for one volume, checks their state, resizes them and initializes qtree
 * quotas, all through the "quota" command. The six-argument constructor fixes volumeName: it uses
 * the volume passed in, otherwise the root volume reported by VolumeCmdModule, and otherwise
 * "vol0". getEnabled, setEnabled and resize need that name and fail without it. setEnabled writes
 * a minimal /etc/quotas through RWFileCmdModule when the filer reports that file missing, then
 * retries once.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public class QuotaCmdModule extends CommandModule {

    /**
     * Stays null when the module is built with the no-argument or one-argument constructor, which
     * makes the volume-based methods throw "No volume name?".
     */
    String volumeName;

    public QuotaCmdModule() {

        new CommandModule();
        new CmdParserException();

    }

    public QuotaCmdModule(String filername) {
        super(filername);
    }

    public QuotaCmdModule(String filername, String localUser, String remoteUser, String password, boolean echoMode, String volume) {
        super(filername, localUser, remoteUser, password, echoMode);
        volumeName = volume;
        if (volumeName == null) {
                VolumeCmdModule volumecmdmodule = new VolumeCmdModule(filername, localUser, remoteUser, password, echoMode);
                try {
                    volumeName = volumecmdmodule.getRootVolumeName();
                } catch (Exception e) {
                    // A failed root-volume lookup is only printed to stderr, so construction still
                    // succeeds and falls back below.
                    System.err.println("Exception trying to get root volume, e=" + e.getMessage());
                }
                if (volumeName == null)
                    volumeName = "vol0";
        }
    }

    public boolean getEnabled()
            throws CmdParserException, AuthException, UnknownHostException, IOException {

        if (volumeName == null) {
            throw new CmdParserException("No volume name?");
        } else {

            CommandModule cmdmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
            // A reply that is empty after trimming is an error; otherwise its lines are scanned
            // for this volume.
            String output = cmdmodule.execute("quota").trim();

            if (output.length() == 0) {
                throw new CmdParserException("Error occured running 'quota'");
            } else {

                StringTokenizer tokenizer = new StringTokenizer(output, "\n");

                // find the line whose first field is "<volume>:" and take its fourth field as the state
                String volume;
                String state;
                // Lines with fewer than four fields leave state null and are skipped; state is
                // only set after volume has been read, so the equals test never sees a null
                // volume.
                do {
                    if (!tokenizer.hasMoreTokens())
                        throw new CmdParserException("Didn't find volume=" + volumeName + " in quota output!?");

                    String line = tokenizer.nextToken();

                    StringTokenizer lineTokenizer = new StringTokenizer(line);
                    volume = null;
                    state = null;
                    if (lineTokenizer.hasMoreTokens())
                        volume = lineTokenizer.nextToken();
                    if (lineTokenizer.hasMoreTokens())
                        lineTokenizer.nextToken();
                    if (lineTokenizer.hasMoreTokens())
                        lineTokenizer.nextToken();
                    if (lineTokenizer.hasMoreTokens())
                        state = lineTokenizer.nextToken();

                } while (state == null || !volume.equals(volumeName + ":"));

                // This is a substring test: a line such as "vol0: quotas are on." gives the fourth
                // field "on.", which counts as enabled; "off" contains no "on" and gives false.
                if (state.indexOf("on") >= 0 || state.indexOf("initializing") >= 0)
                    return true;
                else
                    return false;

            }
        }
    }

    public void setEnabled(boolean enable)
        throws CmdParserException, AuthException, UnknownHostException, IOException {

        if (volumeName == null)
            throw new CmdParserException("No volume name?");

        CommandModule cmdmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String output = cmdmodule.execute("quota " + (enable ? "on" : "off") + " " + volumeName).trim();

        // create an empty quotas file and retry if it is missing
        if (output.startsWith("quota: Can't open /etc/quotas")) {
            RWFileCmdModule rwfilecmdmodule = new RWFileCmdModule(filername, localUser, remoteUser, password, echoMode);
            // The file holds only two '#' lines, which QuotasFileModule.LoadFromFiler skips as its
            // header block, so that file loads as just the EOFLine.
            rwfilecmdmodule.writeFile("/etc/quotas", "# Quota Target          type     disk   files\n# -------------         -----   -----   -----\n");
            cmdmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
            output = cmdmodule.execute("quota " + (enable ? "on" : "off") + " " + volumeName).trim();
        }

        // Enabling succeeds only when the reply starts with "Starting quota initialization.";
        // disabling fails only when it does, so any other reply to "off" is accepted.
        if (output.startsWith("Starting quota initialization.") != enable) {
            throw new CmdParserException("Error occured running 'quota " + (enable ? "on" : "off") + "' err=" + output);
        }
    }

    public boolean resize()
        throws CmdParserException, AuthException, UnknownHostException, IOException {

        if (volumeName == null)
            throw new CmdParserException("No volume name?");

        CommandModule cmdmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        // Any reply text means the resize did not succeed, and it is reported by returning false,
        // not by throwing.
        String output = cmdmodule.execute("quota resize " + volumeName).trim();
        if (output.length() > 0)
            return false;
        return true;

    }

    public void qtree(String path)
        throws CmdParserException, AuthException, UnknownHostException, IOException {

        CommandModule cmdmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String args[] = {
            path
        };
        String output = cmdmodule.executev("quota qtree", args).trim();
        // A reply containing "exists" counts as success, so running this again on an already
        // initialized path does not throw; this call does not use volumeName.
        if (output.length() > 0 && output.indexOf("exists") < 0)
            throw new CmdParserException("Error occured running 'quota qtree " + path + "': " + output);
    }

}
