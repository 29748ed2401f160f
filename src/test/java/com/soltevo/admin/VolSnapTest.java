/*
 * Drives the snapshot and volume pages by posting AWT events to their buttons, choices and
 * checkboxes and answering the prompt dialogs they open. Each test then checks both the page
 * fields and the Volume objects the filer holds. choose selects an item and then posts the event,
 * because selecting alone fires no handler. prompt fills and accepts the PromptDialog a button
 * opened. run drives the Volume Manager's one-mode-at-a-time form and returns the alert it shows.
 * Each step works on the state the step before left, so the order within a test matters.
 */
package com.soltevo.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.console.PromptDialog;
import com.soltevo.console.TestFiler;

import filer.Volume;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Event;
import java.awt.TextField;

import org.junit.jupiter.api.Test;

/** Disks > Snapshot Manager, Snapshot Config, Volume Manager and Volume Configuration, run as the console runs them. */
class VolSnapTest extends TestFiler {

	static void press(Component b) {
		// This takes any Component, so choices and checkboxes can be fired as well as buttons, and
		// the event carries no argument.
		b.postEvent(new Event(b, Event.ACTION_EVENT, null));
	}

	static void choose(Choice ch, String item) {
		// Choice.select posts no event, so press follows to make the page react as it would to a
		// user pick.
		ch.select(item);
		press(ch);
	}

	/** Types the answer into the prompt the page opened and presses its OK. */
	static void prompt(String text) throws Exception {
		PromptDialog d = TestFiler.dialog(PromptDialog.class);
		// Only the dialog's first child container is searched, and every TextField in it gets the
		// text.
		for (Component k : ((java.awt.Container) d.getComponent(0)).getComponents())
			if (k instanceof TextField)
				((TextField) k).setText(text);
		// gotOk is called directly, as the dialog's OK would call it.
		d.gotOk();
	}

	@Test
	void snapshotManagerCreatesRenamesAndDeletesOnThePickedVolume() throws Exception {
		FilerSnapManagerUIApplet a = (FilerSnapManagerUIApplet) TestFiler.open(c, "Snapshot Manager");
		assertEquals("vol0", a.volumeChoice.getSelectedItem());
		// vol0 starts with four snapshots; a new one appears first in the list.
		assertEquals(4, a.snapshotList.getItemCount());
		press(a.newButton);
		prompt("before_upgrade");
		assertTrue(a.snapshotList.getItem(0).endsWith("  before_upgrade"));
		a.snapshotList.select(0);
		// List.select posts no LIST_SELECT, so the event is posted to make the page enable Rename.
		a.snapshotList.postEvent(new Event(a.snapshotList, Event.LIST_SELECT, 0));
		assertTrue(a.renameButton.isEnabled());
		press(a.renameButton);
		prompt("pre_upgrade");
		assertEquals("pre_upgrade", filer.volume("vol0").snapshots.get(0).name);
		a.snapshotList.select(0);
		// Set before Delete, since the page asks for confirmation; afterwards the list is back to
		// four snapshots.
		TestFiler.confirm(true);
		press(a.deleteButton);
		assertEquals(4, a.snapshotList.getItemCount());
		assertFalse(a.snapshotList.getItem(0).contains("upgrade"));

		// One snapshot of vol1 is removed on the filer directly, so picking vol1 lists three;
		// Reload returns the choice to vol0 and its four.
		filer.volume("vol1").snapshots.remove(0);
		choose(a.volumeChoice, "vol1");
		assertEquals(3, a.snapshotList.getItemCount());
		press(a.reloadButton);
		assertEquals("vol0", a.volumeChoice.getSelectedItem());
		assertEquals(4, a.snapshotList.getItemCount());
	}

	@Test
	void snapshotConfigSavesReserveCountsAndHours() throws Exception {
		FilerSnapConfigUIApplet a = (FilerSnapConfigUIApplet) TestFiler.open(c, "Snapshot Config");
		assertEquals("20", a.reserveField.getText());
		assertEquals("6", a.hourlyField.getText());
		assertEquals("8,12,16,20", a.hourSetting.getText());
		a.reserveField.setText("15");
		a.weeklyField.setText("1");
		// The checkbox index is the hour of day, so unchecking 12 and checking 22 turns
		// "8,12,16,20" into "8,16,20,22".
		a.hourSetting.hourCheckbox[12].setState(false);
		a.hourSetting.hourCheckbox[22].setState(true);
		press(a.saveConfigButton);
		Volume v = filer.volume("vol0");
		assertEquals(15, v.snapReserve);
		assertEquals(1, v.schedWeekly);
		assertEquals("8,16,20,22", v.schedHours);

		// A non-number is refused by the page itself; Reload then reads back the 15 saved earlier.
		a.reserveField.setText("lots");
		press(a.saveConfigButton);
		assertEquals("Unable to interpret Reserve Percentage: lots", TestFiler.alert());
		press(a.reloadConfigButton);
		assertEquals("15", a.reserveField.getText());
		filer.volume("vol1").snapReserve = 5;
		choose(a.volumeChoice, "vol1");
		assertEquals("5", a.reserveField.getText());
		// 150 is a number, so the page sends it, and the filer's refusal comes back wrapped in the
		// page's message.
		a.reserveField.setText("150");
		press(a.saveConfigButton);
		assertEquals("Error saving snapshot configuration: Error occured running 'snap reserve': "
			     + "snap reserve: Invalid reserve percentage '150'.", TestFiler.alert());
		// Reading an offline volume fails, which raises an alert and clears the field.
		filer.volume("vol0").online = false;
		choose(a.volumeChoice, "vol0");
		assertEquals("Error reading volume vol0: Error occured running 'snap reserve'", TestFiler.alert());
		assertEquals("", a.reserveField.getText());
	}

