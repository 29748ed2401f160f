package com.soltevo.console;

import com.soltevo.admin.PasswordManager;
import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.CommandModule;
import com.soltevo.gui.DialogCallback;
import com.soltevo.gui.DialogManager;
import com.soltevo.gui.FindFont;
import com.soltevo.util.Debug;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import jclass.bwt.JCActionEvent;
import jclass.bwt.JCActionListener;
import jclass.bwt.JCItemEvent;
import jclass.bwt.JCItemListener;
import jclass.bwt.JCOutliner;
import jclass.bwt.JCOutlinerEvent;
import jclass.bwt.JCOutlinerFolderNode;
import jclass.bwt.JCOutlinerListener;
import jclass.bwt.JCOutlinerNode;
import jclass.bwt.JCOutlinerNodeStyle;

import netscape.javascript.JSObject;

/**
 * Applet, or standalone application through main, showing an outline tree of filer tasks.
 * Selecting a task starts a TreeSelectionThread for it, and passwords are held per filer name.
 */
public class FilerConsole extends Applet
    implements PasswordManager, DialogManager,
    JCActionListener, JCOutlinerListener, JCItemListener
{
    public static final int inset = 3;
    public static boolean isStandalone = false;		// if running as an app
	// whether to show the cluster (cf) tasks; set from the "cf" parameter
	public static boolean doCF = false; 
    public static Color bgGray = Color.lightGray;
	public static Color bgWhite = Color.white;
	public static Color borderGray = Color.gray;
	static boolean useFile = false;	// use "file:" URLs or not
	static boolean useJavascript = false;	// call JavaScript functions or not
	static String browserCmd = "netscape"; // command to launch browser with
    static String urlDirPrefix = "/na_admin";  // location of HTML and .gif files
	static String urlFilePrefix = "file://";		// file: or https: or http:
	static String filePrefix = ".";		// set with -f

    Hashtable _passwordTable = new Hashtable();
    Applet _currentApplet;
    FilerTask _currentTask;		// FilerTask currently being used (if any)
    boolean _multiFiler = false;	// whether to do "multi filer" stuff or not
    boolean _initialized = false; // whether init() has been called or not
	FilerConsole _thisapplet; // this console, whether this or a new applet
	// bring up a new FilerView applet if this is an applet and this flag is true
	boolean _popup = false;	// true means pop up a new applet 
    Image _smallLogo;			// logo gif at top of page
	Image _leftLogo;
	Image _rightLogo;
	Image _networkLogo;
	Image _applianceLogo;
	String _helpUrl = "/help/filerview.htm"; 	// url of help text for current locn
	Font _plainFont;		// the standard variable-width font used
	Font _boldFont;			// the same as _plainFont but boldface
	Font _plainFixedFont;	// the standard fixed-width font used
	Font _boldFixedFont;	// the same as _plainFixedFont but boldface

	// the top-level window, when the console runs in its own frame
	Frame _frame;		
	TopPanel _topPanel;
	JCOutlinerNodeStyle _folderStyle;
	JCOutlinerNodeStyle _nodeStyle;
	String appletHost; // the host the console was started for
    // the filer we're directing all our commands to
    String _filerName;
	JCOutliner _tree; // upper left outline tree
	FilerConsoleRightPanel _rightPanel;
	FontMetrics _fm;
	
	boolean _startingApplet = false;

	// preferred size, read once from the parameters
	int _prefWidth = -1;
	int _prefHeight = -1;

	private static String FILERVIEW= "FilerView";
    private static String REALTIME = "Real-time Displays";
    private static String FILER    = "Filer";
    private static String DISKS    = "Disks";
    private static String CIFS     = "CIFS";
    private static String NFS      = "NFS";
    private static String HTTP     = "HTTP";
    private static String NETWORK  = "Network";
    private static String SECURITY = "Security";
	
	/**
	 * Each row gives parent folder, label, applet class, a number and a help page. A null class
	 * name marks a folder, and rows under one parent appear in array order.
	 */
	public FilerTask[] _taskList = {
        // top-level folders
        new FilerTask(FILERVIEW,    REALTIME, null, 0, null),
        new FilerTask(FILERVIEW,    FILER,    null, 0, null),
        new FilerTask(FILERVIEW,    DISKS,    null, 0, null),
        new FilerTask(FILERVIEW,    CIFS,     null, 0, null),
        new FilerTask(FILERVIEW,    NFS,      null, 0, null),
        new FilerTask(FILERVIEW,    HTTP,     null, 0, null),
        new FilerTask(FILERVIEW,    NETWORK,  null, 0, null),
        new FilerTask(FILERVIEW,    SECURITY, null, 0, null),
        new FilerTask(FILERVIEW,    "Cluster", null, 0, null),
        // filer    view
        new FilerTask(FILER, "System Configuration",            "com.soltevo.admin.FilerSysconfigUIApplet",        1,     "/help/system_configuration.htm"),
        new FilerTask(FILER, "Operational Status",              "com.soltevo.admin.FilerStatusUIApplet",           1,     "/help/operational_status.htm"),
        new FilerTask(FILER, "Messages",                        "com.soltevo.admin.FilerMessagesUIApplet",         1,     "/help/messages.htm"),
        new FilerTask(FILER, "Syslog Configuration",            "com.soltevo.admin.FilerSyslogFileUIApplet",       3,     "/help/syslog_configuration.htm"),
        new FilerTask(FILER, "Autosupport",                     "com.soltevo.admin.FilerAutosupportConfigUIApplet",2,     "/help/autosupport.htm"),
        new FilerTask(FILER, "Test AutoSupport",                "com.soltevo.admin.FilerAutosupportUIApplet",      3,     "/help/autosupport_test.htm"),
        new FilerTask(FILER, "Set Date/Time",                   "com.soltevo.admin.FilerDateUIApplet",             3,     "/help/set_date_and_time.htm"),
        new FilerTask(FILER, "Date/Timezone",                   "com.soltevo.admin.FilerDateConfigUIApplet",       2,     "/help/date_and_timezone.htm"),
        new FilerTask(FILER, "Shutdown/Reboot",                 "com.soltevo.admin.FilerShutdownUIApplet",         3,     "/help/shutdown_and_reboot.htm"),
        new FilerTask(FILER, "Misc",                            "com.soltevo.admin.FilerMiscConfigUIApplet",       2,     "/help/misc.htm"),
        // cifs     view
        new FilerTask(CIFS,  "CIFS Sessions",                   "com.soltevo.admin.FilerCIFSSessionsUIApplet",     1,     "/help/cifs_sessions.htm"),
        new FilerTask(CIFS,  "On/Off",                          "com.soltevo.admin.FilerCIFSOnOffUIApplet",        3,     "/help/cifs_on_off.htm"),
        new FilerTask(CIFS,  "Share/Access Editor",             "com.soltevo.admin.FilerCIFSSharesUIApplet",       3,     "/help/shares_access_editor.htm"),
        new FilerTask(CIFS,  "Qtree Management",                "com.soltevo.admin.FilerQtreeUIApplet",            3,     "/help/qtree_management.htm"),
        new FilerTask(CIFS,  "Config",                          "com.soltevo.admin.FilerCIFSConfigUIApplet",       2,     "/help/cifs_config.htm"),
        // network  view
        new FilerTask(NETWORK, "Hosts File Editor",             "com.soltevo.admin.FilerHostsFileUIApplet",        3,     "/help/host_file_editor.htm"),
        new FilerTask(NETWORK, "Network Interface Configuration",
                                                                "com.soltevo.admin.FilerIfconfigUIApplet",         3,     "/help/network_interface_configuration.htm"),
        new FilerTask(NETWORK, "Net Groups Editor",               "com.soltevo.admin.FilerNetgroupFileUIApplet",   3,     "/help/net_groups_editor.htm"),
        new FilerTask(NETWORK, "Name Service (DNS, NIS)",       "com.soltevo.admin.FilerNSConfigUIApplet",         2,     "/help/name_service.htm"),
        new FilerTask(NETWORK, "SNMP",                          "com.soltevo.admin.FilerSNMPConfigUIApplet",       2,     "/help/snmp.htm"),
        new FilerTask(NETWORK, "Network Config",                "com.soltevo.admin.FilerNetworkConfigUIApplet",    2,     "/help/network_configuration.htm"),
        // http     view
        new FilerTask(HTTP,  "Translations Editor",             "com.soltevo.admin.FilerTranslationsFileUIApplet", 3,     "/help/translations_editor.htm"),
        new FilerTask(HTTP,  "MIME Types Editor",               "com.soltevo.admin.FilerMimetypesFileUIApplet",    3,     "/help/mime_types_editor.htm"),
        new FilerTask(HTTP,  "Host Prefixes Editor",            "com.soltevo.admin.FilerPrefixesFileUIApplet",     3,     "/help/host_prefixes_editor.htm"),
        new FilerTask(HTTP,  "Config",                          "com.soltevo.admin.FilerHTTPConfigUIApplet",       2,     "/help/http_config.htm"),
        // cluster  view
        new FilerTask("Cluster", "Control and Status",   "com.soltevo.admin.FilerCFControlUIApplet",        3,     "/help/cluster_control_and_status.htm"),
        // nfs      view
        new FilerTask(NFS,   "Exports Editor",                  "com.soltevo.admin.FilerExportsFileUIApplet",      3,     "/help/exports_editor.htm"),
        new FilerTask(NFS,   "Config",                          "com.soltevo.admin.FilerNFSConfigUIApplet",        2,     "/help/nfs_configuration.htm"),
        // disks    view
        new FilerTask(DISKS, "Volume/Disk Status",              "com.soltevo.admin.FilerDiskStatusUIApplet",       1,     "/help/volume_and_disk_status.htm"),
        new FilerTask(DISKS, "Volume Status",                   "com.soltevo.admin.FilerVolumeStatusUIApplet",     1,     "/help/volume_status.htm"),
        new FilerTask(DISKS, "Volume Manager",                  "com.soltevo.admin.FilerVolumeUIApplet",           3,     "/help/volume_manager.htm"),
        new FilerTask(DISKS, "Volume Configuration",            "com.soltevo.admin.FilerVolumeConfigUIApplet",     3,     "/help/volume_configuration.htm"),
        new FilerTask(DISKS, "RAID Configuration",              "com.soltevo.admin.FilerRAIDConfigUIApplet",       2,     "/help/raid_configuration.htm"),
        new FilerTask(DISKS, "Quota Report",                    "com.soltevo.admin.FilerQuotaUIApplet",            1,     "/help/quota_report.htm"),
        new FilerTask(DISKS, "Quotas Editor",                   "com.soltevo.admin.FilerQuotasFileUIApplet",       3,     "/help/quotas_editor.htm"),
        new FilerTask(DISKS, "Snapshot Manager",                "com.soltevo.admin.FilerSnapManagerUIApplet",      3,     "/help/snapshot_manager.htm"),
        new FilerTask(DISKS, "Snapshot Config",                 "com.soltevo.admin.FilerSnapConfigUIApplet",       3,     "/help/snapshot_config.htm"),
        new FilerTask(DISKS, "File System",                     "com.soltevo.admin.FilerFSConfigUIApplet",         2,     "/help/file_system.htm"),
        // security view
        new FilerTask(SECURITY, "Change Password",              "com.soltevo.admin.FilerPasswdUIApplet",           3,     "/help/change_passwd.htm"),
        new FilerTask(SECURITY, "Rsh Access Editor",            "com.soltevo.admin.FilerEquivFileUIApplet",        3,     "/help/rsh_access_editor.htm"),
        new FilerTask(SECURITY, "Security Config",               "com.soltevo.admin.FilerSecurityConfigUIApplet",   2,     "/help/security_config.htm"),
        new FilerTask(REALTIME, "Performance Meter",            "com.soltevo.meter.PerfMeter",                     1,     null,      true),
        new FilerTask(REALTIME, "System At-A-Glance",           "com.soltevo.meter.AtAGlance",                     1,     null,      true),
        };
	
	static final int marginleft = 10;	// distance in pixels between ew & browser w
	static final int marginright = 10;	// distance in pixels between ew & browser e
	static final int marginmid = 5;	// distance between upper left & upper right
	static final int margintop = 10;	// distance in pixels between ew & browser n
	static final int marginbottom = 10;	// distance in pixels between ew & browser s

    public FilerConsole() {
		if (Debug.isOn) Debug.println("FilerConsole constructed");
    }
    
	/**
	*	Get a parm value, abstracting the applet/app difference.
	*/
	public String getParameter(String key, String def){
		String value = null;

		// Standalone, parameters come from system properties, e.g. -Dcf=false.
		if (isStandalone) 
			value = System.getProperty(key, def);
		else {
			// Calls Applet's one-argument getParameter, not this method.
			value = getParameter(key);
			if(value == null)
				value = def;
		}
    	return value;
	}

    /**
     *	Construct the applet
     */
    public void init() {
        if (Debug.isOn) Debug.println("FilerConsole init");
		// hide the cluster tasks unless the "cf" parameter is "true"
		doCF = getParameter("cf", "true").equals("true");
		if (!doCF) {
			for (int i = 0; i < _taskList.length; ++i) {
				FilerTask t = _taskList[i];
				// Both parent and label must be non-null before testing, and a null label already
				// means hidden. The "Cluster" folder row matches by its label and its children
				// match by their parent, so renaming that folder stops this from hiding them.
				if (t.parent != null && t.label != null && (t.parent.startsWith("Cluster") || t.label.startsWith("Cluster")))
					t.label = null;		// this makes it invisible to the user
			}
		}
		String regularSizeParam = getParameter("regularfontsize", null);
		String fixedSizeParam = getParameter("fixedfontsize", null);
		int regularSize = 16, fixedSize = 15;
		// A missing or non-numeric size parameter leaves the default of 16 or 15.
		try { regularSize = Integer.parseInt(regularSizeParam); } catch (Exception e) { }
		try { fixedSize = Integer.parseInt(fixedSizeParam); } catch (Exception e) { }
		_plainFont = FindFont.ofMaxHeight("Dialog", 0, regularSize);
		// The bold fonts take the size actually found for the plain ones, so plain and bold text
		// match.
		_boldFont = new Font("Dialog", Font.BOLD, _plainFont.getSize());
		_plainFixedFont = FindFont.ofMaxHeight("Courier", 0, fixedSize);
		_boldFixedFont = new Font("Courier", Font.BOLD, _plainFixedFont.getSize());
		setFont(_plainFont);
		setBackground(bgGray);
		// Layout uses this height to size the top panel.
		_fm = getFontMetrics(getFont());

        if (Debug.isOn) Debug.println("FilerConsole init A, Debug.isOn=" + Debug.isOn);

		if (!isStandalone) {
			// get the document base, which we choose as the default filername...
			URL documentBase = getDocumentBase();
			if (documentBase != null)
				_filerName = documentBase.getHost();
			// the new console replaces this one if this is an applet and _popup is true,
			// otherwise it is this one
			if (_popup)
				_thisapplet = newConsole(_filerName, _filerName, false, false, true);
			else
				_thisapplet = this;
		} else
			// this is an application, thus this _is_ the new console
			_thisapplet = this;

		// _thisapplet may be another console; its missing filer name falls back to this applet's
		// document base host.
		if (_thisapplet._filerName == null && ! isStandalone)
			_thisapplet._filerName = getDocumentBase().getHost();
		
		// Without a filer name init stops before building any component; _initialized stays false,
		// so layout does nothing.
		if (_thisapplet._filerName == null || _thisapplet._filerName.equals("")) {
			System.out.println("No filerName value!?");
			return;
		}

		JCOutlinerNodeStyle fvNodeStyle = new JCOutlinerNodeStyle();
	
		// create the root node
		JCOutlinerFolderNode root = new JCOutlinerFolderNode(null, FILERVIEW);
		root.setUserData(FILERVIEW);
		root.setStyle(fvNodeStyle);

		_folderStyle = new JCOutlinerNodeStyle();
		_folderStyle.setShortcut(true);
		_nodeStyle = new JCOutlinerNodeStyle();
		_nodeStyle.setShortcut(true);
		_nodeStyle.setItemIcon(null); // Use No Icon
	
		_tree = new JCOutliner(root);
		_tree.setFont(_plainFont);
		_tree.getOutliner().setBackground(Color.white);

		_tree.setPreferredSize(400, 300);
	
		_tree.getDefaultNodeStyle().setShortcut(true);
		_tree.addItemListener(this);
		_tree.addActionListener(this);
		_tree.setNodeState(root, 5, true);	// open the root folder

		boolean logo = getParameter("dologo", "true").equals("true");
		// These static flags are only ever switched on here, never off.
		String javascriptParam = getParameter("usejavascript", "false");
		if (javascriptParam.equals("true"))
			useJavascript = true;

		// Read after the debug prints above, so those appear only when debugging was already on.
		String debugParam = getParameter("debug", "false");
		if (debugParam.equals("true"))
			Debug.isOn = true;

		_thisapplet.initImages(logo);

		_rightPanel = new FilerConsoleRightPanel(_thisapplet, logo);
		_topPanel = new TopPanel(this);

		_rightPanel.setLayout(new BorderLayout());
		setLayout(null);
		add(_tree);
		add(_rightPanel);
		add(_topPanel);
		// Set before the resize and layout below, which do nothing while this is false.
		_initialized = true;
		Dimension prefsize = preferredSize();
		_thisapplet.resize(prefsize.width, prefsize.height);
		_thisapplet.layout();

    }

	/**
	*	Switch to another filer and redo the current task, if any.
	*/
	public void setFilerName(String filerName) {
        // Rerunning the current task makes it show data from the new filer; before any task is
        // chosen only the name changes.
        _filerName = filerName;
		if (_currentTask != null) {
           	doTreeSelection(_currentTask);
		}
	}
	
	private void getSizeParameters() {
		// if these have already been set just return
		if (_prefWidth >= 0)
			return;
		_prefWidth = 920; // default width
		_prefHeight = 650;	// default height
		// see if there are some old-style fixed values set
		String widthParam = getParameter("width", null);
		String heightParam = getParameter("height", null);
		// A missing or non-numeric parameter throws here and leaves the default.
		try { _prefWidth = Integer.parseInt(widthParam); } catch (Exception e) { }
		try { _prefHeight = Integer.parseInt(heightParam); } catch (Exception e) { }
	}
	
	public Dimension preferredSize() {
		getSizeParameters();
		return new Dimension(_prefWidth, _prefHeight);
	}
	
	public void layout() {
        // The panels don't exist before init finishes, or when init returned early for lack of a
        // filer name.
        if (!_initialized)
            return;
		Dimension d = size();
		int tlw = d.width / 4;
		if (tlw > 175) tlw = 175;	// a max width
		// Worked example with a 920x650 console and a 16-pixel font height: tlw = 230, capped to
		// 175; tlh = 16*3/2 + 18 = 42; trw = 920 - 175 - 10 - 5 = 730.
		int tlh = _fm.getHeight() * 3 / 2 + 18;
		int trw = d.width - tlw - marginright - marginmid;
		_topPanel.reshape(tlw + marginmid, margintop, trw, tlh);
		int tligh = margintop + tlh + 6;
		// Continuing the example: tligh = 10 + 42 + 6 = 58 and bgh = 650 - 58 - 12 - 10 = 570. The
		// tree is then 165x570 at (10,58) and the right panel 724x564 at (183,61).
		int bgh = d.height - tligh - 12 - marginbottom;
		_tree.reshape(marginleft, tligh, tlw - marginleft, bgh);
		// The inset leaves a 3-pixel gap on each side of the right panel, which paint fills with
		// the border, so inset and the border width must stay equal.
		_rightPanel.reshape(tlw + marginmid + inset, tligh + inset, trw - 2 * inset, bgh - 2 * inset);
	}
	
	public void paint(Graphics g) {
			super.paint(g);		// let components draw themselves first
		// Before init finishes, or when it returned early for lack of a filer name, there is no
		// right panel to draw a border around.
		if (!_initialized)
			return;
		if (_smallLogo != null)
			g.drawImage(_smallLogo, 20, 0, this);
		Rectangle rb = _rightPanel.bounds();	// get the browser panel bounds
		g.setColor(borderGray);
		// draw a 3-pixel-wide gray border around the whole thing
		g.fillRect(rb.x -3, rb.y -3, rb.width +6, 3);	// n border
		g.fillRect(rb.x -3, rb.y -3, 3, rb.height + 6);	// w border
		g.fillRect(rb.x + rb.width, rb.y -3, 3, rb.height + 6);	// e border
		g.fillRect(rb.x -3, rb.y + rb.height, rb.width + 6, 3);	// s border
	}

	// repaint, then draw the logo again
    public void update(Graphics graphics){
		try {
        	super.update(graphics);
		} catch (NoSuchMethodError e) { }
		if (_smallLogo != null)
			graphics.drawImage(_smallLogo, 20, 0, this);
	}

    /**
     *	Initialize the images
     */
    private void initImages(boolean dologo) {
        if (Debug.isOn) Debug.println("initImages called, dologo="+dologo);
		String logoParam;
		URL u;
		// The one-argument Applet form goes through the applet stub; unlike the wrapper above it
		// never reads system properties.
		logoParam = getParameter("logoimage");
		if (logoParam == null)
			logoParam = "/images/netapplogo.gif";
		u = makeURL(logoParam);
		if (u != null)
			_smallLogo = getImage(u);
		if (dologo) {
			_leftLogo = getImage(makeURL("/images/leftlogo.gif"));
			_rightLogo = getImage(makeURL("/images/rightlogo.gif"));
			_networkLogo = getImage(makeURL("/images/network.gif"));
			_applianceLogo = getImage(makeURL("/images/appliance.gif"));
		}
    }
    
    String checkPassword(String filerName, String pw) {
	    try {
	    	// Runs "version" as a probe. An AuthException means the password was rejected, and any
	    	// other failure is reported as a communication error. Returns null only on success.
	    	CommandModule cm = new CommandModule(filerName, "root", "root", pw, false);
            cm.execute("version");
    		// The password is stored before usage is recorded; if recording throws, the catches
    		// below remove it again and return an error message.
    		_passwordTable.put(filerName, pw);	
			recordFilerViewUsage(filerName, pw);
	    } catch (AuthException e) {
			_passwordTable.remove(filerName);
			return ("Password incorrect!");
		} catch (Exception e) {
			_passwordTable.remove(filerName);
    		return ("Error communicating with host: " + filerName);
    	}
		return null; // no error
	} // checkPassword

	public static void recordFilerViewUsage(String filerName, String pw) throws AuthException, IOException {
		String info = "";
		try {
        	Properties p = System.getProperties();
        	info = "(info=" + p.getProperty("java.version") + "," + p.getProperty("os.name") + ")";
		} catch (Exception e) {
			System.out.println("Exception trying to get System.getProperties, e=" + e.getMessage());
		}
    	String cmd = "FilerView checkpassword ok" + info;
              	CommandModule c = new CommandModule(filerName, "root", "root", pw, false);
              	// Sends the usage line to the filer's syslog, e.g. "syslog 1 0 local0 FilerView
              	// checkpassword ok(info=<java.version>,<os.name>)"; info stays empty if the system
              	// properties can't be read.
              	c.executeHidden("syslog 1 0 local0 " + cmd);
	}

	/**
	*	Implementation of PasswordManager's method.  Return the password that the
	*	the user entered (or null if none).
	*/
    public String getPassword(boolean write) {
		// Passwords are kept per filer name, so after setFilerName this returns null until a
		// password is set or checked for the new filer.
		return ((String)(_passwordTable.get(_filerName)));
	}

	/**
	*	Implementation of PasswordManager's method.  Stores the password
	*	for the current filer in the table.
	*/
    public void setPassword(String pw) {
		_passwordTable.put(_filerName, pw);
	}

    public void poseAlert(String s) {
		// Runs on its own thread so the caller doesn't wait for the alert.
		new PoseAlertThread(this, s).start();
	}

	public boolean poseConfirm(String s) {
		return poseConfirm(s, null);
	}
	
	public boolean poseConfirm(String msg1, String msg2) {
		Frame frame = _thisapplet._frame;
		// Without a console frame, a new unshown Frame serves as the dialog owner; it is disposed
		// with the dialog.
		if (frame == null)
			frame = new Frame();
		// if msg2 not given, split msg1 at its first newline
		if (msg2 == null) {
			// Only a second line is split off: text after a second newline is dropped, and the
			// tokenizer skips empty lines. A message without a newline stays as it is.
			StringTokenizer t = new StringTokenizer(msg1, "\n");
			String first = (t.hasMoreTokens() ? t.nextToken() : null);
			String second = (t.hasMoreTokens() ? t.nextToken() : null);
			if (second != null) {
				msg1 = first;
				msg2 = second;
			}
		}
		ConfirmDialog cd = new ConfirmDialog(frame, "FilerView Confirmation", true, msg1, msg2, _plainFont);
		cd.show();
		// Read only after show() returns.
		boolean r = cd.wasOK();	// true if ok button, false if cancel button
		cd.dispose();
		if (frame != _thisapplet._frame)
			frame.dispose();	// the unshown owner made above
		return r;
	}

	public Font getPlainFont() {
		return _plainFont;
	}

	public Font getBoldFont() {
		return _boldFont;
	}

	public Font getPlainFixedFont() {
		return _plainFixedFont;
	}

	public Font getBoldFixedFont() {
		return _boldFixedFont;
	}

	private URL makeURL(String s) { // s = e.g. "/images/network.gif"
		try {
			URL u;
			if (useFile)
				u = new URL(urlFilePrefix + urlDirPrefix + s);
			else {
				// Only the code base's protocol and host are kept; the URL gets that protocol's
				// default port and the path urlDirPrefix + s, e.g. "/na_admin/images/network.gif".
				URL protocolHostBase = getCodeBase();
				u = new URL(protocolHostBase.getProtocol(), protocolHostBase.getHost(), urlDirPrefix + s);
			}
			return u;
		} catch (MalformedURLException e) {
			System.out.println("Exception constructing URL, msg=" + e.getMessage());
			return null;
		}
	}

	public String posePrompt(String s, String s2, DialogCallback c) {
		new PosePromptThread(this, s, c).start();
		return null;	// the answer goes to the callback
	}

	// show the popup frame, centred on the screen
	public void start(){
		if (!isStandalone && _popup) {
			_thisapplet._frame.pack();
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension g = _thisapplet._frame.size();
			// Centres the frame, e.g. a 920x650 frame on a 1280x1024 screen goes to (180,187).
			_thisapplet._frame.move((d.width - g.width) / 2, (d.height - g.height) / 2);
			_thisapplet._frame.show();
		}
	}

	public void stop(){
	}

	public void destroy(){
    }

	// Return a String describing this Applet.

	public String getAppletInfo(){
		return "Applet Information";
	}
	
	// Return the single, or array of, parameter(s) for this Applet.

	public String[][] getParameterInfo(){
		return null;
	}
	
	// Run the console as a standalone application.

	public static void main(String[] args){
		if(args.length < 1) {
			System.err.println("Usage: FilerConsole {hostname}");
			System.exit(1);
		}
		int i = 0;
		// Options come before the filer name, and every option except -g consumes the following
		// argument. Unrecognised options are skipped alone. E.g. "-d /na_admin -g toaster" sets
		// urlDirPrefix, turns on debugging and targets "toaster".
		// The last argument is never read as an option; usage is shown when no filer name is left.
		for ( ; (i < args.length - 1) && args[i].startsWith("-"); /* null */) {
			String item = args[i++];
			if (item.equals("-d")) {
				urlDirPrefix = args[i++];
			} else if (item.equals("-g")) {
				Debug.isOn = true;
			} else if (item.equals("-p")) {
				urlFilePrefix = args[i++];
			} else if (item.equals("-f")) {
				filePrefix = args[i++];
			} else if (item.equals("-b")) {
				browserCmd = args[i++];
			}
		}
		if (i >= args.length || args[i].startsWith("-")) {
			System.err.println("Usage: FilerConsole {hostname}");
			System.exit(1);
		}
		String filerName = args[i];	// might be name or IP address
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (Exception x) {
			System.err.println("Unable to get local host name!?  Using 127.0.0.1");
			host = "127.0.0.1";
		}
		// start() below does nothing when isStandalone is set, so the frame is packed, centred and
		// shown here.
		FilerConsole c = newConsole(filerName, host, true, true, true);
		c.init();
		c.start();
		c._frame.pack();
		
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		c._frame.move((d.width - c._frame.size().width) / 2, (d.height - c._frame.size().height) / 2);
		c._frame.show();
		return;
	}
	
	/* Create a console inside its own frame.
	*/
	public static FilerConsole newConsole(String filerName, String host, boolean isStandalone, boolean multiFiler, boolean popup) {
		FilerConsole fc = new FilerConsole();
		// No task is current yet, so this only stores the name.
		fc.setFilerName(filerName);
		// isStandalone and useFile are static, so these assignments apply to every console in the
		// JVM, not only fc.
		fc.isStandalone = isStandalone;
		fc.useFile = true; // whether doing "file:..." or "http:..." urls for images, etc
		fc.appletHost = host;
		fc._multiFiler = multiFiler;
		fc._frame = new ConsoleFrame(fc);
		fc._frame.setTitle("FilerView");
		fc._frame.add("Center", fc);
		// Applet's getParameter, getDocumentBase and getCodeBase delegate to the stub, so one is
		// needed outside a browser.
		fc.setStub(new FilerConsoleAppletStub(fc, fc));
		return fc;
	}

	public void doCurrentNode() {
		try {
			JCOutlinerNode node = _tree.getSelectedNode();
			// Only leaf nodes carry a FilerTask, while folder nodes carry their label String. For
			// a folder the cast throws and the catch below logs it, as it also does when nothing
			// is selected.
			FilerTask m = (FilerTask)(node.getUserData());
			if (m != null)
				doTreeSelection(m);
			else
				System.out.println("No FilerTask for the current node!?");
		} catch (Exception e) {
			System.out.println("Exception trying to get FilerTask from JCItemEvent, msg=" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void actionPerformed(JCActionEvent e) {
		doCurrentNode();
	}
	
	/** currently-running TreeSelectionThread, to ensure that there's only one of them */
	static TreeSelectionThread selectThread = null;
	
	/* Clear the current screen and bring up the new applet this node refers to.
	*/
	private void doTreeSelection(FilerTask m) {
		// refresh the outline tree
		_tree.repaint();
		// Waits in 250 ms steps until the previous selection thread ends, so at most one
		// TreeSelectionThread runs at a time. The field is static and so is the lock, so this holds
		// across every console in the JVM, and the caller blocks meanwhile.
		synchronized (FilerConsole.class) {
			while (selectThread != null && selectThread.isAlive()) {
				try {
					Thread.sleep(250);
				} catch (Exception e) { }
			}
			selectThread = new TreeSelectionThread(this, m);
			selectThread.start();
		}
	}

	/**
	*	Show the help page for the current location.
	*/
	void doHelp() {
		if (_helpUrl == null) {
			poseAlert("There is no help associated with this page.");
			return;
		}
		showHelp(_helpUrl);
	}

	public void showHelp(String u) {
		URL url = makeURL(u);	// prepend the url prefixes
		if (Debug.isOn) Debug.println("FilerConsole.showHelp u=" + u);
		if (useJavascript) {
			// call Javascript routine which pops up a window and shows help page
			// in it
			try {
				JSObject win = JSObject.getWindow(this);
				// Any failure here, including a null url from makeURL, is logged and falls through
				// to showDocument.
				win.eval("help('" + url.getFile() + "')");
				return;
			} catch (Exception e) {
				System.out.println("Exception trying to call JavaScript, e=" + e.getMessage());
			}
		}
		// First, try the usual way
		AppletContext context = getAppletContext();
		if (context != null && url != null)
			context.showDocument(url, "new");

		else
			System.out.println("showHelp can't help - AppletContext or makeURL failed!");
	}
	
	// from JCItemListener
	public void itemStateChanged(JCItemEvent e) {
		_tree.repaint();		// redraw the selection
	}
	
	// from JCOutlinerListener
	public void outlinerNodeSelectBegin(JCOutlinerEvent e) {
	}
	public void outlinerNodeSelectEnd(JCOutlinerEvent e) {
	}
	public void outlinerFolderStateChangeBegin(JCOutlinerEvent e) {
		JCOutlinerFolderNode node = (JCOutlinerFolderNode)(e.getNode());
		JCOutliner tree = (JCOutliner)(e.getSource());
		if (e.getNewState() == 5) {	// folder opened: add its children
			// Children are built once per opening; without this a repeated open event would add
			// every row again.
			if (node.getChildren() != null)
				return;
			String tab = (String)(node.getUserData());
			for (int i = 0; i < _taskList.length; ++i) {
				FilerTask m = _taskList[i];
				// Only rows whose parent equals this folder's user data are added, in _taskList
				// order. Rows whose label init set to null never appear. A folder's label must
				// equal the parent of each of its children, and the root's user data FILERVIEW
				// matches the top-level rows.
				if (m.label != null && m.parent.equals(tab)) {
					if (m.className == null) {
						JCOutlinerFolderNode sub = new JCOutlinerFolderNode(null, 1, m.label);
						sub.setUserData(m.label);	// looked up when this folder is opened
						sub.setStyle(_folderStyle);
						node.addNode(sub);
					} else {
						JCOutlinerNode n = new JCOutlinerNode(m.label);
						n.setUserData(m);		// The task associated w/this node.
						n.setStyle(_nodeStyle); // Add shortcut to tree elements
						node.addNode(n);
					}
				}					
			}
		} else if (e.getNewState() == 1) {	// folder closed: drop its children
			// Dropping the children makes the next opening rebuild them from _taskList.
			node.setChildren(null);
		}
		// Tells the outliner this folder's children changed so it redraws them.
		tree.folderChanged(node);
	}
	public void outlinerFolderStateChangeEnd(JCOutlinerEvent e) {
	}
	public void outlinerFolderStateChangedEnd(JCItemEvent e) {
	}
}
