package com.soltevo.admin;

import com.soltevo.cmd.CommandModule;
import com.soltevo.cmd.RWFileCmdModule;
import com.soltevo.cmd.Rsh;
import com.soltevo.gui.ActionTextField;
import com.soltevo.gui.CmdText;
import com.soltevo.snmp.SnmpSource;
import com.soltevo.snmp.SnmpSourceCallback;
import com.soltevo.snmp.SnmpSourceSwitch;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The applet that implements the CIFS on/off UI.
 */
public class FilerCIFSOnOffUIApplet extends FilerTaskUIApplet implements SnmpSourceCallback 
{
	/** debug flag */
	public static final boolean debug = false;

	/** delay time, actual */
	TextField   delay;
	/** delay time, status */
	TextField   delayrem;
	/** actual time */
	TextField   status;
	/** dump core? */
	Checkbox    dumpcore;

	/** halt button */
	Button      haltButton;
	/** start button */
	Button      startButton;
	/** reboot button (unused) */
	Button      rebootButton;
	/** abort button */
	Button      abortButton;
	/** stop reboot button (unused) */
	Button      stopRebootButton;
	/** sessions listing */
	TextArea    sessions;
	/** label */
	Label       label1;
	/** label */
	Label       label1a;
	/** label */
	Label       label1b;
	/** label */
	Label       shutlabel;
	/** label */
	Label       shutlabel2;
	/** label */
	Label       ntdomlabel;
	/** label */
	Label       filernamlab;
	/** label */
	Label       domname;
	/** domain status? */
	Choice      domainstat;
	/** domain name */
	ActionTextField   domainname;
	/** filer name */
	ActionTextField   filername;

	/** SNMP source */
	SnmpSource snmp_;
	/** original domain name */
	String		origDomain;
	/** timed update thread */
	UpdateThread updateThread;
	/** poor man's onStart -- exec after cmds if/when CIFS starts */
	Vector		afterstartupcmds;
	/** does this have a password? */
	boolean		needpw = false;
	/** administrative password */
	String		adminpass;
	/** flag to indicate that we're performing a "first" update */
	boolean		first = true;
	/** domain status */
	String		domstat = "1";
	/** polled variables named before a password was known, registered once it is */
	Vector		unregistered = new Vector();

	/** stop the update thread */
	protected void finalize () 
	{
		if (updateThread != null) {
			updateThread.stop();
		}
	}

	/** applet loaded? */
	boolean loaded = false;

	int	laststate = -1;
	boolean	lastnt_on;
	// applet state
	boolean	startpress = false;
	int downctr;

	int loadvalctr = 5;
	String lastshare;

	/** save password from prompt -- the password cache will be dead. */
	String savedpassword;

	/** OID for the status flag */
	final static String statOid = ".1.3.6.1.4.1.789.1.1000.1.2.9.0";
	/** OID for the delay */
	final static String delayOid = ".1.3.6.1.4.1.789.1.1000.1.2.10.0";
	/** OID for the NT domain flag */
	final static String domainOid = ".1.3.6.1.4.1.789.1.1000.1.2.11.0";
	/** OID for the NT domain name */
	final static String domainnameOid = ".1.3.6.1.4.1.789.1.1000.1.2.12.0";
	/** OID for the filer name */
	final static String fnameOid = ".1.3.6.1.4.1.789.1.1000.1.2.13.0";
	/** OID for the need password flag */
	final static String needpwOid = ".1.3.6.1.4.1.789.1.1000.1.2.14.0";

	final static int SMBUP = 1;
	final static int SMBDOWN = 2;
	final static int SMBCOMINGUP = 3;
	final static int SMBCOMINGDOWN = 4;
	final static int SMBBROKEN = 5;
	int smbstat = SMBBROKEN;

	public String SmbToString(int state)
	{
		switch(state) {
		case SMBUP:
			return "Up";
		case SMBDOWN:
			return "Down";
		case SMBCOMINGUP:
			return "Coming Up";
		case SMBCOMINGDOWN:
			return "Coming Down";
		case SMBBROKEN:
			return "Unknown";
		}
		return "";
	}


	public void sendS()
	{
		sendSnmp(statOid, false);
	}

