/*
 * Reports and switches the routing daemon through executeHidden: "routed status" for getEnabled
 * and "routed on" or "routed off" for setEnabled. getEnabled returns true only when the status
 * reply starts with "RIP snooping is on", and an empty reply is an error. setEnabled treats any
 * reply as failure, and its exception message does not include the reply text.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

public class RoutedCmdModule extends CommandModule {

    public RoutedCmdModule() {

        new CommandModule();
        new CmdParserException();

    }

    public RoutedCmdModule(String filername) {
        super(filername);
    }

    public RoutedCmdModule(String filername, String localUser, String remoteUser, String password, boolean echoMode) {
        super(filername, localUser, remoteUser, password, echoMode);
    }

    public boolean getEnabled()
        throws CmdParserException, AuthException, UnknownHostException, IOException {

        CommandModule commandmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String output = commandmodule.executeHidden("routed status").trim();

        if (output.length() == 0)
            throw new CmdParserException("Error occured running 'routed status'");
        else
            return output.startsWith("RIP snooping is on");
    }

    public void setEnabled(boolean enable)
        throws CmdParserException, AuthException, UnknownHostException, IOException {

        CommandModule commandmodule = new CommandModule(filername, localUser, remoteUser, password, echoMode);
        String output = commandmodule.executeHidden("routed " + (enable ? "on" : "off")).trim();
        if (output.length() > 0) {
            throw new CmdParserException("Error occured running 'routed " + (enable ? "on" : "off") + "'");
        }
    }
}
