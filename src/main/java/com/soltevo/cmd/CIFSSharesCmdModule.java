/*
 * Runs the "cifs shares" and "cifs access" commands that add, change and delete shares and access
 * entries, each through a new CommandModule built from this module's connection settings.
 * LoadFromFiler parses the "cifs shares" listing into a flat Vector in listing order. Each
 * CIFSShare is followed by its option, access and no-access entries, and each of these refers to
 * the share read before it. Passing an empty value to a modify method sends the matching "-no..."
 * option instead of a value.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Vector;

public class CIFSSharesCmdModule extends CommandModule
{
	public CIFSSharesCmdModule(String name, String localUser, String remoteUser, String password, boolean echoMode)
	{
		super(name, localUser, remoteUser, password, echoMode);
	}

	public String ModifyShareComment(String share, String comment) throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		CommandModule cmod = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String reply;
		if (comment.length() != 0)
		{
			// For example, share "docs" with comment "Team files" sends cifs shares -change with
			// docs -comment "Team files".
			reply = cmod.executev("cifs shares -change", new String[] {share, "-comment", comment});
		}
		else
		{
			reply = cmod.executev("cifs shares -change", new String[] {share, "-nocomment"});
		}
		return reply;
	}

	public String ModifyShareMaxusers(String share, String maxusers) throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		CommandModule cmod = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String reply;
		if (maxusers.length() != 0)
		{
			reply = cmod.executev("cifs shares -change", new String[] {share, "-maxusers", maxusers});
		}
		else
		{
			reply = cmod.executev("cifs shares -change", new String[] {share, "-nomaxusers"});
		}
		return reply;
	}

	public String ModifyShareForcegroup(String share, String forcegroup) throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		CommandModule cmod = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String reply;
		if (forcegroup.length() != 0)
		{
			reply = cmod.executev("cifs shares -change", new String[] {share, "-forcegroup", forcegroup});
		}
		else
		{
			reply = cmod.executev("cifs shares -change", new String[] {share, "-noforcegroup"});
		}
		return reply;
	}

	public String NewShare(String name, String mount, String comment, String maxusers, String forcegroup)
			throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		// delete any existing share of the same name first
		CommandModule cm1 = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		// The reply is ignored, so deleting a share that does not exist does not stop the add.
		cm1.executev("cifs shares -delete", new String[] {name});

		CommandModule cmod = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		// Eight slots hold the name, the mount path and up to three optional flag and value pairs.
		String[] args = new String[] {name, mount, null, null, null, null, null, null};
		int len = 2;
		if (comment.length() != 0)
		{
			args[len++] = "-comment";
			args[len++] = comment;
		}
		if (maxusers.length() != 0)
		{
			args[len++] = "-maxusers";
			args[len++] = maxusers;
		}
		if (forcegroup.length() != 0)
		{
			args[len++] = "-forcegroup";
			args[len++] = forcegroup;
		}
		// Drops the unused slots. With only a comment, len is 4 and args becomes name, mount,
		// "-comment", comment.
		if (len != 8)
		{
			String[] xargs = new String[len];
			for (int a = 0; a < xargs.length; a++)
			{
				xargs[a] = args[a];
			}
			args = xargs;
		}
		return cmod.executev("cifs shares -add", args);
	}

	public String NewAccess(String share, boolean isgroup, String usergroup, String rights)
			throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		CommandModule cmod = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String reply;
		if (isgroup)
		{
			reply = cmod.executev("cifs access", new String[] {share, "-g", usergroup, rights});
		}
		else
		{
			reply = cmod.executev("cifs access", new String[] {share, usergroup, rights});
		}
		return reply;
	}

	public String DeleteShare(String share) throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		CommandModule cmod = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		return cmod.executev("cifs shares -delete", new String[] {share});
	}

	public String DeleteAccess(String share, boolean isgroup, String usergroup) throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		CommandModule cmod = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String reply;
		if (isgroup)
		{
			reply = cmod.executev("cifs access -delete", new String[] {share, "-g", usergroup});
		}
		else
		{
			reply = cmod.executev("cifs access -delete", new String[] {share, usergroup});
		}
		return reply;
	}

	public Vector LoadFromFiler() throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		Vector result = new Vector(20);
		CIFSShare share = null;

		CommandModule cmod = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String reply = cmod.execute("cifs shares");
		// The listing must start with its "Name" header; any other reply throws before parsing.
		if (!reply.startsWith("Name"))
			throw new CmdParserException();

		CmdStringTokenizer lines = new CmdStringTokenizer(reply, "\n");
		// skip the two header lines
		lines.nextToken();
		lines.nextToken();

		int dex;
		String line;
		String tmps;
		String descr;
		try
		{
			while (lines.hasMoreTokens())
			{
				line = lines.nextToken();
				// Three leading tabs mark an access line that belongs to the last share read.
				if (line.startsWith("\t\t\t"))
				{
					// access level
					String accesslevel = line.substring(3);
					// Lines starting with "**" become CIFSNoAccess entries that keep the text as
					// it is.
					if (accesslevel.startsWith("**"))
					{
						result.addElement(new CIFSNoAccess(share, accesslevel));
						continue;
					}
					if ((dex = accesslevel.indexOf(CIFSAccess.SEPARATOR)) != -1)
					{
						tmps = accesslevel.substring(0, dex);
						// Adding 3 skips the " / " separator.
						descr = accesslevel.substring(dex + 3);

						boolean isgroup;

						// "{uid:" marks a user and "{gid:" a group, and both keep the braces in
						// the name. A plain name ending in "{g}" is a group and loses the suffix,
						// so "staff{g} / Read" gives group "staff" with rights "Read".
						if (tmps.startsWith("{uid:"))
						{
							isgroup = false;
						}
						else if (tmps.startsWith("{gid:"))
						{
							isgroup = true;
						}
						else if (tmps.endsWith("{g}"))
						{
							isgroup = true;
							tmps = tmps.substring(0, tmps.length() - 3);
						}
						else
						{
							isgroup = false;
						}

						result.addElement(new CIFSAccess(descr, tmps, isgroup, share));
					}
				}
				else if (line.startsWith(" "))
				{
					// share option
					tmps = line.trim();
					// The option name keeps its "=", so "... user limit=10" splits into "... user
					// limit=" and "10", which the checks below match.
					dex = tmps.indexOf("=");
					String Optname = tmps.substring(0, dex + 1);
					String Optvalue = tmps.substring(dex + 1);
					result.addElement(new CIFSShareOpt(Optname, Optvalue, share));
					if (Optname.equals("... user limit="))
					{
						share.maxusers = Optvalue;
					}
					else if (Optname.equals("... forcegroup="))
					{
						share.forcegroup = Optvalue;
					}
				}
				else
				{
					// share
					tmps = line.substring(0, 12).trim();
					dex = line.indexOf("  ", 13);
					if (dex == -1)
					{
						dex = line.indexOf(' ', 13);
					}
					String mp = line.substring(13, dex);
					descr = line.substring(dex+1).trim();
					result.addElement(share = new CIFSShare(tmps, mp, descr));
				}
			}
		}
		catch (Exception e) {	}
		return result;
	}
}
