/*
 * Lists the snapshots of a chosen volume and runs new, rename and delete on them. loadValues fills
 * volumeChoice with volume names, selects the root volume (or the first volume when no root name
 * comes back) and calls updateVolumeInfo. updateVolumeInfo fetches the snapshot table into
 * snapshots and shows one column of each row in snapshotList. Rename and delete map the list's
 * selected index back into snapshots, so the two are filled together. New and rename pose a prompt
 * with a callback object, and newSnapshotCallback and renameSnapshotCallback run the command and
 * then reload.
 */
package com.soltevo.admin;

import com.soltevo.cmd.SnapshotCmdModule;
import com.soltevo.cmd.VolumeCmdModule;
import com.soltevo.gui.ActionList;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;

/**
* FilerSnapManagerUIApplet is a FilerTaskUIApplet designed to show tasks related to
* snapshot managing: a list of the current snapshots of a volume with
*
*		  [  Reload  ]  [  New  ]  [  Rename  ]  [  Delete  ]
*/
public class FilerSnapManagerUIApplet extends FilerTaskUIApplet
{
	List snapshotList;
	Button reloadButton, newButton, renameButton,
						deleteButton;
	Choice volumeChoice;
	/**
	 * Volume that every snapshot command targets; only updateVolumeInfo sets it.
	 */
	String volumeName;
	Font bold;
	/**
	 * Row i is shown as list item i: column 6 is the displayed line and column 5 is the name
	 * passed to rename and delete.
	 */
	String[][] snapshots;

	public void
	init()
	{
		super.init();

		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(grid);

		// Top band: Volume: [choice]

		Label spacer_0a = new Label("");
		// Spacers on both sides get weightx 1.0 and horizontal fill, so extra width is split
		// between them and the label and choice stay centered; weightx is never reset, so later
		// components also carry 1.0.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.gridwidth = 1;
		grid.setConstraints(spacer_0a, c);
		add(spacer_0a);

		Label volL = new Label("Volume:");
		// bold must be set here, before makeListPanel runs, because that method applies it to the
		// list titles.
		bold = dialogManager.getBoldFixedFont();
		volL.setFont(bold);
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		grid.setConstraints(volL, c);
		add(volL);

		volumeChoice = new Choice();
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		grid.setConstraints(volumeChoice, c);
		add(volumeChoice);

		Label spacer_0b = new Label("");
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(spacer_0b, c);
		add(spacer_0b);

		// small space to pad out the edge
		Label spacer1 = new Label("");
		// A 4-point font keeps this empty row short.
		spacer1.setFont(new Font("Courier", Font.BOLD, 4));
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(spacer1, c);
		add(spacer1);


		// List of snaps, command buttons
		Panel buttons = makeListPanel();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(buttons, c);
		add(buttons);

		// large space at bottom to pad the edge
		Label spacer2 = new Label("");
		spacer2.setFont(new Font("Courier", Font.BOLD, 12));
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		grid.setConstraints(spacer2, c);
		add(spacer2);
	}

	Panel
	makeListPanel()
	{
		Panel p = new Panel();
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		p.setLayout(grid);

		Label left = new Label("");
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = 1;
		grid.setConstraints(left, c);
		p.add(left);

		// The title line for the list
		Label titleL =
			new Label("  %/used       %/total  date          name");
		// The header and the list both use fixed-width fonts, so the header's columns line up over
		// the list text.
		titleL.setFont(bold);
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(titleL, c);
		p.add(titleL);

		Panel labels = new Panel();
		labels.setLayout(new BorderLayout());
		Label topL = new Label("Current");
		topL.setFont(bold);
		labels.add("North", topL);
		Label bottomL = new Label("Snapshots");
		bottomL.setFont(bold);
		labels.add("South", bottomL);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = 1;
		grid.setConstraints(labels, c);
		p.add(labels);

		snapshotList = new ActionList(400, 10);
		snapshotList.setFont(dialogManager.getPlainFixedFont());
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		grid.setConstraints(snapshotList, c);
		p.add(snapshotList);
		// Starts disabled; loadValues treats an enabled list as already loaded.
		snapshotList.enable(false);

		Panel buttons = new Panel();
		reloadButton = new Button("Reload");
		buttons.add(reloadButton);
		newButton = new Button("New");
		buttons.add(newButton);
		renameButton = new Button("Rename");
		buttons.add(renameButton);
		deleteButton = new Button("Delete");
		buttons.add(deleteButton);
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(buttons, c);
		p.add(buttons);

		return p;
	}

	public void
	updateButtons()
	{
		// Rename and Delete are usable only while a row is selected; this runs after list events
		// and after every refresh.
		String sel = snapshotList.getSelectedItem();
		renameButton.enable(sel != null);
		deleteButton.enable(sel != null);
	}

	public boolean
	action(Event evt, Object o)
	{
		if (evt.target == snapshotList) {
			updateButtons();
		} else if (evt.target == reloadButton) {
			reload(true);
		} else if (evt.target == newButton) {
			newSnapshot();
		} else if (evt.target == renameButton) {
			renameSnapshot();
		} else if (evt.target == deleteButton) {
			deleteSnapshot();
		} else if (evt.target == volumeChoice) {
			String chosen = volumeChoice.getSelectedItem();
			if (chosen == null)
				dialogManager.poseAlert("No volume selected!?");
			else
				updateVolumeInfo(chosen);
		}
		return true;
	}

