/*
 * Runs 'exportfs -a' on the remote host with the inherited connection settings, through a fresh
 * CommandModule.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * class ExportfsCmdModule
 *
 * This class implements the interface to the NetApp exportfs command
 */
public class ExportfsCmdModule extends CommandModule
{
    public ExportfsCmdModule(String filerHost)
    {
	super(filerHost);
    }
	
    public ExportfsCmdModule(String filerHost, String useAsLocalUser, String useAsRemoteUser, String passwd, boolean echoWanted)
    {
	super(filerHost, useAsLocalUser, useAsRemoteUser, passwd, echoWanted);
    }

    public void exportAll() throws CmdParserException, AuthException, UnknownHostException, IOException
    {
	CommandModule cmd = new CommandModule(filername, localUser, remoteUser, password, echoMode);
	String res;

	res = cmd.executev("exportfs", new String[]{"-a"}).trim();
	// Any output at all, after trimming, is taken as an error and thrown as the exception message.
	if(res.length() > 0) {
	    throw new CmdParserException(res);
	}
    }
}
