/*
 * Builds an applet that shows host, uptime, percent-full and refresh labels above four strip
 * charts, all read from one SnmpSource. init() creates the source, the widgets and the variables,
 * and it keeps each strip's LineTechnique in lineList_. The thread held in kicker_ runs run(),
 * which polls the source with send()/receive(), repaints, and then sleeps sleep_ seconds. The
 * refresh Choice reaches action(), which changes sleep_, resets every strip and interrupts the
 * sleep. setConsole() has to come before init() for its host and password to be used.
 */
package com.soltevo.meter;

import com.soltevo.admin.KickMe;
import com.soltevo.admin.Kicker;
import com.soltevo.admin.PasswordManager;
import com.soltevo.console.FilerConsolable;
import com.soltevo.gui.DialogManager;
import com.soltevo.gui.LogoWidget;
import com.soltevo.gui.StripMultiWidget;
import com.soltevo.gui.StripWidget;
import com.soltevo.gui.TrafficWidget;
import com.soltevo.snmp.SnmpSource;
import com.soltevo.snmp.SnmpSourceSwitch;

import java.applet.Applet;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

public class AtAGlance extends Applet implements Runnable, KickMe, FilerConsolable {
	public static final Color
		SlateBlue = new Color(106,  90, 0xce),
		CadetBlue = new Color( 95, 158, 160),
		plum      = new Color(221, 160, 221),
		IndianRed = new Color(205,  92,  92),
		Black     = new Color(  0,   0,   0),
		DarkSalmon= new Color(233, 150, 122),
		RoyalBlue1= new Color( 72, 118, 255),
		DarkBlue  = new Color(  0,   0, 139);

	public static final Color NfsOpsColor = new Color(92, 92, 160);
	public static final Color HttpOpsColor = new Color(92, 205, 92);
	public static final Color CifsOpsColor = IndianRed;
	public static final Color StripColor = CadetBlue;

	public static final boolean debug = false;

	/**
	 * Resolved in init(): the constructor or setConsole value comes first, then the "host" applet
	 * parameter, then the host of the document base.
	 */
	private String			host_;
	private PasswordManager	passwordManager_;
	private SnmpSource		snmp_;

	private Panel			cardp_;
	/**
	 * Identity of the polling thread: run() keeps looping only while this still equals the thread
	 * running it, so assigning null or another thread ends the loop.
	 */
	private volatile Thread	kicker_;
	private boolean			stopped_ = false;

	/**
	 * Parallel to refreshValues_: the label at index i names the value at index i, so both arrays
	 * must keep the same length and order.
	 */
	private String[] refreshStrings_ = {
		"1 sec", "5 sec", "10 sec", "30 sec", "1 min", "5 min", "10 min"
	};
	/**
	 * Seconds between polls; run() multiplies by 1000, so the last entry, 10*60, sleeps 600000 ms.
	 */
	private int[] refreshValues_ = {
		1, 5, 10, 30, 60, 5*60, 10*60
	};
	/**
	 * Index 2 selects "10 sec", which init() copies into sleep_ as 10.
	 */
	private int sleepIndex_ = 2;
	private int sleep_;

	/**
	 * Holds each strip's LineTechnique so that action() can reset all of them when the refresh
	 * interval changes.
	 */
	private Vector lineList_;

	public AtAGlance() { super(); }

	public AtAGlance(String host) {
		super();
		host_ = host;
	}

