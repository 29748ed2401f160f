/*
 * Reads and sets the maximum file count of one volume through the "maxfiles" command. The volume
 * is fixed when the object is built. If none is given, the root volume name is fetched through
 * VolumeCmdModule, and "vol0" is used if that lookup throws or yields null. getMaxfiles picks two
 * words out of a fixed-format reply, and setMaxfiles treats silence as success.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public class MaxfilesCmdModule extends CommandModule
{
    /**
     * Set only by the six-argument constructor. With the other constructors it stays null, and the
     * commands then contain the text "null".
     */
    String volumeName;

    public MaxfilesCmdModule() {
        super();
    }
    
    public MaxfilesCmdModule(String param) {
        super(param);
    }
    
    public MaxfilesCmdModule(String filername,
         String localUser,
         String remoteUser,
         String password,
         boolean echoMode,
         String volumeName)
    {
        super(filername, localUser, remoteUser, password, echoMode);

        this.volumeName = volumeName;

        if (this.volumeName == null) {
            // no volume given, fall back to the root volume
            VolumeCmdModule vol = new VolumeCmdModule(filername, localUser, remoteUser, password, echoMode);
            // A failed lookup is only printed to stderr; the constructor never throws.
            try {
                this.volumeName = vol.getRootVolumeName();
            } catch (Exception e) {
                System.err.println("Exception trying to get root volume, e=" + e.getMessage());
            }

            if (this.volumeName == null)
                // something bad happened, assume "vol0"
                this.volumeName = "vol0";
        }
    }

    public String[] getMaxfiles()
            throws CmdParserException,
                   AuthException,
                   UnknownHostException, IOException
    {
        // Execute command by hiding the output
        CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String line = cmd.executeHidden("maxfiles " + volumeName);

        // The reply is checked for the expected phrase before trimming; a reply without it is
        // rejected.
        if (line.length() == 0 ||
            line.indexOf("maximum number of files is currently") == -1)
        {
            throw new CmdParserException("Error occured running 'maxfiles'");
        }

        line = line.trim();
        String sa[] = new String[2];
        // Space and "(" both split tokens, so a parenthesised value is separated from the word
        // before it. Tokens 8 and 9 are returned, and the reply must have exactly 11 tokens, or
        // the collected values are discarded with an exception.
        StringTokenizer tok = new StringTokenizer(line, " (");
        int i = 0;
        while (tok.hasMoreTokens()) {
            String token = tok.nextToken();
            if (i == 8) {
                sa[0] = token;
            } else if (i == 9) {
                sa[1] = token;
            }
            ++i;
        }

        if (i != 11)
            throw new CmdParserException("Can't understand return format from command");

        return sa;
    }

    public void setMaxfiles(int value)
            throws CmdParserException,
                   AuthException,
                   UnknownHostException, IOException
    {
        // Execute command by hiding the output
        CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        // The -f flag is passed with the volume and the new count, e.g. "maxfiles -f vol0 50000".
        // Any output at all is treated as an error.
        String cmdLine = "maxfiles -f " + volumeName + " " + value;
        String line = cmd.executeHidden(cmdLine).trim();

        // no output means success
        if (line.length() == 0) {
            return;
        }

        throw new CmdParserException("Error occured running 'maxfiles', output=" + line);
    }
}