	/**
	 * Receive pending SNMP responses.
	 */
	public void setDynamic(Thread urgentflush)
	{
		snmp_.receive();
	}

	/**
	 * Update selected Variable, called back from the SNMP source
	 * @param who		the SNMP source delivering the data
	 * @param oidstr	the OID of the variable
	 * @param req_id	the request id tag
	 * @param error		the numeric form of the value, used when retval is null
	 * @param retval	a string, which is the string-format of the data field
	 *		if available.
	 */
	public void update(SnmpSource who, String oidstr, long req_id, long error, String retval)
	{
		/* link the return value as a string */
		String value = retval == null ? Long.toString(error) : retval;

		if(oidstr.compareTo(domainOid) == 0) { 
			domstat = value;
			if(domstat.compareTo("1") == 0) {
				try { if(domainstat.getSelectedIndex() != 0) { domainstat.enable(); domainstat.select(0); domainstat.disable(); } } catch (Exception e) {}
			}
			if(origDomain == null || domstat.compareTo("1") == 0)
				origDomain = value;

			colorButtons(smbstat, value);
			return;
		}

		if(oidstr.compareTo(needpwOid) == 0) {
			if(value.compareTo("0") == 0)
				needpw = false;
			if(value.compareTo("1") == 0) {
				needpw = true;
				return;
			} else {
				return;
			}
		}
			
		if(oidstr.compareTo(delayOid) == 0) {
			if(delayrem.isEnabled()) {
				/*
				 * We allow remaining delay.
				*/
				int timeval = 0;
				try {
					timeval = Integer.parseInt(value);
				} catch (Exception e) { };

				int minrem = timeval / 60;
				int secrem = timeval - (minrem * 60);
				/* pad seconds to two digits */
				String secx = Integer.toString(secrem);
				if(secx.length() == 1) {
					secx = "0" + secx;
				}
				if(timeval != 0)
					delayrem.setText(Integer.toString(minrem) + ":" + secx);
				else
					delayrem.setText(" ");
			} else {
				delayrem.setText(" ");
			}

			return;
		}
		if(oidstr.compareTo(domainnameOid) == 0) {
			if(value.length() == 0) { value = "WORKGROUP" ; }
			domainname.setText(value);
			return;
		}
		if(oidstr.compareTo(fnameOid) == 0) {
			if(value.length() == 0) { value = filerName.toUpperCase() ; }
			filername.setText(value);
			return;
		}

		if( afterstartupcmds != null && (value.compareTo("7") == 0)) {
			/* we need to exec these commands */

			String cmd;

			while(afterstartupcmds.isEmpty() == false) {
				try {
					cmd = (String) afterstartupcmds.firstElement();
					doit(cmd, false, true);
					updateThread.pause();
					afterstartupcmds.removeElementAt(0);
				} catch (Exception e) { };
			}
			updateThread.polloff();
			savedpassword = null;
		}

		if(value == null || (value.length() == 0) || (value.compareTo("NULL") == 0)) { smbstat = SMBBROKEN; }
		else if(value.compareTo("1") == 0) { smbstat = SMBCOMINGDOWN ; }
		else if(value.compareTo("9") == 0) { smbstat = SMBBROKEN ; }
		else if(value.compareTo("8") == 0) { 
			smbstat = SMBDOWN ; 
			downctr++;
			if(startpress && downctr > 1) {
				dialogManager.poseAlert("CIFS failed to start.  Check your configuration in Configuration:CIFS \nand/or check syslog messages (Status:Messages) to determine the problem.");
				startpress = false;
			}
		}
		else if(value.compareTo("7") == 0) { 
			smbstat = SMBUP ; 
			downctr = 0;
			startpress = false;
		}
		else { smbstat = SMBCOMINGUP ; } 

	    status.setText(SmbToString(smbstat));

		colorButtons(smbstat, domstat);
	}