	public void init() {
		// The whole build sits in one try, so an exception stops the layout at that point and is
		// only printed.
		try {
		if (host_ == null) {
			host_ = getParameter("host");
			if (host_ == null) {
				host_ = getDocumentBase().getHost();
			}
		}
		String passwd = null;

		if (passwordManager_ != null) {
			passwd = passwordManager_.getPassword(false);
		}
		// The password has to be read before the source is made, because the source receives it
		// here.
		snmp_ = SnmpSourceSwitch.newSnmpSource(host_, passwd);

		sleep_ = refreshValues_[sleepIndex_];

		lineList_ = new Vector();

		// layouts
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc;
		Panel pan;

		//////////////
		// Top Panel
		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			GridBagLayout iGb = new GridBagLayout();
			GridBagConstraints iGbc;
			GridBagConstraints trafGbc;
			GridBagConstraints lGbc;
			GridBagConstraints rGbc;

			iGbc = new GridBagConstraints();
			iGbc.anchor = GridBagConstraints.EAST;
			trafGbc = new GridBagConstraints();
			trafGbc.anchor = GridBagConstraints.EAST;
			lGbc = new GridBagConstraints();
			lGbc.anchor = GridBagConstraints.NORTHEAST;
			rGbc = new GridBagConstraints();
			rGbc.anchor = GridBagConstraints.NORTHEAST;
			// Spans ten rows and ends the row, so the right label list sits beside the left list
			// and takes the rest of the row.
			rGbc.gridheight = 10;
			rGbc.gridwidth = GridBagConstraints.REMAINDER;
			pan = new Panel();

			GridBagLayout sGb = new GridBagLayout();
			GridBagConstraints sGbc = new GridBagConstraints();
			sGbc.gridheight = GridBagConstraints.REMAINDER;
			sGbc.gridwidth = GridBagConstraints.REMAINDER;

			setLayout(gb);
			setBackground (Color.white);

			// logo
			{
				LogoWidget lw = new LogoWidget();
				iGb.setConstraints(lw, iGbc);
				pan.add(lw);
			}
			// traffic

			{
				TrafficWidget traf = new TrafficWidget(2, 15);
				// UpDown is handed the same snmp_ and drives the traffic widget through a
				// TrafficSignal.
				UpDown ud = new UpDown(snmp_);
				ud.start(new TrafficSignal(traf));
				iGb.setConstraints(traf, trafGbc);
				pan.add(traf);
			}

			// labels

			LabelList lpan; LabelList rpan;
			lpan = new LabelList();
			rpan = new LabelList();
			lpan.setup(); rpan.setup();

			{
				DisplayVariable right;
				LabelTechnique tech;

				tech = new LabelTechnique(host_);
				right = new StaticDisplayVariable(host_);
				right.setTechnique(tech);
				lpan.add("Filer:  ", right, tech);
			}

			{
				DisplayVariable right;
				LabelTechnique tech;

				right = new UptimeVariable(snmp_);
				// For uptime the technique is built from a fixed sample string rather than from
				// the value; for the host it is built from the host name itself.
				tech = new LabelTechnique("9999+99:99:99");
				right.setTechnique(tech);
				rpan.add("Up Time:  ", right, tech);
			}

			{
				LabelTechnique tech;
				PercentFullVariable percent = new PercentFullVariable(snmp_,
					new VarOID(".1.3.6.1.4.1.789.1.5.4.1.6.1"), "full");
				tech = new LabelTechnique("000% full");
				percent.setTechnique(tech);
				lpan.add("/:  ", percent, tech);
			}

			{
				Choice choice = new Choice();
				ChoiceDisplayVariable choiceVariable = new ChoiceDisplayVariable(choice);
				choiceVariable.initOptions(refreshStrings_);
				// Starts on sleepIndex_ so that the displayed choice matches the initial sleep_.
				choice.select(sleepIndex_);
				ChoiceTechnique choiceTechnique = new ChoiceTechnique(choice);
				choiceVariable.setTechnique(choiceTechnique);
				rpan.add("Refresh:  ", choiceVariable, choiceTechnique);
			}
			// add labels to panels
			iGb.setConstraints(lpan, lGbc);
			pan.add("Labels1", lpan);
			iGb.setConstraints(rpan, rGbc);
			pan.add("Labels2", rpan);

			gb.setConstraints(pan, gbc);
			add(pan);
		}

		//////////
		// Line
		//////////
		{
			pan = new Panel();
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			Line line;
			line = new Line();
			ScalingAlgorithm scaler;
			scaler = new  BinaryScaler(100, 25);
			scaler.setHistoryLength (75);
			scaler.setRecompute (10);
			// The strip height is taken from the scaler's current scaling value, cast to int.
			StripMultiWidget sw = new StripMultiWidget((int)scaler.scalingValue(), 150, 60);
			LineTechnique tech = new StripMultiTechnique("MMMMMM", scaler,
				0, sw);
			DisplayVariable dv;
			// Stacks three DisplayVariables, each with its own colour; the third is a single
			// DisplayVariable fed by seven delta counters.
			DisplayCollectionVariable dcv =
				new DisplayCollectionVariable(snmp_);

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
			// The collection gets its technique through line.add, while single variables below
			// call setTechnique first.
			line.add("Network File Ops/sec", dcv, tech);
			lineList_.addElement(tech);

			// A fixed scale of 100 with a history of one sample.
			ScalingAlgorithm cpuScaler = new ConstantScaler(100);
			cpuScaler.setHistoryLength (1);
			cpuScaler.setRecompute (10000);
			// strip height comes from the ops scaler
			StripWidget ssw = new StripWidget((int)scaler.scalingValue(), 150, 60, StripColor);
			tech = new LineTechnique("MMMMMM", cpuScaler, 0, ssw);
			dv = new CpuBusyVariable(snmp_);
			dv.setTechnique(tech);
			line.add("CPU Busy %", dv, tech);
			lineList_.addElement(tech);

			// One scaler serves both the input and output strips: input uses id 0, and output uses
			// the id returned by addScaler().
			scaler = new BinaryScaler(100, 25);
			scaler.setHistoryLength (75);
			scaler.setRecompute (10);
			ssw = new StripWidget((int)scaler.scalingValue(), 150, 60, StripColor);
			LineTechnique inTech = new LineTechnique("MMMMMM", scaler, 0, ssw);
			DeltaVarOID var = new DeltaVarOID(".1.3.6.1.4.1.789.1.2.2.2.0");
			dv = new DisplayVariable(snmp_, var);
			dv.setTechnique(inTech);
			line.add("Network Input KB/sec", dv, inTech);
			lineList_.addElement(inTech);

			int nid = scaler.addScaler();
			ssw = new StripWidget((int)scaler.scalingValue(), 150, 60, StripColor);
			LineTechnique outTech = new LineTechnique("MMMMMM", scaler, nid, ssw);
			var = new DeltaVarOID(".1.3.6.1.4.1.789.1.2.2.3.0");
			dv = new DisplayVariable(snmp_, var);
			dv.setTechnique(outTech);
			line.add("Network Output KB/sec", dv, outTech);
			lineList_.addElement(outTech);
			pan.add("Line", line);

			gb.setConstraints(pan, gbc);
			add(pan);
		}
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Handles only the refresh Choice; any other event is printed to stderr, and true is returned
	 * in every case.
	 */
	public boolean action(Event evt, Object arg) {
		if (evt.target instanceof Choice) {
			Choice choice = (Choice)evt.target;
			int s = choice.getSelectedIndex();
			// Picking the interval already in use changes nothing, so nothing is reset or
			// interrupted.
			if (s == sleepIndex_) { return true; }

			sleepIndex_ = s;
			sleep_ = refreshValues_[sleepIndex_];
			// Each strip's history restarts, so samples taken at the old interval are not mixed
			// with new ones.
			Enumeration e = lineList_.elements();
			while (e.hasMoreElements()) {
				LineTechnique ltf = (LineTechnique)e.nextElement();
				ltf.reset();
			}
			// Cuts the current sleep short: run() catches InterruptedException and polls at once
			// at the new interval; for example, choosing "30 sec" sets sleep_ to 30 and the next
			// sleep lasts 30000 ms.
			if (kicker_ != null) {
				try {
					kicker_.interrupt();
				} catch (Exception ex) { ; }
			}
		} else {
			System.err.println("action "+evt);
		}

		return true;
	}

	/**
	 * Calls paint directly and skips the background clear that the default AWT update performs.
	 */
	public synchronized void update(Graphics g) {
		paint(g);
	}

	public void run () {
		Thread me = Thread.currentThread();
		boolean firstTime = true;

		while (kicker_ == me) {
			snmp_.send();
			// A failed receive replaces snmp_ with a copy made by SnmpSourceSwitch before the next
			// poll.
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
	 * A thread is made only when none is held; calling start again on an already started thread
	 * throws, and the exception is swallowed.
	 */
	public void start() {
		if (kicker_ == null) {
			kicker_ = new Thread(this);
		}
		try {
			kicker_.start();
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Clearing the reference lets run() leave its loop after the current sleep ends.
	 */
	public void stop() {
		kicker_ = null;
	}

	public void destroy() {
		kicker_ = null;
	}

	/**
	 * Does nothing when stopped_ is set or when a thread is already held in kicker_.
	 */
	public void kick() {
		if (stopped_) return;
		if (kicker_ == null) {
			kicker_ = new Kicker(this, 0);
			kicker_.start();
		}
	}

	/**
	 * Keeps only the host and the password manager; the DialogManager is not stored.
	 */
	public void setConsole(String host, PasswordManager pm, DialogManager dm) {
		host_ = host;
		passwordManager_ = pm;
	}
}
