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
import java.util.StringTokenizer;

/**
 * Shows the filer's uptime, netstat -i and df output, and reloads all three when the Reload button
 * is pressed.
 */
public class FilerStatusUIApplet extends FilerTaskUIApplet
{
	Label uptime;
	TextArea netstati;
	TextArea df;
	Button reloadButton;
	boolean loaded = false;

	public void init()
	{
		super.init();

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(gbl);
		gbc.insets = new Insets(0, 10, 0, 10);
		gbc.weightx = 1;
		/*
		**	Uptime
		*/
		Label t;
		t = new Label("Uptime");
		Font boldFixedFont = dialogManager.getBoldFixedFont();
		Font plainFixedFont = dialogManager.getPlainFixedFont();
		t.setFont(boldFixedFont);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(t, gbc);
		this.add(t);

		uptime = new Label("");
		uptime.setFont(plainFixedFont);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(uptime, gbc);
		this.add(uptime);

		/**** netstat -i *****/
		String iStr =
		  "Iface Mtu  Network     Address     Ipkts    Ierrs Opkts    Oerrs Collis Queue ";
		t = new Label(iStr);
		t.setFont(boldFixedFont);
		gbc.fill = gbc.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(t, gbc);
		this.add(t);

		netstati = new CmdText(9, 80, plainFixedFont);
		gbl.setConstraints(netstati, gbc);
		this.add(netstati);

		/**** df *****/
		String dStr =
		  "Filesystem             kbytes       used      avail  capacity  Mounted on";
		t = new Label(dStr);
		t.setFont(boldFixedFont);
		gbc.fill = gbc.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(t, gbc);
		this.add(t);

		df = new CmdText(9, 80, plainFixedFont);
		gbl.setConstraints(df, gbc);
		this.add(df);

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
	 * Returns true for every event, so no event is passed further up, not only Reload presses.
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
			// Always forces a fresh load that may prompt for the password, whatever prompt is
			// passed; loadValues shows its failures.
			loadValues(true, true);
		} catch (Exception e) {}
	}

	void loadValues(boolean force, boolean prompt) throws Exception {

		// Without force, an earlier load is kept.
		if (!force && loaded)
		  return;

		String passwd = passwordManager.getPassword(prompt);

		// Cleared first so a failed command leaves its field blank instead of showing the previous
		// output.
		uptime.setText("");
		netstati.setText("");
		df.setText("");

		CommandModule cmod = new CommandModule(filerName,
		  "root", "root", passwd, false);

		// The first failing command ends the sequence and is shown in an alert; fields already
		// filled keep their text and the rest stay empty.
		try {
			/* uptime */
			String uptimeOutput = cmod.execute("uptime");
			if (uptimeOutput != null) {
				uptime.setText(uptimeOutput.trim());
			}
			/* netstat -i */
			String netstatOutput = cmod.execute("netstat -i");
			if (netstatOutput != null) {
				netstatOutput = netstatOutput.trim();
				/* skip first line */
				StringTokenizer st = new StringTokenizer(netstatOutput, "\n");
				if (st.hasMoreTokens())
				  st.nextToken();
				if (st.hasMoreTokens())
				  netstati.setText(st.nextToken(""));
			}
			/* df */
			String dfOutput = cmod.execute("df");
			if (dfOutput != null) {
				dfOutput = dfOutput.trim();
				/* skip first line */
				StringTokenizer st = new StringTokenizer(dfOutput, "\n");
				if (st.hasMoreTokens())
				  st.nextToken();
				if (st.hasMoreTokens()) {
					df.setText(st.nextToken(""));
				}
			}

		} catch (AuthException e) {
			dialogManager.poseAlert("Password incorrect, please try again.");
		} catch (Exception e) {
			dialogManager.poseAlert("Error communicating with filer.");
		}

		/* adjust textarea caret */
		toTop(netstati);
		toTop(df);

		/* enable fields */
		uptime.enable(true);
		netstati.enable(true);
		df.enable(true);

		return;
	}
	private void toTop(TextArea t)
	{
		// Replacing the first character with itself moves the caret to the start, so the top lines
		// are shown; empty text is skipped, since taking its first character would throw.
		if (t.getText().length() == 0)
			return;
		t.replaceText(t.getText().substring(0,1), 0,1);
	}
}
