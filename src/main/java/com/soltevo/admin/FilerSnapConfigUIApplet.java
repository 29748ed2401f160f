package com.soltevo.admin;

import com.soltevo.cmd.SnapshotCmdModule;
import com.soltevo.cmd.VolumeCmdModule;
import com.soltevo.gui.ActionTextField;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

/**
* FilerSnapConfigUIApplet is a FilerTaskUIApplet designed to show tasks related to
* filer snapshot configuration. This comprises:
*	Reserve space: [2%]
*	#snapshots to keep: weekly [3] nightly [4] hourly [5]
*	Sched for hourly snaps
*
*/
public class FilerSnapConfigUIApplet extends FilerTaskUIApplet
{
	Button reloadConfigButton, saveConfigButton;
	Choice volumeChoice;
	ActionTextField reserveField, weeklyField, nightlyField,
							hourlyField;
	HourSetting hourSetting;
	String volumeName;
	Font bold;

	public void
	init()
	{
		super.init();

		bold = dialogManager.getBoldFixedFont();

		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(grid);

		// Top band: Volume: [choice]
		Panel volPanel = newVolPanel();
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		grid.setConstraints(volPanel, c);
		add(volPanel);

		// small spacer below the volume band
		Label secondSpacer = new Label("");
		// The 4-point font keeps the empty label only a few pixels tall, so it acts as a thin
		// vertical gap.
		secondSpacer.setFont(new Font("Courier", Font.BOLD, 4));
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(secondSpacer, c);
		add(secondSpacer);

		// second left spacer for centering
		Label leftSpacer = new Label("");
		leftSpacer.setFont(new Font("Courier", Font.BOLD, 4));
		// Width 1 with weightx 1.0 lets this spacer take spare width on the left of the row it
		// shares with the left pane.
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		grid.setConstraints(leftSpacer, c);
		add(leftSpacer);

		// Left pane: Snapshot configuration
		SettingsPanel left = new SettingsPanel(this);
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;

		grid.setConstraints(left, c);
		add(left);

		// Right pane: Sched for hourly snapshots
		Label spacer2 = new Label("");
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(spacer2, c);
		add(spacer2);

		SettingsPanel right = new SettingsPanel(this);
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(right, c);
		add(right);

		// Built with a null config manager. This applet fills it through setText and reads it
		// through getText for each volume.
		right.addLabeledField("Schedule for Hourly Snapshots",
				1, hourSetting =
				new HourSetting(null, dialogManager, "snapshot.schedule", false, 0.85), "", 1, "snap_help.html#schedule");

		// end sides

		Panel buttons = new Panel();
		reloadConfigButton = new Button("Reload");
		buttons.add(reloadConfigButton);
		saveConfigButton = new Button("Save");
		buttons.add(saveConfigButton);
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(buttons, c);
		add(buttons);

		// Left pane contents

		Label titleL =
				new Label("Snapshot Configuration", Label.CENTER);
		titleL.setFont(bold);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		left.gridBag.setConstraints(titleL, c);
		left.add(titleL);

		// small space to pad out the top edge
		Label spacer1 = new Label("");
		spacer1.setFont(new Font("Courier", Font.BOLD, 4));
		left.addNonField(spacer1);

		left.addLabeledField("Snapshot Reserve: ",
				reserveField = new ActionTextField(4), "%", 0, "snap_help.html#reserve");

		left.addLabeledField("Number of weekly snapshots to keep: ",
				weeklyField = new ActionTextField(4), "", 0, "snap_help.html#weekly");
		left.addLabeledField("Number of nightly snapshots to keep: ",
				nightlyField = new ActionTextField(4), "", 0, "snap_help.html#nightly");
		left.addLabeledField("Number of hourly snapshots to keep: ",
				hourlyField = new ActionTextField(4), "", 0, "snap_help.html#hourly");

		// space below
		Label spacer3 = new Label("");
		spacer3.setFont(new Font("Courier", Font.BOLD, 6));
		left.addNonField(spacer3);

	}

	private Panel
	newVolPanel()
	{
		Panel p = new Panel();
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		p.setLayout(grid);

		// Top band: Volume: [choice]
		Label volL = new Label("Volume:");
		volL.setFont(bold);
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		grid.setConstraints(volL, c);
		p.add(volL);

		volumeChoice = new Choice();
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		grid.setConstraints(volumeChoice, c);
		p.add(volumeChoice);

		return p;
	}

	public boolean
	action(Event evt, Object o)
	{
		if (evt.target == reloadConfigButton)
			updateVolumeInfo(volumeName);
		else if (evt.target == saveConfigButton)
			saveConfig();
		else if (evt.target == volumeChoice) {
			String chosen = volumeChoice.getSelectedItem();
			if (chosen == null)
				dialogManager.poseAlert("No volume selected!?");
			else
				updateVolumeInfo(chosen);
		}
		return true;
	}