	/* functions to make the buttons available */
	public void setEnables(boolean b_del, boolean b_dom, boolean b_filer,
			boolean b_domain, boolean b_dela, boolean b_start, boolean b_halt,
			boolean b_abort)
	{
		if(delayrem != null) {
			delayrem.enable(b_del);
			if(b_del == false) {
				delayrem.setText(" ");
			}
		}
		if(shutlabel != null) {
			shutlabel.enable(b_del);
		}	

		if(shutlabel2 != null) {
			shutlabel2.enable(b_del);
		}	

		if (domainstat != null) {
			domainstat.enable(b_dom);
			domainstat.hide();
			domainstat.show();
		}

		if(ntdomlabel != null) {
			ntdomlabel.enable(b_dom);
		}

		if(filername != null) {
			filername.enable(b_filer);
		}
		if(filernamlab != null) {
			filernamlab.enable(b_filer);
		}

		if(domainname != null) {
			domainname.enable(b_domain);
		}
		if(domainstat != null) {
			domainstat.enable(b_domain);
		}
		if(domname != null) {
			domname.enable(b_domain);
		}

		if(startButton != null) {
			startButton.enable(b_start);
		}

		if(haltButton != null) {
			haltButton.enable(b_halt);
		}
		if(label1a != null) label1a.enable(b_halt);
		if(label1b != null) label1b.enable(b_halt);

		if(abortButton != null) {
			abortButton.enable(b_abort);
		}
	}

	/* colorButtons --
	 * called from update with new state info. */
	public void colorButtons(int stat, String domstat )
	{
		boolean nt_on;
		if(domstat == null)
			nt_on = true;
		else
		if(domstat.compareTo("1") == 0)
			nt_on = true;
		else
			nt_on = false;

		if(laststate == stat && lastnt_on == nt_on) {
			return;
		}
		laststate = stat;
		lastnt_on = nt_on;

		/* double-check the domainname and filer name textboxes
		 * delay, delayrem, domain choice,ntdomlabel, filername,filernamlab, domainname,domname, start, 
		 * halt, label1a, label1b, abort
		 */
		if(stat == SMBBROKEN)
			 { setEnables(false, false, false, false,
								 true,  false, false, false); }
		else
		if(stat == SMBDOWN && nt_on == false)
			 { setEnables(false, true,  true,  true,
								 true,  true,  false, false); }
		else 
		if((stat == SMBDOWN) && (nt_on != false))
			 { setEnables(false, false,  false,  false,
								 true,  true,  false, false); }
		else 
		if(stat == SMBCOMINGDOWN)
			 { setEnables(true,  false, false, false,
								 false, false, false, true); }
		else
		if(stat == SMBCOMINGUP)
			 { setEnables(false, false, false, false,
								 false, false, false, false); }
		else 
		if(stat == SMBUP)
			 { setEnables(false, false, false, false,
							 false, false, true,  false); };
	}

