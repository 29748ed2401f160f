/*
 * Runs "sysconfig -v" on the named filer and shows its output in a 22-row fixed-font text area
 * with a Reload button below it. A Reload click goes through reload to loadValues, and the base
 * class's kick also calls loadValues with force on and no prompt. Each load opens a new
 * CommandModule using the password from passwordManager.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.CommandModule;
import com.soltevo.gui.CmdText;

import java.awt.Button;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

public class FilerSysconfigUIApplet extends FilerTaskUIApplet
{
	TextArea sysconfig;
	Button reloadButton;
	boolean loaded = false;

	public void init()
	{
		super.init();

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(gbl);

		/*
		** sysconfig output header
		*/
		Label t;
		// The empty bold label keeps a header row above the area; nothing here sets its text.
		t = new Label("");
		Font boldFixedFont = dialogManager.getBoldFixedFont();
		Font plainFixedFont = dialogManager.getPlainFixedFont();
		t.setFont(boldFixedFont);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(t, gbc);
		this.add(t);

		/**** sysconfig -v *****/
		sysconfig = new CmdText(22, 80, plainFixedFont);
		gbc.fill = gbc.HORIZONTAL;
		// gbc is reused, so these 10-pixel insets and the horizontal weight also apply to the
		// Reload panel added below.
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.weightx = 1;
		gbl.setConstraints(sysconfig, gbc);
		this.add(sysconfig);

		/*
		**	Reload
		*/
		Panel p = new Panel();
		reloadButton = new Button("Reload");
		p.add(reloadButton);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(p, gbc);
		this.add(p);

	}

	/**
	 * Returns true for every event, so no event is passed on, whether or not it came from the
	 * Reload button.
	 */
	public boolean action(Event e, Object what) {
		if (e.target == reloadButton) {
			reload(true);
		}
		return true;
	}

	public void reload(boolean prompt)
	{
		try {
			// Always forces a fresh load that may prompt for the password; loadValues shows its
			// failures.
			loadValues(true, true);
		} catch (Exception e) {}
	}

	void loadValues(boolean force, boolean prompt) throws Exception {

		if (!force && loaded)
		  return;

		// The password is fetched before the area is cleared, so any prompt appears while the old
		// output is still visible.
		String passwd = passwordManager.getPassword(prompt);

		sysconfig.setText("");

		// Any failure is shown in an alert and leaves the area empty; toTop only runs when output
		// came back.
		try {
			CommandModule cmod = new CommandModule(filerName,
			  "root", "root", passwd, false);
			String s = cmod.execute("sysconfig -v");
			if (s != null) {
				sysconfig.setText(s);
				toTop(sysconfig);
			}
		} catch (AuthException e) {
			dialogManager.poseAlert("Password incorrect, please try again.");
		} catch (Exception e) {
			dialogManager.poseAlert("Error communicating with filer.");
		}

		/* enable fields */
		sysconfig.enable(true);

		return;
	}
	/**
	 * Writing the first character back over itself puts the caret at position 0, which scrolls the
	 * area to its top lines.
	 */
	private void toTop(TextArea t)
	{
		t.replaceText(t.getText().substring(0,1), 0,1);
	}
}
