/*
 * Reads and edits the filer's CIFS setup settings: whether CIFS is configured and running, server
 * name, workgroup, code page, comment, security mode, authority and WINS servers. ExecSessions
 * loads everything once from the "cifs sessions" reply and a saved configuration file, and every
 * getter and setter calls it first so that values are loaded before they are read or replaced.
 * Setters change only the cached fields and mark them changed. commit then builds a "cifs setup"
 * line and a "cifs comment" line and writes them, together with the kept share and access lines,
 * to /etc/.filerviewcifs.txt. setEnabled instead runs restart or terminate commands directly.
 */
package com.soltevo.cmd;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

public class CIFSCmdModule extends CommandModule
{
	//number of wins servers
	public static final int NUM_WINS = 4;

	/**
	 * False when "cifs sessions" returns nothing or reports that CIFS is not licensed, disabled or
	 * not configured. In that case setEnabled writes the configuration instead of starting the
	 * service.
	 */
	private boolean Configured;
	private boolean Enabled;
	private String Name;
	private String Workgroup;
	private String Codepage;
	private String Comment;
	/**
	 * Once set, later calls to ExecSessions return at once. setEnabled and a failed file read
	 * clear it so the next call loads again.
	 */
	private boolean SessionsExeced;
	private Vector WINS;		//strings
	private String Semantics;
	private String Authority;
	/**
	 * Kept verbatim and written back after the setup lines by commit, so existing share
	 * definitions survive a settings change.
	 */
	private StringBuffer Shares;//cifs shares and cifs access lines of the configuration
	/**
	 * commit writes nothing unless this is set.
	 */
	private boolean changed;	//a session parameter has changed.

	public CIFSCmdModule()
	{
		new CommandModule();
		new CmdParserException();
		new CmdStringTokenizer("");
		new RWFileCmdModule();
	}

	public CIFSCmdModule(String name)
	{
		super(name);
		SessionsExeced = false;
		changed = false;
		WINS = new Vector(NUM_WINS);
	}

	public CIFSCmdModule(String name, String localUser, String remoteUser, String password, boolean echoMode)
	{
		super(name, localUser, remoteUser, password, echoMode);
		SessionsExeced = false;
		changed = false;
		WINS = new Vector(NUM_WINS);
	}

	// reads the CIFS state and the saved configuration once
	void ExecSessions()	throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		if (SessionsExeced)
		{
			return;
		}

		// defaults

		Enabled = false;
		// The default name is the filer name in upper case, cut to 15 characters, so
		// "storage-node-alpha" becomes "STORAGE-NODE-AL".
		Name = filername.toUpperCase();
		if (Name.length() > 15) {
			Name = Name.substring(0, 15);
		}
		Workgroup = "WORKGROUP";
		Codepage = "";
		Comment = "";
		Semantics = "PC";
		Authority = "*automatic";
		WINS.removeAllElements();

		Shares = new StringBuffer();

		// check for not licensed etc.

		CommandModule cmod = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String prresp = cmod.execute("cifs sessions").trim();
		Configured = prresp.length() != 0 && !prresp.startsWith("CIFS is not licensed") && !prresp.startsWith("CIFS is disabled") && !prresp.startsWith("CIFS not configured");
		// Counts as running only when configured and the reply does not start with "CIFS not
		// running".
		Enabled = Configured && !prresp.startsWith("CIFS not running");
		int dex;
		dex = prresp.indexOf("Code Page");
		if (dex != -1) {
			// Skip the 9 characters of "Code Page" and one separator. The code page runs to the
			// next space, or to the end of the reply.
			dex += 10;
			// For example, a reply containing "Code Page 850 Users 3" yields Codepage "850".
			int end = prresp.indexOf(' ', dex);
			Codepage = prresp.substring(dex, end != -1 ? end : prresp.length());
		}

		SessionsExeced = true;

		String resp = null;
		RWFileCmdModule rwmod = null;

		try
		{
			rwmod = new RWFileCmdModule(filername, "root", "root", password, false);
				// try the saved copy first, then cifsconfig.cfg
			try
			{
				resp = rwmod.readFile("/etc/.filerviewcifs.txt");
			}
			catch (Exception e) {}

			// The fallback is also taken when the saved copy reads as null. If cifsconfig.cfg
			// is missing too, the defaults stand; any other failure returns with them.
			if (resp  == null)
				resp = rwmod.readFile("/etc/cifsconfig.cfg");
		}
		catch (CmdParserException e)
		{
			// Neither file exists: CIFS was never set up and the defaults stand. Left unread, the
			// next setter's load would reset the values set before it.
			resp = "";
		}
		catch (Exception e)
		{
			// Clearing the flag makes the next getter or setter retry the whole load; the defaults
			// set above stay in place until then.
			SessionsExeced = false;
			return;
		}

