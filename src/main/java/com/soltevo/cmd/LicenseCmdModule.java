/*
 * Reads and changes filer licenses through the "license" command, with a new CommandModule for
 * each call. getList turns each non-empty output line into a row of name and status. addLicense
 * and disableLicense pass a single "name=value" argument and accept the reply only when it
 * contains an expected phrase.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

public class LicenseCmdModule extends CommandModule
{
    public LicenseCmdModule() {
        super();
    }
    
    public LicenseCmdModule(String param) {
        super(param);
    }
    
    public LicenseCmdModule(String filername,
         String localUser,
         String remoteUser,
         String password,
         boolean echoMode)
    {
        super(filername, localUser, remoteUser, password, echoMode);
    }

    // returns a 2 dimensional string array
    public String [][] getList()
            throws CmdParserException,
                   AuthException,
                   UnknownHostException, IOException
    {
        // Execute command by hiding the output
        CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        // The output is trimmed, so output that is only whitespace also counts as a failure.
        String line = cmd.executeHidden("license").trim();

        if (line.length() == 0) {
            throw new CmdParserException("Error occured running 'license'");
        }

        Vector v = new Vector();
        StringTokenizer tok = new StringTokenizer(line, "\n");
        int i = 0;
        while (tok.hasMoreTokens()) {
            String tmpLine = tok.nextToken();
            // Lines are stored untrimmed here. A line of only blanks passes this check and later
            // makes the parse loop throw at its first token test.
            if (tmpLine.length() > 0)
                v.addElement(tmpLine);
            ++i;
        }

        // Now that we have a vector of lines, create a proper array
        String sa[][] = new String[v.size()][3];

        //Parse and fill-in the array
        for (int x = 0; x < sa.length; ++x) {
            line = v.elementAt(x).toString().trim();
            StringTokenizer lineTok = new StringTokenizer(line, " \t");

            if (!lineTok.hasMoreTokens()) {
                throw new CmdParserException("Error parsing output of 'license'");
            }
            sa[x][0] = lineTok.nextToken();

            if (!lineTok.hasMoreTokens()) {
                throw new CmdParserException("Error parsing output of 'license'");
            }
            sa[x][1] = lineTok.nextToken();

            // The word "site" is skipped so that the status comes from the next token. For
            // example, "nfs site ABC123" gives ["nfs", "ABC123", null].
            if (sa[x][1].equals("site")) {
                // site license, so get the next one
                if (!lineTok.hasMoreTokens()) {
                    throw new CmdParserException("Error parsing output of 'license'");
                }

                sa[x][1] = lineTok.nextToken();
            }

            // Joins a two-word status, so "cifs not licensed" gives the status "not licensed".
            // Anything after the second word is ignored.
            if (sa[x][1].equals("not") && lineTok.hasMoreTokens()) {
                sa[x][1] += " " + lineTok.nextToken();
            }
        }

        return sa;
    }
    
    // runs "license name=key"
    public void addLicense(String name, String key)
            throws CmdParserException,
                   AuthException,
                   UnknownHostException, IOException
    {
        // Execute command by hiding the output
        CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);

        // name "nfs" and key "XYZ" are sent as the one argument "nfs=XYZ" through the
        // argument-vector form of the hidden call.
        String[] sa = new String[] { name + "=" + key };
        String line = cmd.executevHidden("license", sa).trim();

        if (line.length() == 0) {
            throw new CmdParserException("Error occured running 'license add'");
        }

        // should output contain "license enabled"
        int index = line.indexOf("license enabled");
        // Any non-empty reply without "license enabled" is reported together with the reply text.
        if (index == -1) {
            throw new CmdParserException("Error occured running 'license add': " + line);
        }
    }

    public void disableLicense(String name)
            throws CmdParserException,
                   AuthException,
                   UnknownHostException, IOException
    {
        // Execute command by hiding the output
        CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);

        // Disabling uses the same command with the literal value DISABLE in place of a key. It
        // succeeds only if the reply mentions "unlicensed".
        String[] sa = new String[] { name + "=DISABLE" };
        String line = cmd.executevHidden("license", sa).trim();

        if (line.length() == 0) {
            throw new CmdParserException("Error occured running 'license disable'");
        }

        // should output contain "unlicensed"
        int index = line.indexOf("unlicensed");
        if (index == -1) {
            throw new CmdParserException("Error occured running 'license disable': " + line);
        }
    }
}
