package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.CommandModule;
import com.soltevo.cmd.Rsh;
import com.soltevo.console.FilerConsole;
import com.soltevo.gui.ActionTextField;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.StringTokenizer;

/**
* Tab-specific applet class.
*
*/
public class FilerShutdownUIApplet extends FilerTaskUIApplet
{
	private static final boolean debug = true;
	TextField delay;
	Checkbox dumpcore;
	Button
		haltButton, rebootButton, haltNoTakeoverButton;

	public void
	init()
	{
		super.init();

		GridBagLayout gbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gbag);
		gbc.fill = GridBagConstraints.HORIZONTAL;


		// Second row:  [wait]  [input box] minutes (for clients)

		Label waitL = new Label("Wait: ", Label.RIGHT);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridwidth = 1;
		gbag.setConstraints(waitL, gbc);
		add(waitL);

		delay = new ActionTextField(5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = 1;
		gbag.setConstraints(delay, gbc);
		add(delay);

		Label minutes = new Label("minutes (for CIFS clients)");
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbag.setConstraints(minutes, gbc);
		add(minutes);
		delay.setText("5");


		// Third row:  [dump core] ( ) yes
		Label dumpcoreL = new Label("Dump Core: ", Label.RIGHT);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridwidth = 1;
		gbag.setConstraints(dumpcoreL, gbc);
		add(dumpcoreL);

		dumpcore = new Checkbox();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbag.setConstraints(dumpcore, gbc);
		add(dumpcore);

		// Fourth row:  vspace 1 em
		spacer(gbag);

		// Fifth row:  [Halt] [reboot]
		Panel buttons = new Panel();

		haltButton = new Button("Halt");
		buttons.add(haltButton);

		rebootButton = new Button("Reboot");
		buttons.add(rebootButton);

		// The extra halt button is created only when doCF is set. Otherwise the field stays null,
		// which action() checks before comparing.
		if (FilerConsole.doCF) {
			haltNoTakeoverButton = new Button("Halt but Don't Get Taken Over");
			buttons.add(haltNoTakeoverButton);
		}

		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbag.setConstraints(buttons, gbc);
		add(buttons);
	}

	private void
	spacer(GridBagLayout gbag)
	{
		Label b = new Label("");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbag.setConstraints(b, gbc);
		add(b);
	}

	public boolean
	action(Event evt, Object o)
	{
		// Returns true for every event, including ones that match no button.
		if (evt.target == haltButton)
			doit("halt");
		else if (evt.target == rebootButton)
			doit("reboot");
		else if (haltNoTakeoverButton != null &&
			evt.target == haltNoTakeoverButton)
			doit("halt -f");
		return true;
	}

	public void
	doit(String action)
	{
		String password = passwordManager.getPassword(true);
		int delayTime = 0;
		// A non-numeric delay falls back to 0 and a negative one is clamped to 0. Both "abc" and
		// "-3" send "-t 0".
		try { delayTime = Integer.valueOf(delay.getText()).intValue();
			if (delayTime < 0)
				delayTime = 0;
		} catch (NumberFormatException e) {
		}
		// Example: "halt" with Dump Core checked and a delay of 5 gives "halt -d -t 5".
		String cmd = action +
			(dumpcore.getState()? " -d": "") + " -t " + delayTime;

		System.out.println(filerName);
		StringBuffer takenOverBy = new StringBuffer(filerName);
		String statusLine = "";
		takenOverBy.append(" has been taken over by ");

		String cfPassword = passwordManager.getPassword(true);
		CommandModule cfcmd;
		// Without a password no cf queries run, so statusLine stays empty and the takeover check
		// below cannot match.
		if (cfPassword == null)
			cfcmd = new CommandModule();
		else {
			cfcmd = new CommandModule(filerName, "root", "root", cfPassword, false);
			try {
				String partnerInfo = cfcmd.execute("cf partner");
				String result = cfcmd.execute("cf status");
				StringTokenizer tokenize = new StringTokenizer(partnerInfo);
				if (tokenize.hasMoreTokens()) {
					String partnerName = tokenize.nextToken();
					// When the "cf partner" output starts with "Clustered", no partner name is
					// added to the expected message.
					if (partnerName.equals("Clustered") == false)
						takenOverBy.append(partnerName);
				}
				// only the first line of the status output is compared
				StringTokenizer tokens = new StringTokenizer(result,"\n",false);
				if (tokens.hasMoreTokens()) {
					statusLine = tokens.nextToken();
				}
			}
			catch (Exception e) {
			}
		}
		takenOverBy.append(".");

		// Refuse to halt if this filer has been taken over by its partner
		System.out.println("Expected:" + takenOverBy.toString());
		System.out.println("Actual  :" + statusLine);
		// The halt is refused only when the first line of "cf status" equals exactly "<filerName>
		// has been taken over by <partner>.". If the cf queries failed, statusLine is empty and the
		// command is sent.
		if (takenOverBy.toString().equals(statusLine))
			dialogManager.poseAlert("halt: cannot be invoked by partner during takeover");
		else {
			try {
				Rsh rsh = new Rsh(filerName);
				// Only the first 8 characters of the password go into the rsh credential. A
				// 10-character password sends 8.
				String passwdstr =
				(password.length() > 8? password.substring(0,8): password);
				// Only the filer's first reply byte is read, so a refused password raises
				// AuthException; that and any other error are shown in an alert.
				rsh.cmd("root",
						new StringBuffer().append("root:").append(passwdstr).toString(), cmd);
			} catch (AuthException e) {
				dialogManager.poseAlert("Password incorrect, please try again.");
			} catch (Exception e) {
				dialogManager.poseAlert("Error communicating with filer.");
			}
		}
	}

	/**
	 * This tab loads nothing, so reload requests have no effect here.
	 */
	public void
	loadValues(boolean reload, boolean getPassword) throws Exception
	{
	}
}
