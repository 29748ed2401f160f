/*
 * Base for the filer task applets: holds the filer name, dialog manager and password manager
 * handed over by setConsole, and loads values when the applet starts. start clears stopped and
 * calls kick, which calls loadValues with force on and no prompt. stop only sets the flag, so any
 * later kick returns at once.
 */
package com.soltevo.admin;

import com.soltevo.console.FilerConsolable;
import com.soltevo.gui.DialogManager;
import com.soltevo.util.Debug;

import java.applet.Applet;
import java.awt.Color;

public abstract class FilerTaskUIApplet extends Applet implements KickMe, FilerConsolable
{
	public String filerName;
	public DialogManager dialogManager;
	public PasswordManager passwordManager;

	abstract void loadValues(boolean force, boolean prompt)
	  throws Exception;

	/**
	 * Subclass init methods read fonts from dialogManager, so this has to be called before init.
	 */
	public void setConsole(String filerName,
	  PasswordManager passwordManager, DialogManager dialogManager) {
		this.filerName = filerName;
		this.passwordManager = passwordManager;
		this.dialogManager = dialogManager;
	}

	public void init()
	{
		setBackground(Color.white);
	}

	public void start()
	{
		stopped = false;
		kick();
	}

	public void stop()
	{
		stopped = true;
	}

	boolean stopped;

	// Load the values unless stopped; on failure, retry later
	public void kick()
	{
		if (Debug.isOn)
		  System.out.println("FileTaskUIApplet.kick() called");

		if (stopped) {
			return;
		}

		try {
			loadValues(true, false);
		} catch (Exception e) {
			// Failure, retry in a second
			System.out.println("Exception in FilerTaskUIApplet.kick, msg=" +
			 e.getMessage());
			e.printStackTrace();
			Kicker k = new Kicker(this, 1000);
			k.start();
		}
	}

}