	private void
	saveConfig()
	{
		String password = passwordManager.getPassword(true);

		SnapshotCmdModule mod;
		try {
			mod = new SnapshotCmdModule(filerName, "root", "root", password, false,
				volumeName);
			int intval;
			// Reserve percentage
			// The reserve must parse as a whole integer. Input such as "20%" raises an alert and
			// returns before anything is saved, including the schedule.
			String text = reserveField.getText();
			try {
				intval = Integer.parseInt(text);
			} catch (NumberFormatException ex) {
				dialogManager.poseAlert("Unable to interpret Reserve Percentage: " + text);
				return;
			}

			// The reserve is sent before the schedule. If setReserve throws, the schedule is never
			// sent and the error is shown in an alert.
			mod.setReserve(intval);

			// Schedule uses a fresh module
			mod = new SnapshotCmdModule(filerName, "root", "root", password, false,
				volumeName);

			// Weekly
			String weekly = weeklyField.getText();

			// Nightly
			String nightly = nightlyField.getText();

			// Hourly
			String hourly = hourlyField.getText();

			// The weekly, nightly and hourly counts and the time are sent as typed, without the
			// integer check the reserve gets.
			String time = hourSetting.getText();

			// All four fields: weekly, nightly, hourly, time are passed to the command.
			mod.setSchedule(weekly, nightly, hourly, time);

		} catch (Exception ex) {
			// Any failure during the save is printed to stdout and shown in an alert.
			System.out.println("Exception in saveConfig: " + ex.getMessage());
			String msg = ex.getMessage();
			dialogManager.poseAlert("Error saving snapshot configuration" + (msg != null ? (": " + msg) : "."));
		}
	}

	public void
	reload(boolean getPassword)
	{
		try {
			// Always loads with reload and getPassword both true, whatever argument is passed.
			loadValues(true, true);
		} catch (Exception ex) {
			String msg = ex.getMessage();
			dialogManager.poseAlert("Error loading volumes" + (msg != null ? (": " + msg) : "."));
		}
	}

	void
	loadValues(boolean reload, boolean getPassword) throws Exception
	{
		// Calls with reload false return without contacting the filer or touching the fields.
		if (!reload)
			return;
		String password = passwordManager.getPassword(getPassword);

		// get volume list
		VolumeCmdModule volcmd =
			new VolumeCmdModule(filerName, "root", "root", password, false);
		String rootvol = volcmd.getRootVolumeName();
		String[] volnames = volcmd.getVolumeNames();

		// A name is added only if it is not already in the choice, so repeated reloads do not
		// duplicate entries. The root volume becomes the default selection.
		if (volnames.length > 0) {
			for (int i = 0; i < volnames.length; i++)
				if (!choiceHasItem(volumeChoice, volnames[i]))
					volumeChoice.addItem(volnames[i]);
			volumeChoice.select(rootvol);	// default; user can change
		} else
			dialogManager.poseAlert("No volumes?");

		updateVolumeInfo(rootvol);
	}

	private void
	updateVolumeInfo(String voln)
	{
		// volumeName is set before the query, so Reload and Save target this volume even if the
		// query fails.
		volumeName = voln;
		String password = passwordManager.getPassword(false);
		try {
			SnapshotCmdModule mod = new SnapshotCmdModule(filerName, "root", "root", password,
				false, volumeName);
			// Element 0 of getReserve fills the reserve field. getSched supplies weekly, nightly,
			// hourly and the schedule at indices 0 to 3.
			String[] reserve = mod.getReserve();
			reserveField.setText(reserve[0]);

			String[] sched = mod.getSched();
			weeklyField.setText(sched[0]);
			nightlyField.setText(sched[1]);
			hourlyField.setText(sched[2]);
			hourSetting.setText(sched[3]);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception! e=" + e.getMessage());
			// Blank, so that Save cannot write the previous volume's values to this one.
			reserveField.setText("");
			weeklyField.setText("");
			nightlyField.setText("");
			hourlyField.setText("");
			hourSetting.setText("");
			String msg = e.getMessage();
			dialogManager.poseAlert("Error reading volume " + voln + (msg != null ? (": " + msg) : "."));
		}

		// The schedule field is enabled after every load attempt, whether it succeeded or failed.
		hourSetting.enable(true);
	}

	private boolean
	choiceHasItem(Choice c, String item)
	{
		// Matches by exact string equality.
		for (int i = c.countItems() - 1; i >= 0; i--)
			if (c.getItem(i).equals(item))
				return true;
		return false;
	}
}