		StringTokenizer stokf;
		String ln;
		CmdStringTokenizer stoknl;
		// Each line of the file is handled on its own. Lines starting with "cifs shares" or "cifs
		// access" are kept in Shares, "cifs setup" lines fill the settings, and a "cifs comment"
		// line sets Comment. An exception abandons only the rest of the current line.
		stokf = new StringTokenizer(resp, "\n");

		while (stokf.hasMoreTokens())
		{
			try
			{
				ln = stokf.nextToken();

				if (ln.startsWith("cifs shares"))
				{
					Shares.append(ln + "\n");
				}
				if (ln.startsWith("cifs access"))
				{
					Shares.append(ln + "\n");
				}
				if (ln.startsWith("cifs setup"))
				{
					stoknl = new CmdStringTokenizer(ln, " \t");
					String token = stoknl.nextToken(3);

					// Options are checked in the fixed order -w, -name, -workgroup, -domain,
					// -security, -cp, each step moving token on to the next one. An option out of
					// that order is not read.
					if (token.compareTo("-w") == 0)
					{
						token = stoknl.nextToken();
						// Every token up to the next one beginning with "-" is taken as a WINS
						// server.
						while (token.charAt(0) != '-')
						{
							WINS.addElement(token);
							token = stoknl.nextToken();
						}
					}
					if (token.compareTo("-name") == 0)
					{
						Name = stoknl.nextToken();
						token = stoknl.nextToken();
					}
					if (token.compareTo("-workgroup") == 0)
					{
						Workgroup = stoknl.nextToken();
						token = stoknl.nextToken();
					}
					// -domain is handled like -workgroup
					if (token.compareTo("-domain") == 0)
					{
						Workgroup = stoknl.nextToken();
						token = stoknl.nextToken();
					}
					if (token.compareTo("-security") == 0)
					{
						Semantics = stoknl.nextToken();
						// Stored in upper case, so "pc" in the file reads back as "PC".
						Semantics = Semantics.toUpperCase();
						token = stoknl.nextToken();
					}
					if (token.compareTo("-cp") == 0)
					{
						Codepage = stoknl.nextToken();
						token = stoknl.nextToken();
					}
				}
				// cifs comment "..."
				if (ln.startsWith("cifs comment"))
				{
					int dex2 = ln.indexOf('"');
					if (dex2 != -1)
					{
						int end = ln.lastIndexOf('"');
						// Takes the text between the first and the last double quote, so cifs
						// comment "Main office" gives Main office.
						Comment = ln.substring(dex2 + 1, end > dex2 ? end : ln.length() - 2);
					}
				}
			}
			catch(Exception e)
			{
			}
		}
		SessionsExeced = true;
	}

	public boolean getEnabled() throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		return Enabled;
	}

	public void setEnabled(boolean newEnabled) throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		// No command is sent when the state already matches.
		if (Enabled == newEnabled)
		{
			return;
		}
		// When CIFS is not configured it cannot be started by command. Enabling forces changed and
		// writes the configuration through commit; disabling does nothing.
		if (!Configured)
		{
			if (newEnabled)
			{
				changed = true;
				commit();	//writes the configuration file
			}
			return;
		}

		CommandModule cmod = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String reply;
		String arg;

		if (newEnabled)
		{
			arg = "cifs restart";
		}
		else
		{
			arg = "cifs terminate";
		}
		reply = cmod.execute(arg).trim();

		// Success is judged from the reply, which must mention "CIFS server is running." exactly
		// when enabling. A terminate whose reply still says the server is running therefore
		// throws.
		if ((reply.indexOf("CIFS server is running.") != -1) != newEnabled)
		{
			throw new CmdParserException("Error occured running '" + arg + "'");
		}
		// Makes the next getter read the new state from the filer.
		SessionsExeced = false;
	}	

	public String getName() throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		return Name;
	}

	public String getWorkgroup() throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		return Workgroup;
	}

	public String getCodepage() throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		return Codepage;
	}

	public String getComment() throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		return Comment;
	}

	public StringBuffer getShares() throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		return Shares;
	}

	public String[] getWINS() throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		String[] result = new String[WINS.size()];
		for (int q = 0; q < result.length; q++)
		{
			result[q] = WINS.elementAt(q).toString();
		}
		return result;
	}

	public String getSemantics() throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		return Semantics;
	}

	public String getAuthority() throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		return Authority;
	}

	public void setName(String newName) throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		// The change is only marked here; nothing reaches the filer until commit.
		changed = true;
		this.Name = newName;
	}

	public void setWorkgroup(String newWorkgroup) throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		changed = true;
		this.Workgroup = newWorkgroup;
	}

	public void setCodepage(String newCodepage) throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		changed = true;
		this.Codepage = newCodepage;
	}

	public void setComment(String newComment) throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		changed = true;
		this.Comment = newComment;
	}

	public void setAuthority(String newAuthority) throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		changed = true;
		this.Authority = newAuthority;
	}

	public void setSemantics(String newSemantics) throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		changed = true;
		this.Semantics = newSemantics;
	}

	public void setWINS(String winsa, int indx) throws CmdParserException, AuthException, UnknownHostException, IOException
	{
		ExecSessions();
		changed = true;

		// Pads the list with empty strings so that any index is valid. For example, setWINS("x",
		// 2) on an empty list gives "", "", "x".
		while (WINS.size() <= indx)
		{
			WINS.addElement("");
		}

		WINS.setElementAt(winsa, indx);
	}

	// writes the changed settings to the saved configuration file
	public void commit() throws CmdParserException, AuthException, IOException, UnknownHostException
	{
		// Nothing is written unless a setter or setEnabled marked a change.
		if (!changed)
		{
			return;
		}

		CommandModule cmod = new CommandModule(filername, localUser, remoteUser, password, echoMode);
		String arg = "cifs setup ";
		String warg = "";
		
		// Every value is checked for line breaks, because a break would split the single setup
		// line into several lines that ExecSessions reads apart.
		for (int q = 0; q < WINS.size(); q++)
		{
			checkSingleLine((String)WINS.elementAt(q));
			warg += (String)WINS.elementAt(q) + ' ';
		}
		checkSingleLine(Name);
		checkSingleLine(Workgroup);
		checkSingleLine(Semantics);
		checkSingleLine(Codepage);
		checkSingleLine(Comment);
		if (warg.length() > 0)
		{
			// Options are written in the same order that ExecSessions reads them back. For
			// example, WINS servers a and b with name SRV give "cifs setup -w a b   -name SRV".
			arg += "-w " + warg + ' ';
		}

		if (Name.length() > 0)
		{
			arg += " -name " + Name;
		}

		if (Workgroup.length() > 0)
		{
			arg += " -workgroup " + Workgroup;
		}

		if (Semantics.length() > 0)
		{
			arg += " -security " + Semantics;
		}

		if (Codepage.length() > 0)
		{
			arg += " -cp " + Codepage;
		}
		arg += "\ncifs comment \"" + Comment + "\"";

		// the configuration may only be changed while CIFS is stopped
		String reply = cmod.execute("cifs");
		// A plain "cifs" reply that contains "CIFS not" counts as stopped. Any other reply throws
		// before the file is touched.
		if (reply.indexOf("CIFS not") == -1)
		{
			throw new CmdParserException("You must terminate CIFS before changing configuration.  Go to Task \nAssistants:CIFS On/Off to shut down.");
		}
		

		RWFileCmdModule rwmod = null;

		try
		{
			rwmod = new RWFileCmdModule(filername, "root", "root", password, false);
			// Overwrites the saved copy that ExecSessions reads first, followed by the kept share
			// and access lines.
			rwmod.writeFile("/etc/.filerviewcifs.txt", arg + '\n' + Shares.toString());
		}
		catch (Exception e)
		{
			throw new CmdParserException("Unable to save CIFS configuration.\n");
		}

	}

	// each setting has to stay on its own line of the configuration file
	private static void checkSingleLine(String value) throws CmdParserException
	{
		// A null value passes the check.
		if (value != null && (value.indexOf('\n') != -1 || value.indexOf('\r') != -1))
		{
			throw new CmdParserException("CIFS settings may not contain line breaks.\n");
		}
	}
}
