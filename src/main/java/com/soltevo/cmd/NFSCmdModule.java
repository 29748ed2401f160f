/*
 * Reads and switches the filer's NFS server with the "nfs" command, judging the state by an exact
 * match against the "NFS server is running." reply.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

public class NFSCmdModule extends CommandModule
{
    public NFSCmdModule() {
        super();
    }
    
    public NFSCmdModule(String param) {
        super(param);
    }
    
    public NFSCmdModule(String filername,
         String localUser,
         String remoteUser,
         String password,
         boolean echoMode)
    {
        super(filername, localUser, remoteUser, password, echoMode);
    }

    public boolean getEnabled()
            throws CmdParserException,
                   AuthException,
                   UnknownHostException, IOException
    {
        // Execute command by hiding the output
        CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String line = cmd.executeHidden("nfs").trim();

        if (line.length() == 0) {
            throw new CmdParserException("Error occured running 'nfs'");
        }

        // The whole trimmed reply must equal the running message; any other non-empty text means
        // stopped.
        return line.equals("NFS server is running.");
    }

    public void setEnabled(boolean enabled)
            throws CmdParserException,
                   AuthException,
                   UnknownHostException, IOException
    {
        String onoff = enabled ? "on" : "off";

        // Execute command by hiding the output
        CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        // The reply of the switch command itself is checked. When turning NFS off, any reply other
        // than the running message is accepted, including an empty one.
        String line = cmd.executeHidden("nfs " + onoff).trim();

        boolean state = line.equals("NFS server is running.");

        if (state != enabled) {
            throw new CmdParserException("Error occured running 'nfs " + onoff + "'");
        }
    }
}
