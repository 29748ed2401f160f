/*
 * Shows and changes per-volume settings on the filer: the maximum and current file counts and
 * whether quotas are on. loadValues fills the volume Choice, then calls updateVolumeInfo for the
 * root volume. updateVolumeInfo stores the chosen name in the volumeName field, reads the quota
 * state and file counts, and records the maximum it read in origMaxfiles. saveConfig writes back
 * to that same volumeName, using origMaxfiles to refuse a lower maximum and to skip the maxfiles
 * command when the value is unchanged.
 */
package com.soltevo.admin;

import com.soltevo.cmd.MaxfilesCmdModule;
import com.soltevo.cmd.QuotaCmdModule;
import com.soltevo.cmd.VolumeCmdModule;
import com.soltevo.gui.ActionTextField;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

public class FilerVolumeConfigUIApplet extends FilerTaskUIApplet
{
	Button reloadConfigButton;
	Button saveConfigButton;
	Choice volumeChoice;
	String volumeName;
	ActionTextField maxfilesField;
	ActionTextField currentfilesField;
	Checkbox quotaBox;

	/**
	 * Maximum file count last read for volumeName; -1 when it was not read or not numeric.
	 */
	int origMaxfiles = -1;

	GridBagLayout gridBag;

	public void init()
	{
		super.init();

		gridBag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
        setLayout(gridBag);

		Label volumeAreaLabel = new Label("Volume:");
		volumeAreaLabel.setFont(dialogManager.getBoldFixedFont());
        constraints.anchor = GridBagConstraints.WEST;
		constraints.gridwidth = 1;  // Not end of line
        gridBag.setConstraints(volumeAreaLabel, constraints);
        add(volumeAreaLabel);

		volumeChoice = new Choice();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = constraints.HORIZONTAL;
		gridBag.setConstraints(volumeChoice, constraints);
		this.add(volumeChoice);
		spacer(gridBag);   /* some empty space before panel */

        SettingsPanel p = new SettingsPanel(this);
        constraints.anchor = constraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.setConstraints(p, constraints);
        add(p);
		
		p.addLabeledField("Maximum Number of Files: ", maxfilesField =
		  new ActionTextField(8), /* Size of user input field */ "",
		  0, "volconfig_help.html#maxfiles");
		p.addLabeledField("Current Number of Files: ", currentfilesField =
		  new ActionTextField(8), /* Size of user input field */ "",
		  0, "volconfig_help.html#maxfiles");
		currentfilesField.disable();  /* make currentfiles read-only */
		p.addNonField(new Label(""));		/* blank line spacer */
		p.addLabeledField("Quotas Enabled: ", quotaBox = new Checkbox(), "",
		  0, "volconfig_help.html#quota");

		spacer(gridBag); /* some empty space after panel */

		Panel panel = new Panel();
		reloadConfigButton = new Button("Reload Configuration");
		panel.add(reloadConfigButton);
		saveConfigButton = new Button("Save Configuration");
		panel.add(saveConfigButton);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(panel, constraints);
		this.add(panel);
	}

	private void spacer(GridBagLayout gr)
	{
		Label l = new Label("");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gr.setConstraints(l, gbc);
		this.add(l);
	}

	/**
	 * Handles user input.
	 */
	public boolean action(Event evt, Object arg)
	{
		// see what action we want to take
		if (evt.target == reloadConfigButton)
		{
			// Rereads the volume already selected, without refreshing the volume list.
			updateVolumeInfo(volumeName);
		}
		else if (evt.target == saveConfigButton)
		{
			saveConfig();
		}
		else if (evt.target == volumeChoice) {
			String s = volumeChoice.getSelectedItem();
			if (s == null) {
				dialogManager.poseAlert("No volume selected!?");
			} else {
				updateVolumeInfo(s);
			}
		}
		return true;
	}
	private void saveConfig() {
		// The password is fetched before the number is checked, so it is requested even when the
		// entry is then rejected.
		String passwd = passwordManager.getPassword(true);
		int n;

		String s = maxfilesField.getText();

		try {
			n = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			dialogManager.poseAlert("Unable to interpret number: " + s);
			return;
		}

		// Example: with origMaxfiles 5000, entering 4000 is refused, 5000 writes only the quota
		// setting, and 6000 writes both. When origMaxfiles is -1, any non-negative entry passes
		// and is written.
		if (origMaxfiles > n) {
			dialogManager.poseAlert("You can't decrease the maximum number of files!");
			return;
		}

		try {
			if (n > origMaxfiles) {
				new MaxfilesCmdModule(filerName, "root", "root", passwd, false, volumeName).setMaxfiles(n);
			}
			// Quota state is written on every save that passes the check, changed or not. A save
			// does not update origMaxfiles, so until the next read each further save with the same
			// larger value sends setMaxfiles again.
			new QuotaCmdModule(filerName, "root", "root", passwd, false, volumeName).setEnabled(quotaBox.getState());
		} catch (Exception e) {
			System.out.println("Exception in saveConfig: " + e.getMessage());
			String msg = e.getMessage();
			dialogManager.poseAlert("Error saving configuration" + (msg != null ? (": " + msg) : "."));
		}
	}