	/** Picks a mode as a click does, names the volume, presses OK and returns the alert shown. */
	static String run(FilerVolumeUIApplet a, Checkbox mode, String vol) throws Exception {
		// The mode is set and its event posted, so the page switches its form as a click would.
		a.selectionGroup.setCurrent(mode);
		press(mode);
		a.volname.setText(vol);
		press(a.okButton);
		return TestFiler.alert();
	}

	@Test
	void volumeManagerRunsEachModeAndShowsTheFilersReply() throws Exception {
		FilerVolumeUIApplet a = (FilerVolumeUIApplet) TestFiler.open(c, "Volume Manager");
		// Auto modes let the filer pick disks; the manual modes send the disks typed into
		// spareDisks.
		assertEquals("Creation of volume 'vol2' with 2 disks has completed.", run(a, a.createAutoCheckbox, "vol2"));
		a.spareDisks.setText("0a.26 0a.27");
		assertEquals("Creation of volume 'vol3' with 2 disks has completed.", run(a, a.createManualCheckbox, "vol3"));
		assertEquals("Addition of 1 disk to volume 'vol2' has completed.", run(a, a.addAutoCheckbox, "vol2"));
		a.spareDisks.setText("0a.99");
		// 0a.99 is not a spare, and the filer's refusal is what the alert shows.
		assertEquals("vol add: Disk '0a.99' is not a spare disk.", run(a, a.addManualCheckbox, "vol3"));
		a.newvolname.setText("vol4");
		assertEquals("Volume 'vol3' renamed to 'vol4'.", run(a, a.renameCheckbox, "vol3"));
		assertEquals("Volume 'vol4' is now offline.", run(a, a.offlineCheckbox, "vol4"));
		assertEquals("Volume 'vol4' is now online.", run(a, a.onlineCheckbox, "vol4"));
		// An online volume cannot be destroyed; once it is set offline on the filer, destroy
		// succeeds.
		assertEquals("vol destroy: Volume 'vol4' is online; take it offline first.", run(a, a.destroyCheckbox, "vol4"));
		filer.volume("vol4").online = false;
		assertEquals("Volume 'vol4' destroyed.", run(a, a.destroyCheckbox, "vol4"));

		// Options mode uses a second radio group: the minra choice plus the RAID group size,
		// applied to vol2.
		a.selectionGroup.setCurrent(a.optionsCheckbox);
		press(a.optionsCheckbox);
		a.optionsGroup.setCurrent(a.minraCheckbox);
		press(a.minraCheckbox);
		a.raidGroupSize.setText("16");
		a.volname.setText("vol2");
		press(a.okButton);
		Volume v = filer.volume("vol2");
		assertEquals("on", v.volOptions.get("minra"));
		assertEquals(16, v.raidsize);
		// Three disks: two from the automatic create and one from the automatic add.
		assertEquals(3, v.disks.size());
		assertNull(filer.volume("vol4"));
		// Once the filer stops, each command fails and the page wraps the connection error in its
		// alert.
		filer.stop();
		assertEquals("Error running 'vol online vol2': Connection refused", run(a, a.onlineCheckbox, "vol2"));
	}

	@Test
	void volumeConfigurationRaisesMaxfilesSetsQuotasAndRefusesALowering() throws Exception {
		FilerVolumeConfigUIApplet a = (FilerVolumeConfigUIApplet) TestFiler.open(c, "Volume Configuration");
		assertEquals("262144", a.maxfilesField.getText());
		assertEquals("19660", a.currentfilesField.getText());
		assertFalse(a.quotaBox.getState());
		a.maxfilesField.setText("300000");
		a.quotaBox.setState(true);
		press(a.saveConfigButton);
		assertEquals(300000, filer.volume("vol0").maxfiles);
		assertTrue(filer.volume("vol0").quotaOn);

		// Lowering maxfiles is refused by the page; Reload shows the 300000 saved before.
		a.maxfilesField.setText("1000");
		press(a.saveConfigButton);
		assertEquals("You can't decrease the maximum number of files!", TestFiler.alert());
		press(a.reloadConfigButton);
		assertEquals("300000", a.maxfilesField.getText());
		assertTrue(a.quotaBox.getState());
		choose(a.volumeChoice, "vol1");
		assertEquals("524288", a.maxfilesField.getText());
		assertFalse(a.quotaBox.getState());
		filer.volume("vol1").online = false;
		a.maxfilesField.setText("600000");
		press(a.saveConfigButton);
		assertEquals("Error saving configuration: Error occured running 'maxfiles', output=maxfiles: Volume 'vol1' is offline.",
			     TestFiler.alert());
		// vol0 is chosen first so that choosing vol1 reads it again, now offline, giving the alert
		// and an empty field.
		choose(a.volumeChoice, "vol0");
		choose(a.volumeChoice, "vol1");
		assertEquals("Error reading volume vol1: Error occured running 'maxfiles'", TestFiler.alert());
		assertEquals("", a.maxfilesField.getText());
	}

	@Test
	void hourListsMapToTheClockFaces() throws Exception {
		// Labels follow a 12-hour clock face: hours 0 and 12 both read "12", and hour 23 reads
		// "11".
		HourSetting h = new HourSetting(null, null, "snapshot.schedule", false, 0.85);
		assertEquals("12", h.hourCheckbox[0].getLabel());
		assertEquals("12", h.hourCheckbox[12].getLabel());
		assertEquals("11", h.hourCheckbox[23].getLabel());
		// setText drops non-numbers and empty items, and getText lists the checked hours in
		// ascending order, so "20,0,x,,12" becomes "0,12,20".
		h.setText("20,0,x,,12");
		assertEquals("0,12,20", h.getText());
		h.setText("");
		assertEquals("", h.getText());
	}
}
