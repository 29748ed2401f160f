/*
 * Reads and switches the filer's NDMP daemon with the "ndmpd" command. setEnabled sends on or off,
 * ignores the reply, and then confirms the change by reading the status again through getEnabled.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

public class NDMPDCmdModule extends CommandModule
{
    public NDMPDCmdModule() {
        super();
    }
    
    public NDMPDCmdModule(String param) {
        super(param);
    }
    
    public NDMPDCmdModule(String filername,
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
        String line = cmd.executeHidden("ndmpd status").trim();

        if (line.length() == 0) {
            throw new CmdParserException("Error occured running 'ndmpd status'");
        }

        // Only a trimmed status starting with "ndmpd ON." counts as enabled; any other non-empty
        // text means disabled.
        return line.startsWith("ndmpd ON.");
    }

    public void setEnabled(boolean enabled)
            throws CmdParserException,
                   AuthException,
                   UnknownHostException, IOException
    {
        String onoff = enabled ? "on" : "off";

        // Execute command by hiding the output; it prints nothing, so the state is read back
        CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        // The reply is ignored. getEnabled opens its own CommandModule, so a switch issues two
        // commands, and an empty status reply throws there.
        cmd.executeHidden("ndmpd " + onoff);

        boolean state = getEnabled();

        if (state != enabled) {
            throw new CmdParserException("Error occured running 'ndmpd " + onoff + "'");
        }
    }
}