	public void
	reload(boolean getPassword)
	{
		try {
			// loadValues always gets reload and getPassword as true, whatever getPassword this
			// method receives.
			loadValues(true, true);
		} catch (Exception ex) {
			String msg = ex.getMessage();
			dialogManager.poseAlert("Error loading volumes" + (msg != null ? (": " + msg) : "."));
		}
	}

	public void
	newSnapshot()
	{
		SnapNewCallback cb = new SnapNewCallback(this);
		// "untitled" is the text the prompt starts with.
		dialogManager.posePrompt("Enter a name for the new snapshot",
			"untitled", cb);
	}

	public void
	newSnapshotCallback(String snapname)
	{
		String password = passwordManager.getPassword(true);
		// A null or empty name returns without running a command or reloading.
		if (snapname == null || snapname.equals(""))
			return;
		try {
			SnapshotCmdModule snapcmd = new SnapshotCmdModule(filerName, "root", "root",
				password, false, volumeName);
			snapcmd.createNow(snapname);
		} catch (Exception ex) {
			String msg = ex.getMessage();
			dialogManager.poseAlert("Error creating snapshot" + (msg != null ? (": " + msg) : "."));
		}
		// Reloads even after a failure, so the list shows what the filer now holds.
		reload(false);
	}

	public void
	renameSnapshot()
	{
		// The index is -1 when nothing is selected, and then no prompt appears; the current name
		// is offered as the prompt's starting text.
		int selected = snapshotList.getSelectedIndex();
		if (selected >= 0)
		{
			String oldname = snapshots[selected][5];
			SnapRenameCallback cb =
				new SnapRenameCallback(this, oldname);
			dialogManager.posePrompt("Enter a new name for " +
				"this snapshot", oldname, cb);
		}
	}

	public void
	renameSnapshotCallback(String oldname, String newname)
	{
		// An empty name returns before the password is requested.
		if (newname == null || newname.equals(""))
			return;
		String password = passwordManager.getPassword(true);
		try {
			SnapshotCmdModule snapcmd = new SnapshotCmdModule(filerName,
				"root", "root", password, false, volumeName);
			snapcmd.rename(oldname, newname);
		} catch (Exception ex) {
			String msg = ex.getMessage();
			dialogManager.poseAlert("Error renaming snapshot" + (msg != null ? (": " + msg) : "."));
		}
		reload(false);
	}

	public void
	deleteSnapshot()
	{
		int selected = snapshotList.getSelectedIndex();
		if (selected >= 0)
		{
			String password = passwordManager.getPassword(true);
			String snapname = snapshots[selected][5];

			// Nothing is deleted unless confirmed. A delete failure is shown, and the list is
			// reloaded either way.
			if (dialogManager.poseConfirm("Delete snapshot " + snapname + "?")) {
				try {
					SnapshotCmdModule snapcmd = new
						SnapshotCmdModule(filerName, "root", "root", password, false,
						volumeName);
					snapcmd.delete(snapname);
				} catch (Exception ex) {
					String msg = ex.getMessage();
					dialogManager.poseAlert("Error deleting snapshot" + (msg != null ? (": " + msg) : "."));
				}
				reload(false);
			}
		}
	}

	void
	loadValues(boolean reload, boolean getPassword) throws Exception
	{
		// Example: on the first call with reload false, the list is still disabled from
		// makeListPanel, so loading goes ahead; later calls with reload false do nothing.
		if (!reload && snapshotList.isEnabled())
			return;
		snapshotList.clear();
		String password = passwordManager.getPassword(getPassword);

		// get volume list
		VolumeCmdModule volcmd =
			new VolumeCmdModule(filerName, "root", "root", password, false);
		String rootvol = volcmd.getRootVolumeName();
		// With no root name, the first listed volume is used. With no volumes at all, loading
		// stops and the list stays cleared.
		if(rootvol==null){
			String[] volnames = volcmd.getVolumeNames();
			if(volnames == null || volnames.length == 0){
				System.err.println("FilerSnapManager: Unable to find a volume!?");
				return;
			}else{
				rootvol = volnames[0];
			}
		}
		String[] volnames = volcmd.getVolumeNames();

		// Only names not already in the choice are added, so repeated reloads add no duplicates;
		// names that disappear from the filer stay in the choice.
		if (volnames.length > 0) {
			for (int i = 0; i < volnames.length; i++)
				if (!choiceHasItem(volumeChoice, volnames[i]))
					volumeChoice.addItem(volnames[i]);
			volumeChoice.select(rootvol);	// default; user can change
		} else
			dialogManager.poseAlert("No volumes?");

		// Every reload, including the ones after new, rename and delete, switches the view back to
		// the root volume.
		updateVolumeInfo(rootvol);
		updateButtons();
	}

	private void
	updateVolumeInfo(String voln)
	{
		volumeName = voln;
		// Cleared first. If fetching fails, the list stays empty but is still enabled. The error
		// is only printed, and snapshots keeps its old rows, which no selection can reach.
		snapshotList.clear();
		String password = passwordManager.getPassword(false);
		try {
			SnapshotCmdModule mod = new SnapshotCmdModule(filerName, "root", "root", password,
				false, volumeName);
			snapshots = mod.getList();
			for (int i = 0; i < snapshots.length; i++)
				snapshotList.addItem(snapshots[i][6]);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception! e=" + e.getMessage());
		}

		snapshotList.enable(true);
		updateButtons();
	}

	private boolean
	choiceHasItem(Choice c, String item)
	{
		// Exact, case-sensitive match, scanning from the last item.
		for (int i = c.countItems() - 1; i >= 0; i--)
			if (c.getItem(i).equals(item))
				return true;
		return false;
	}
}