	public void init()
	{
		super.init();

		/* register the variables polled from the filer */
		sendSnmp(domainOid, true);
		sendSnmp(statOid, true);
		sendSnmp(delayOid, true);
		sendSnmp(domainnameOid, true);
		sendSnmp(fnameOid, true);
		sendSnmp(needpwOid, true);

		Component c;

		GridBagLayout gbag = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		setLayout(gbag);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new Insets(4, 8, 4, 8);

		c = new Label("PC (user)                 #shares   #files");
		c.setFont(dialogManager.getBoldFixedFont());
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gbag.setConstraints(c, gc);
		add(c);

		sessions = new CmdText(10, 40, dialogManager.getPlainFixedFont());
		gc.insets = new Insets(4, 8, 4, 8);
		gbag.setConstraints(sessions, gc);
		add(sessions);

		gc.ipady = 5;
		gc.insets = new Insets(2, 0, 2, 0);

		c = new Label("CIFS Status: ", Label.RIGHT);
		gc.anchor = GridBagConstraints.EAST;
		gc.gridwidth = 1;
		gbag.setConstraints(c, gc);
		add(c);
		status = new ActionTextField(15);
		status.setEditable(false);
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 1;
		gbag.setConstraints(status, gc);
		add(status);
		status.setText("(wait)");

		gc.anchor = GridBagConstraints.EAST;
		shutlabel = new Label(" Shutdown Delay", Label.RIGHT);
		gc.gridwidth = 1;
		gbag.setConstraints(shutlabel, gc);
		add(shutlabel);

		c = new Label("");
		gc.gridheight = 1;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gbag.setConstraints(c, gc);
		add(c);

		ntdomlabel = new Label("Join NT Domain: ", Label.RIGHT);
		gc.anchor = GridBagConstraints.EAST;
		gc.gridwidth = 1;
		gbag.setConstraints(ntdomlabel, gc);
		add(ntdomlabel);
		domainstat = new Choice();
		domainstat.addItem("Yes");
		domainstat.addItem("No");
		domainstat.select("No");
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 1;
		gbag.setConstraints(domainstat, gc);
		add(domainstat);

  		shutlabel2 = new Label("Remaining:", Label.RIGHT);
		gbag.setConstraints(shutlabel2, gc);
		add(shutlabel2);

		delayrem = new ActionTextField(3);
		delayrem.setEditable(false);
		gc.fill = GridBagConstraints.NONE;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gbag.setConstraints(delayrem, gc);
		add(delayrem);
		gc.fill = GridBagConstraints.HORIZONTAL;

		filernamlab = new Label("Filer Name for CIFS: ", Label.RIGHT);
		gc.anchor = GridBagConstraints.EAST;
		gc.gridwidth = 1;
		gbag.setConstraints(filernamlab, gc);
		add(filernamlab);
		filername = new ActionTextField(20);
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 1;
		gbag.setConstraints(filername, gc);
		add(filername);
		c = new Label("");
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gbag.setConstraints(c, gc);
		add(c);

		domname = new Label("Domain/Group Name: ", Label.RIGHT);
		gc.anchor = GridBagConstraints.EAST;
		gc.gridwidth = 1;
		gbag.setConstraints(domname, gc);
		add(domname);

		domainname = new ActionTextField(20);
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 1;
		gbag.setConstraints(domainname, gc);
		add(domainname);
		c = new Label("");
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gbag.setConstraints(c, gc);
		add(c);

		gc.gridwidth = 1;
		c = new Label("");
		gbag.setConstraints(c, gc);
		add(c);

		startButton = new Button("Start CIFS");
		gc.anchor = GridBagConstraints.WEST;
		gbag.setConstraints(startButton, gc);
		add(startButton);

		label1b = new Label("Shutdown delay", Label.RIGHT);
		gbag.setConstraints(label1b, gc);
		add(label1b);

		c = new Label("");
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gbag.setConstraints(c, gc);
		add(c);

		gc.gridwidth = 1;
		label1 = new Label("", Label.RIGHT);
		gbag.setConstraints(label1, gc);
		add(label1);

		haltButton = new Button("Shutdown CIFS");
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.WEST;
		gbag.setConstraints(haltButton, gc);
		add(haltButton);

		label1a = new Label("(for CIFS clients):", Label.RIGHT);
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 1;
		gbag.setConstraints(label1a, gc);
		add(label1a);

		delay = new ActionTextField(3);
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		gbag.setConstraints(delay, gc);
		add(delay);
		gc.fill = GridBagConstraints.HORIZONTAL;

		c = new Label("");
		gc.anchor = GridBagConstraints.EAST;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gbag.setConstraints(c, gc);
		add(c);

		delay.setText("5");

		gc.gridwidth = 1;
		label1 = new Label("", Label.RIGHT);
		gbag.setConstraints(label1, gc);
		add(label1);

		abortButton = new Button("Abort Shutdown");
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(2, 0, 8, 0);
		gbag.setConstraints(abortButton, gc);
		add(abortButton);

		// disable everything until the status is known
		setEnables(false, false, false, false, false, false, false, false);
		colorButtons(SMBBROKEN, null);

		/* start the periodic update thread */
		updateThread = new UpdateThread(this);
		updateThread.start();
	}

	/**
	 * Action.  Handle/override the standard actions for buttons
	 * and text fields.
	 */
	public boolean action(Event event, Object object)
	{
		if(event.target == abortButton) {
			doit("cifs terminate -t abort");
		}
		if(event.target == haltButton) {
			doit("cifs terminate -t " + delay.getText());
		} else if(event.target == startButton) {

			DoStart();
		}

		return true;
	}

