/*
 * Builds an applet that shows a logo, a traffic widget and a CardLayout panel holding a single
 * "Meters" card with an ops/sec meter. The meter combines three DisplayVariables into one
 * DisplayCollectionVariable, all reading from one SnmpSource that init() creates. The thread in
 * kicker_ runs run(), which polls that source every sleep_ seconds and repaints until stop()
 * clears the reference. setConsole() has to come before init() for its host and password to be
 * used.
 */
package com.soltevo.meter;

import com.soltevo.admin.PasswordManager;
import com.soltevo.console.FilerConsolable;
import com.soltevo.gui.DialogManager;
import com.soltevo.gui.LogoWidget;
import com.soltevo.gui.TrafficWidget;
import com.soltevo.snmp.SnmpSource;
import com.soltevo.snmp.SnmpSourceSwitch;

import java.applet.Applet;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

public class FrontPanel extends Applet implements Runnable, FilerConsolable {
	public static final Color
		SlateBlue = new Color(106,  90, 0xce),
		CadetBlue = new Color( 95, 158, 160),
		plum = new Color(221, 160, 221),
		IndianRed = new Color(205,  92,  92),
		Black = new Color(  0,   0,   0),
		DarkSalmon = new Color(233, 150, 122),
		RoyalBlue1 = new Color( 72, 118, 255),
		DarkBlue = new Color(  0,   0, 139);

	public static final Color NfsOpsColor = new Color(92, 92, 160);
	public static final Color HttpOpsColor = new Color(92, 205, 92);
	public static final Color CifsOpsColor = IndianRed;
	public static final Color StripColor = CadetBlue;

	public static final boolean debug = false;

	private String host_;
	private PasswordManager passwordManager_;
	private SnmpSource snmp_;
	private volatile Thread kicker_;
	private Panel cardp_;
	/**
	 * A fixed poll interval of 5 seconds; nothing in this class changes it, so run() sleeps 5000
	 * ms each time.
	 */
	private int sleep_ = 5;

	public FrontPanel() { super(); }

	public FrontPanel(String host) {
		super();
		host_ = host;
	}

	public void setConsole(String host, PasswordManager pm, DialogManager dm) {
		host_ = host;
		passwordManager_ = pm;
	}

	public void init() {
		// When neither the constructor nor setConsole gave a host, the host of the document base
		// is used.
		if (host_ == null) {
			host_ = getDocumentBase().getHost();
		}
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		// The logo and the traffic widget share these constraints, and each spans the remaining
		// rows.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.EAST;

		GridBagConstraints iGbc;

		iGbc =  new GridBagConstraints();
		iGbc.anchor = GridBagConstraints.EAST;

		GridBagConstraints cgbc = new GridBagConstraints();

		GridBagConstraints sgbc = new GridBagConstraints();
		sgbc.gridheight = 10;
		sgbc.gridwidth = GridBagConstraints.REMAINDER;

		setLayout(gbl);
		setBackground (Color.white);

		// logo
		LogoWidget lw = new LogoWidget();
		gbl.setConstraints(lw, gbc);
		add(lw);

		String passwd = null;

		if (passwordManager_ != null) {
			passwd = passwordManager_.getPassword(false);
		}
		// The password, when a manager exists, is read before the source is made, because the
		// source receives it here.
		snmp_ = SnmpSourceSwitch.newSnmpSource(host_, passwd);
		{
			TrafficWidget traf = new TrafficWidget(2, 15);
			UpDown ud = new UpDown(snmp_);
			ud.start(new TrafficSignal(traf));
			gbl.setConstraints(traf, gbc);
			add(traf);
		}

		// choice panel
		cardp_ = new Panel();
		// Cards are chosen by name; action() shows the card named by the Choice argument, and
		// "Meters" is the only card added here.
		cardp_.setLayout(new CardLayout());

		// meter panel
		Meter meter = new Meter();

		DisplayCollectionVariable dcv = new DisplayCollectionVariable(snmp_);
		MeterMultiTechnique mt = new MeterMultiTechnique("Ops/sec");
		// Fixes the top of the meter scale at 2000 ops/sec.
		mt.widget().setMaxValue(2000);
		DisplayVariable dv;

		{
			DeltaVarOID var = new DeltaVarOID(".1.3.6.1.4.1.789.1.3.2.2.1.0");
			dv = new DisplayVariable(snmp_, var);
			dcv.attachVariable(dv, NfsOpsColor);
		}
		{
			DeltaVarOID var = new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.3.2.0");
			dv = new DisplayVariable(snmp_, var);
			dcv.attachVariable(dv, HttpOpsColor);
		}
		{
			dv = new DisplayVariable(snmp_);
			dv.attachVariable(new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.2.0"));
			dv.attachVariable(new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.3.0"));
			dv.attachVariable(new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.4.0"));
			dv.attachVariable(new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.5.0"));
			dv.attachVariable(new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.6.0"));
			dv.attachVariable(new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.7.0"));
			dv.attachVariable(new DeltaVarOID(".1.3.6.1.4.1.789.1.1000.1.2.8.0"));
			dcv.attachVariable(dv, CifsOpsColor);
		}
		meter.add("Ops/sec", dcv, mt);

		cardp_.add("Meters", meter);
		gbl.setConstraints(cardp_, cgbc);
		add(cardp_);
	}

	/**
	 * A Choice event switches cardp_ to the card whose name is the selected string; other events
	 * are printed to stderr.
	 */
	public boolean action(Event evt, Object arg) {
		if (evt.target instanceof Choice) {
			CardLayout cl = (CardLayout)(cardp_.getLayout());
			cl.show(cardp_, (String) arg);
		} else {
			System.err.println("action "+evt);
		}

		return true;
	}

	/**
	 * Paints without the background clear that the default AWT update performs.
	 */
	public synchronized void update(Graphics g) {
		paint(g);
	}

	public void run () {
		Thread me = Thread.currentThread();
		boolean firstTime = true;

		while (kicker_ == me) {
			snmp_.send();
			// On a failed receive, snmp_ is replaced with a copy from SnmpSourceSwitch before the
			// next poll.
			if (snmp_.receive()) {
				firstTime = false;
				repaint();
			} else {
				// no response, start over with a fresh source
				snmp_ = SnmpSourceSwitch.copySnmpSource(snmp_);
			}
			try {
				if (sleep_ > 0) { Thread.sleep(sleep_ * 1000);}
			} catch (InterruptedException e) {
				// true when we've received an ``interrupt'' message from
				// another thread.  resume loop.
			} catch (Exception e) {
			}
		}
		if (kicker_ == me) {
			kicker_ = null;
			repaint();
		}
	}

	/**
	 * Has no try here, so starting a thread that is already started throws to the caller.
	 */
	public void start() {
		if (kicker_ == null) {
			kicker_ = new Thread(this);
		}
		kicker_.start();
	}

	/**
	 * run() leaves its loop once kicker_ no longer matches its own thread, after the current
	 * sleep.
	 */
	public void stop() {
		kicker_ = null;
	}
}
