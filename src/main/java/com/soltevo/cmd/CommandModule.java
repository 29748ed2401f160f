package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * class CommandModule
 *
 * A CommandModule object allows the caller to execute an arbitrary command on
 * a host using rsh.  Having a CommandModule object in association with
 * a host and a pair of users allows multiple commands to be executed on
 * the host using rsh with separate connections.
 *
 * Error 'errors' are indicated by return of a null or zero length string.
 */
public class CommandModule
{
    boolean echoMode = false;
    String filername = "";
    String localUser = "root";
    String remoteUser = "root";
    String password = "";

    /// The null case deferes setting of host and/or users till later
    public CommandModule()
    {
	new Rsh();
	new AuthException();
    }

    /// Use this constructor if the host is defered till later.  Users default to 'root'.
    public CommandModule(String filerHost)
    {
	filername = filerHost;
    }

    public CommandModule(String filerHost, String useAsLocalUser, String useAsRemoteUser, String passwd, boolean echoWanted)
    {
	filername = filerHost;
	localUser = useAsLocalUser;
	remoteUser = useAsRemoteUser;
	password = passwd;
	echoMode = echoWanted;
    }

    public String execute(String cmd) throws AuthException, UnknownHostException, IOException
    {
	return execute(cmd, null);
    }

    /// Execute a command and return io from the destination host
    public String execute(String cmd, String input) throws AuthException, UnknownHostException, IOException
    {
	if(filername == null) {
	    throw new UnknownHostException("Specify host before executing command");
	}
	if(localUser == null) {
	    throw new UnknownHostException("Local user must be specified");
	}
	if(remoteUser == null) {
	    throw new UnknownHostException("Remote user must be specified");
	}
	String tmpPw;
	if(password.length() > 8) {
	    tmpPw = password.substring(0, 8);
	} else {
	    tmpPw = password;
	}
	return new Rsh(filername).cmd(localUser, remoteUser+":"+tmpPw, cmd, input);
    }

    public String executeHidden(String cmd) throws AuthException, UnknownHostException, IOException
    {
	return executeHidden(cmd, null);
    }

    public String executeHidden(String cmd, String input) throws AuthException, UnknownHostException, IOException
    {
	String retString;

	retString = execute("rc_toggle_basic; "+cmd+"; rc_toggle_basic", input);
	if(retString.indexOf("not found.  Type '?' for a list of commands") != -1) 
	    retString = execute(cmd, input);
	if(retString.indexOf("not found.  Type '?' for a list of commands") != -1) 
	    retString = execute(cmd, input);
	return retString;
    }

    public String executev(String cmd, String[] args) throws AuthException, UnknownHostException, IOException
    {
	return execute(buildCmd(cmd, args), null);
    }
    
    public String executevHidden(String cmd, String[] args) throws AuthException, UnknownHostException, IOException
    {
	return executeHidden(buildCmd(cmd, args), null);
    }

    public String executev(String cmd, String[] args, String input) throws AuthException, UnknownHostException, IOException
    {
	return execute(buildCmd(cmd, args), input);
    }

    public String executevHidden(String cmd, String[] args, String input) throws AuthException, UnknownHostException, IOException
    {
	return executeHidden(buildCmd(cmd, args), input);
    }

    public void setEchoMode(boolean enable)
    {
	echoMode = enable;
    }

    public boolean getEchoMode()
    {
	return echoMode;
    }

    /// Sets the NetApp filer host name for future command execution
    public void setFilerName(String hostname)
    {
	filername = hostname;
    }

    public String getFilerName()
    {
	return filername;
    }

    public String getLocalUser()
    {
	return localUser;
    }

    public void setLocalUser(String user)
    {
	localUser = user;
    }

    public String getRemoteUser()
    {
	return remoteUser;
    }

    public void setRemoteUser(String user)
    {
	remoteUser = user;
    }

    public void setPassword(String passwd)
    {
	password = passwd;
    }

    public static String buildCmd(String cmd, String[] args)
    {
	// Quote each argument before sending to the other end.
	StringBuffer strBuff = new StringBuffer(cmd);
	for(int i = 0; i<args.length; i++) {
	    if(args[i].length() == 0 
	       || args[i].indexOf(' ') != -1 
	       || args[i].indexOf('\t') != -1 
	       || args[i].indexOf('\'') != -1 
	       || args[i].indexOf('"') != -1 
	       || args[i].indexOf(';') != -1 
	       || args[i].indexOf('#') != -1) {
		strBuff.append(" \"");
		for(int j = 0; j<args[i].length(); j++) {
		    if(args[i].charAt(j) == '"') {
			// The Ontap shell will strip off the first level of quoting
			// and wind up with a single quote.  After that a sh will strip a level
			// more leaving a plain double quote.
			strBuff.append("\"'\"'\"");
		    } else {
			strBuff.append(args[i].charAt(j));
		    }
		}
		strBuff.append("\"");
	    } else {
		strBuff.append(" "+args[i]);
	    }
	}
	return strBuff.toString();
    }
}