	public void DoStart()
	{

		/* both names are required; warn before permanently joining an NT domain */

		if(domainname.getText().length() == 0 || filername.getText().length() == 0) {
			System.out.println("CIFS On/Off DoStart A6");
			dialogManager.poseAlert("Both the domain name and filer name must be provided.\n");
			return;
		}

		if(origDomain.compareTo("0") == 0 && domainstat.getSelectedItem().compareTo("Yes") == 0) {

			String domaincon = "Once you successfully start CIFS with \"Join NT Domain\" set to \n" +
							   "\"Yes\", your domain and filer names will be set permanently. ";	

			if(dialogManager.poseConfirm("Confirm: " + domaincon) == false) {
				return;
			}
		}

		if(needpw) {
			PasswordCallback pwcall = new PasswordCallback(this);
			dialogManager.posePrompt("The administrative (root) password must be\n" +
							   "set in order to start CIFS.  Select password:", "", pwcall);
		} else {
			ContinueStart(null);
		}
	}

	/* ContinueStart
	 * this calls doit and kicks off start if the password is okay.
	 */
	public void ContinueStart(String rootpass)
	{
		afterstartupcmds = new Vector();
		// set the applet state to engaged
		startpress = true;
		downctr = 0;
		String param = getExistingParams(afterstartupcmds);
		if(param == null) {
			dialogManager.poseAlert("CIFS is not configured.  Go to Configuration:CIFS and Save Changes.\n");
			startpress = false;
			return;
		}
		String startline = "cifs setup " + param; 
		if(domstat.compareTo("1") == 0) {
			/* domain settings are already fixed */			
		} else {
			if(domainstat.getSelectedItem().compareTo("Yes") == 0) {
				startline += " -domain " + domainname.getText();
			} else {
				startline += " -workgroup " + domainname.getText();
			}

			startline += " -name " + filername.getText();

			if(rootpass != null) {
				startline += " -root " + rootpass;
			}
		}

		System.out.println("CIFS On/Off DoStart startline=" +
				(rootpass == null ? startline : startline.replace(" -root " + rootpass, " -root ****")));
		updateThread.pollon();
		savedpassword = passwordManager.getPassword(false);
		doit( startline, false );
	}

	/* getExistingParams
	 * nabs the params from the filer
	 */
	public String getExistingParams(Vector afterstartupcmds)
	{
		String parstr = "";
		
		try {
			String password = passwordManager.getPassword(false);

			RWFileCmdModule r = null;
			try {
				r = new RWFileCmdModule(filerName, "root", "root", password, false);
			} catch (Exception e) {
				return null;
			}

			String contents;
			try {
				contents = r.readFile("/etc/.filerviewcifs.txt");
			} catch (Exception e) {
				contents = null;
			}

			if(contents == null) {
				try {
					contents = r.readFile("/etc/cifsconfig.cfg");
				} catch (Exception e) {
					/* no configuration file found */
					return null;
				}
			}

			StringTokenizer st = new StringTokenizer(contents, "\r\n");
			String line, keyword;
			StringTokenizer cmdst;
			while(st.hasMoreTokens()) {

				line = st.nextToken();
				if(line.startsWith("cifs setup")) {
					try {
						cmdst = new StringTokenizer(line, " \t");
						/* discard "cifs setup" */
						cmdst.nextToken(); cmdst.nextToken();
						/* iterate */
						while(cmdst.hasMoreTokens()) {
							keyword = cmdst.nextToken();	/* key or val */
							if((keyword.compareTo("-name") == 0) || (keyword.compareTo("-domain") == 0) ||
								(keyword.compareTo("-workgroup") == 0)) {
								/* skip its value */
								cmdst.nextToken();
							} else {
								parstr = parstr.concat(keyword + " ");
								parstr = parstr.concat(cmdst.nextToken() + " ");
							}
						}
					} catch (Exception dontworry) {};
				} else if(line.startsWith("cifs shares")) {
					/* hang onto these */
					afterstartupcmds.addElement(line + "\n");
				} else if(line.startsWith("cifs access")) {
					/* hang onto these */
					afterstartupcmds.addElement(line + "\n");
				} else if (line.startsWith("cifs comment")) {
					/* hang onto these */
					afterstartupcmds.addElement(line + "\n");
				}
			}
		} catch (Exception getlost) {
			return null;
		}

		return parstr;
	}

	/* 
	 * Send a command, falling back to the saved password when
	 * none is available from the password manager.
	 */
	public void doit(String cmdline)
	{
		String password = passwordManager.getPassword(true);
		if(password == null) password = savedpassword;
		doit(cmdline, password, false);
	}