	public void reload(boolean prompt)
	{
		try {
			// Unlike kick, which retries, this path shows failures in an alert.
			loadValues(true, true);
		} catch (Exception e) {
			String msg = e.getMessage();
			dialogManager.poseAlert("Error loading volumes" + (msg != null ? (": " + msg) : "."));
		}
	}

	// Fills the volume list and shows the root volume's settings
	void loadValues(boolean force, boolean prompt)
	  throws Exception
	{
		// This local shadows the field; the field only changes in updateVolumeInfo.
		String volumeName;

		// With force false nothing is loaded; kick and reload both pass true.
		if (!force)
			return;

		String passwd = passwordManager.getPassword(prompt);

		VolumeCmdModule volcmd = new VolumeCmdModule(filerName,
		  "root", "root", passwd, false);
		volumeName = volcmd.getRootVolumeName();
		String[] volumes = volcmd.getVolumeNames();
		if (volumes.length > 0) {
			for (int i = 0; i < volumes.length; i++) {
				// Names already in the Choice are skipped, so repeated loads add no duplicates;
				// names no longer reported by the filer stay listed.
				if (!choiceHasItem(volumeChoice, volumes[i]))
					volumeChoice.addItem(volumes[i]);
			}
			volumeChoice.select(volumeName);
		} else {
			dialogManager.poseAlert("No volumes?");
		}

		updateVolumeInfo(volumeName);
	}

	/**
	* Invoke this to update the current information for this volume,
	* on both the maximum/current files fields and the quota enabled.
	*/

	private void updateVolumeInfo(String name) {
		volumeName = name;

		// Asks for the password without prompting, unlike saveConfig.
		String passwd = passwordManager.getPassword(false);

		try {
			// get quota status.
			boolean quotaStatus = new QuotaCmdModule(filerName,
			  "root", "root", passwd, false, volumeName).getEnabled();
			// The checkbox is set before the file counts are read, so if getMaxfiles fails it
			// already shows this volume's quota state while the fields are blanked.
			quotaBox.setState(quotaStatus);
			// get number of files (max and current) for this volume

			String[] files = new MaxfilesCmdModule(filerName,
			  "root", "root", passwd, false, volumeName).getMaxfiles();

			/* note original */
			origMaxfiles = -1;
			try {
				// files[0] is the maximum and files[1] the current count; a non-numeric maximum leaves -1.
				origMaxfiles = Integer.parseInt(files[0]);
			} catch (NumberFormatException e) {
				origMaxfiles = -1;
			}

			maxfilesField.setText(files[0]);
			currentfilesField.setText(files[1]);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception! e=" + e.getMessage());
			// Blank, so that Save cannot write the previous volume's values to this one.
			origMaxfiles = -1;
			maxfilesField.setText("");
			currentfilesField.setText("");
			String msg = e.getMessage();
			dialogManager.poseAlert("Error reading volume " + volumeName + (msg != null ? (": " + msg) : "."));
		}
	}

	private boolean choiceHasItem(Choice c, String item) {
		// Scans from the last item to the first; the order does not matter, since any exact match
		// returns true.
		for (int i = c.countItems() - 1; i >= 0; i--) {
			if (c.getItem(i).equals(item))
				return true;
		}
		return false;
	}
}