	public void doit(String cmdline, boolean docreate)
	{
		String password = passwordManager.getPassword(docreate);
		if(password == null) password = savedpassword;
		doit(cmdline, password, false);
	}

	public void doit(String cmdline, boolean docreate, boolean wait)
	{
		String password = passwordManager.getPassword(docreate);
		if(password == null) password = savedpassword;
		doit(cmdline, password, wait);
	}

	/* actual doit that sends the rsh command out to the filer */
	public void doit(String cmdline, String password, boolean wait)
	{

		if(password == null) return;

		int delayval = 0;
		try {
			delayval = Integer.valueOf(delay.getText()).intValue();
		} catch (NumberFormatException e) {
		} 

		if(delayval < 0) delayval = 0;

		String cmd   = cmdline;

		Rsh rshsend = null;
		try {
			rshsend = new Rsh(filerName);

			String shortpw;
			if(password.length() > 8)
				shortpw = password.substring(0, 8); 
			else
				shortpw = password;
			if (wait == false) {
				Socket s = rshsend.cmdSend("root", "root:" + shortpw, cmd);
				s.getOutputStream().flush();
				s.getOutputStream().close();
			} else {
				try {
					rshsend.cmd("root", "root:" + shortpw, cmd, null);
				}catch(Exception e) {
					System.err.println("Error communicating with filer. (2)");
				}
			}
		} catch(Exception f) {
			System.err.println("Error communicating with filer. (1)");
		}
	}

	/**
	 * Load the CIFS sessions from the filer and rebuild the display.
	 */
	void loadValues(boolean override, boolean rsh) throws Exception
	{
		String password = passwordManager.getPassword(false);

		// without a password at init there is no SNMP source yet: make it once one is known
		if(password != null && first)
			sendS();

		// only poll the sessions every few ticks while a password is known
		if(password != null && loadvalctr < 4) {
			loadvalctr++;
			return;
		} else {
			loadvalctr = 0;
		}

		if(override == false) {
			if(loaded)
				return;
		}

		if(password == null) {
			String nullshare = "<password required>";

			if(lastshare == null) {
				lastshare = nullshare;
			}
			else if(lastshare.compareTo(nullshare) == 0) {
				/* same state as last time */
				return;
			}

			sessions.setText(nullshare);
			sessions.enable(false);
			lastshare = null;
			loadvalctr = 5;		// so the next tick checks again.
			return;
		} else {
			sessions.enable(true);
		}

		try {
			CommandModule cm = new CommandModule(filerName, "root", "root", password, false);
			String cmd = "cifs sessions";
			String shares = cm.execute(cmd) ;

			if (shares == null)
			{
				sessions.setText(""); 
				return;
			}

			shares = shares.trim();

			StringTokenizer st = new StringTokenizer(shares, "\n");
			while (st.hasMoreTokens()) {
				if (st.nextToken().startsWith("====")) {
					break;
				}
			}

			// pushup columns
			if (st.hasMoreTokens())
			{ st.nextToken(); }

			if (st.hasMoreTokens()) {
				/* nextToken("") - return the rest of the text */
				String nextshare = st.nextToken("");

				if(lastshare == null) {
					lastshare = nextshare;
				}
				else if(lastshare.compareTo(nextshare) == 0) {
					/* same state as last time */
					return;
				}

				lastshare = nextshare;
				sessions.setText(nextshare); 
				return; 

			} 
			sessions.setText(""); 

		} catch ( Exception e) {
			sessions.setText(""); 
		}
	}



	/**
	 * Send an SNMP request out to the specified var.  The return (async)
	 * will call back to update, and the *var will update
	 */
	public void sendSnmp(String whattoget, boolean registration)
	{
		String password = passwordManager.getPassword(false);
		if(password == null) {
			System.out.println("No password yet");
			if(registration)
				unregistered.addElement(whattoget);
			return;
		}

		if(first) {
			snmp_ = SnmpSourceSwitch.newSnmpSource(filerName, password);
			while(unregistered.isEmpty() == false) {
				snmp_.addVariable((String) unregistered.firstElement(), this);
				unregistered.removeElementAt(0);
			}
		}

		if(registration)
		{
			snmp_.addVariable(whattoget, this);
		}

		first = false;
		if(!registration) {
			snmp_.send();
		}
	}

}
