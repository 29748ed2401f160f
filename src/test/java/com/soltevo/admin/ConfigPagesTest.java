/*
 * Opens each configuration page from its task row, edits its settings with the same AWT events a
 * user produces, and then checks three things in order. First it checks the View Changes text,
 * which lists each change as "old -> new" or, for list settings, as "added". Then it checks what
 * Save writes to the filer's options, files and /etc/rc, and finally what the fields show
 * afterwards. The helper at reads a setting by its position in the page's settings vector, so
 * every index below depends on the page's layout order. Several tests save a value the filer
 * refuses and check that the alert quotes the failing command while the other changes still land.
 */
package com.soltevo.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.console.TestFiler;


import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Event;
import java.awt.Scrollbar;
import java.awt.TextField;

import org.junit.jupiter.api.Test;

/** The configuration pages, each run from its task row, edited, viewed, saved and reloaded. */
class ConfigPagesTest extends TestFiler {

	/**
	 * Every page tested here is a FilerConfigUIApplet; a label that opened another kind of applet
	 * would fail with ClassCastException.
	 */
	FilerConfigUIApplet open(String label) {
		return (FilerConfigUIApplet) TestFiler.open(c, label);
	}

	/**
	 * The unchecked cast lets the caller assign straight to the concrete setting type; a wrong
	 * index shows up as ClassCastException at that assignment.
	 */
	@SuppressWarnings("unchecked")
	static <T> T at(FilerConfigUIApplet a, int i) {
		return (T) a.settings.settings.elementAt(i);
	}

	/** Types a value and presses Enter. */
	static void type(TextField t, String s) {
		// The field text is set before the event, as a user types and then presses Enter; the
		// event carries the same string as its argument.
		t.setText(s);
		t.postEvent(new Event(t, Event.ACTION_EVENT, s));
	}

	static void pick(Choice ch, String item) {
		// Choice.select fires no event by itself, so the action event is posted to make the page
		// take the pick.
		ch.select(item);
		ch.postEvent(new Event(ch, Event.ACTION_EVENT, item));
	}

	static void press(Button b) {
		b.postEvent(new Event(b, Event.ACTION_EVENT, b.getLabel()));
	}

	static String view(FilerConfigUIApplet a) throws Exception {
		// The change list comes back through an alert, which TestFiler.alert returns.
		press(a.configPanel.viewChangesButton);
		return TestFiler.alert();
	}

	String rc() {
		return filer.files.get("/etc/rc");
	}

	@Test
	void autosupportSavesAndShowsTheAddressTheFilerRefuses() throws Exception {
		FilerConfigUIApplet a = open("Autosupport");
		ChoiceSetting enable = at(a, 0);
		NTextSetting to = at(a, 2);
		assertEquals("No", enable.getSelectedItem());
		pick(enable, "Yes");
		// Typing into the second field of the multi-field setting appends an address, which View
		// Changes shows as the old list joined with ",ops".
		type(to.fields[1], "ops");
		assertEquals("Configuration changes:\n  Autosupport Enabled: No -> Yes\n"
			+ "  Autosupport To: admin@filer.example -> admin@filer.example,ops", view(a));
		press(a.configPanel.saveChangesButton);
		// The refused command is quoted in the alert.
		assertEquals("Error occured running 'options autosupport.to admin@filer.example,ops': "
			+ "options autosupport.to: ops is not a mail address", TestFiler.alert());
		// The enable option is still saved, and the refused address field goes back to the value
		// on the filer.
		assertEquals("on", filer.options.get("autosupport.enable"));
		assertEquals("admin@filer.example", to.getText());
	}

	@Test
	void miscSavesNdmpAndSavecoreAndReloadDropsEdits() throws Exception {
		FilerConfigUIApplet a = open("Misc");
		ChoiceSetting ndmp = at(a, 0), core = at(a, 1);
		pick(ndmp, "Yes");
		// Picking Yes and then No returns to the loaded value, so no change is left and View
		// Changes is disabled.
		pick(ndmp, "No");
		assertFalse(a.configPanel.viewChangesButton.isEnabled());
		pick(ndmp, "Yes");
		pick(core, "No");
		// The list does not follow the order of the picks; Save Core Files shows the option values
		// on/off, while NDMP shows the choice labels.
		assertEquals("Configuration changes:\n  Save Core Files: on -> off\n  NDMP Enabled: No -> Yes", view(a));
		press(a.configPanel.saveChangesButton);
		assertTrue(filer.execute("ndmpd status", null).startsWith("ndmpd ON."));
		// The rc file gains an "ndmpd on" line and loses its savecore line.
		assertTrue(rc().endsWith("\nndmpd on\n") && !rc().contains("savecore"));
		pick(ndmp, "No");
		// The confirmation is answered before Reload asks about discarding the unsaved pick, and
		// Reload shows the saved Yes with no changes pending.
		TestFiler.confirm(true);
		press(a.configPanel.reloadSettingsButton);
		assertEquals("Yes", ndmp.getSelectedItem());
		assertFalse(a.configPanel.unsavedChanges());
	}

	@Test
	void dateTimezoneSetsTheZoneAndTheRdateHostAndShowsAnUnknownZone() throws Exception {
		FilerConfigUIApplet a = open("Date/Timezone");
		TextSetting zone = at(a, 0), rdate = at(a, 1);
		assertEquals("GMT", zone.getText());
		Component label = a.settings.getComponent(0);
		// The layout check: the label lies wholly left of the zone field, the field fits inside
		// the panel's width, the label overlaps the field vertically, and the rdate field lies
		// below it.
		assertTrue(label.getX() + label.getWidth() <= zone.getX() && zone.getX() + zone.getWidth() <= a.settings.getWidth()
			&& label.getY() < zone.getY() + zone.getHeight() && zone.getY() + zone.getHeight() <= rdate.getY());
		type(zone, "Mars/Olympus");
		type(rdate, "localhost");
		// The rdate host was empty, so its entry reads "  -> localhost".
		assertEquals("Configuration changes:\n  Synchronize Time With:  -> localhost\n  Timezone: GMT -> Mars/Olympus", view(a));
		press(a.configPanel.saveChangesButton);
		// The unknown zone is refused and the field goes back to GMT, while the rdate host, saved
		// in the same pass, keeps localhost.
		assertEquals("Error occured running 'timezone': timezone: unknown time zone Mars/Olympus", TestFiler.alert());
		assertEquals("GMT", zone.getText());
		assertEquals("localhost", rdate.getText());
		type(zone, "Europe/Paris");
		press(a.configPanel.saveChangesButton);
		assertEquals("Current time zone is Europe/Paris\n", filer.execute("timezone", null));
		// The rc file gains the rdate and timezone lines next to each other, in that order.
		assertTrue(rc().contains("\nrdate localhost\ntimezone Europe/Paris\n"));
	}

	@Test
	void cifsConfigWritesTheSetup() throws Exception {
		FilerConfigUIApplet a = open("CIFS > Config");
		TextSetting wins = at(a, 1), comment = at(a, 10);
		ChoiceSetting codepage = at(a, 11);
		// The codepage choice shows a number with a label, while the change list below uses the
		// bare numbers 437 and 850.
		assertEquals("437 (English)", codepage.getSelectedItem());
		type(wins, "10.0.0.5");
		type(comment, "Main store");
		pick(codepage, "850 (Western Europe)");
		// The WINS server is a list entry, so it shows as "added" rather than old -> new.
		assertEquals("Configuration changes:\n  CIFS Wins Server: 10.0.0.5 added\n  CIFS Codepage: 437 -> 850\n"
			+ "  CIFS Comment:  -> Main store", view(a));
		press(a.configPanel.saveChangesButton);
		assertEquals("10.0.0.5", wins.getText());
		assertEquals("Main store", comment.getText());
		assertEquals("850 (Western Europe)", codepage.getSelectedItem());
	}

	@Test
	void nameServiceRefusesDnsWithoutDomainOrServerThenWritesTheFiles() throws Exception {
		FilerConfigUIApplet a = open("Name Service (DNS, NIS)");
		NChoiceSetting hosts = at(a, 0);
		ChoiceSetting dns = at(a, 5);
		// Enabling DNS is checked as it is picked: without a domain, the pick is refused and the
		// choice goes back to No. The domain is checked before the server.
		pick(dns, "Yes");
		assertEquals("Must specify DNS Domain before DNS can be enabled.", TestFiler.alert());
		assertEquals("No", dns.getSelectedItem());
		type((TextSetting) at(a, 6), "example.com");
		pick(dns, "Yes");
		assertEquals("Must specify at least one DNS Server before DNS can be enabled.", TestFiler.alert());
		type((TextSetting) at(a, 7), "10.0.0.2");
		pick(dns, "Yes");
		// Blanking the third choice of the hosts service drops dns from its list.
		pick(hosts.choices[2], "");
		assertEquals("Configuration changes:\n  DNS Enabled: No -> Yes\n  DNS Domain Name:  -> example.com\n"
			+ "  DNS Server: 10.0.0.2 added\n  Hosts Service: files nis dns -> files nis", view(a));
		press(a.configPanel.saveChangesButton);
		assertEquals("on", filer.options.get("dns.enable"));
		// Each file is written with only the lines for the changed values.
		assertEquals("nameserver 10.0.0.2\n", filer.files.get("/etc/resolv.conf"));
		assertEquals("hosts: files nis\n", filer.files.get("/etc/nsswitch.conf"));
		assertEquals("files nis", hosts.getText());
	}

	@Test
	void snmpAddsContactCommunityAndTraphostAndShowsAnUnknownHost() throws Exception {
		FilerConfigUIApplet a = open("SNMP");
		// The communities sit at indexes 3 and 4 and the traphosts from index 9 on; trap1 is the
		// first traphost field.
		CommunitySetting first = at(a, 3), second = at(a, 4);
		TextSetting trap1 = at(a, 9);
		assertEquals("public", first.name.getText());
		type((TextSetting) at(a, 1), "J Smith");
		type(second.name, "private");
		pick(second.perm, "rw");
		type(trap1, "nms9");
		type((TextSetting) at(a, 10), "localhost");
		assertEquals("Configuration changes:\n  SNMP Contact:  -> J Smith\n  SNMP Community: rw private added\n"
			+ "  SNMP Traphost: nms9 added\n  SNMP Traphost: localhost added", view(a));
		press(a.configPanel.saveChangesButton);
		// nms9 is refused, and the first traphost field then shows localhost, the entry that was
		// accepted. The rc file still records both add lines, followed by "snmp init 1".
		assertEquals("Error occured running 'snmp traphost add': snmp traphost: unknown host nms9", TestFiler.alert());
		assertEquals("ro public\nrw private\n", filer.execute("snmp community", null));
		assertEquals("localhost", trap1.getText());
		assertTrue(rc().endsWith("\nsnmp contact \"J Smith\"\nsnmp community add rw private\n"
			+ "snmp traphost add nms9\nsnmp traphost add localhost\nsnmp init 1\n"), rc());
	}

	@Test
	void networkConfigSetsGatewayRoutedAndMtuAndWarnsOfTheReboot() throws Exception {
		FilerConfigUIApplet a = open("Network Config");
		TextSetting gateway = at(a, 0);
		assertEquals("127.0.0.1", gateway.getText());
		type(gateway, "127.0.0.254");
		pick((ChoiceSetting) at(a, 1), "No");
		pick((ChoiceSetting) at(a, 2), "No");
		assertEquals("Configuration changes:\n  MTU Discovery: Yes -> No\n  Routed Enabled: on -> off\n"
			+ "  Default Gateway: 127.0.0.1 -> 127.0.0.254", view(a));
		press(a.configPanel.saveChangesButton);
		// The gateway change is saved but only reported as pending a reboot; routed and MTU
		// discovery are applied at once, as the next checks show.
		assertEquals("The following configuration changes will not take effect until the filer is rebooted:\n"
			+ "  Default Gateway: 127.0.0.1 -> 127.0.0.254", TestFiler.alert());
		assertEquals("RIP snooping is off\n", filer.execute("routed status", null));
		assertEquals("off", filer.options.get("ip.path_mtu_discovery.enable"));
		// The gateway goes to /etc/dgateways with metric 1; rc gets the matching route line and
		// loses its routed line.
		assertEquals("127.0.0.254 1\n", filer.files.get("/etc/dgateways"));
		assertTrue(rc().contains("\nroute add default 127.0.0.254 1\nsavecore\n") && !rc().contains("routed"));
		assertEquals("127.0.0.254", gateway.getText());
	}

	@Test
	void httpConfigRefusesEnablingAndAZeroTimeoutAndSavesTheRest() throws Exception {
		FilerConfigUIApplet a = open("HTTP > Config");
		ChoiceSetting enable = at(a, 1);
		TextSetting timeout = at(a, 4);
		assertEquals("900", timeout.getText());
		// HTTP is not licensed on the filer, so the Yes pick is refused and reset to No.
		pick(enable, "Yes");
		assertEquals("HTTP must be licensed before it can be enabled", TestFiler.alert());
		assertEquals("No", enable.getSelectedItem());
		// A zero timeout is refused as it is typed, before any save.
		type(timeout, "0");
		assertEquals("Request Timeout must be an integer greater than 0", TestFiler.alert());
		type(timeout, "300");
		type((TextSetting) at(a, 5), "1000000");
		assertEquals("Configuration changes:\n  HTTP Request Timeout: 900 -> 300\n"
			+ "  HTTP Maximum Log File Size: 2147483647 -> 1000000", view(a));
		press(a.configPanel.saveChangesButton);
		assertEquals("300", filer.options.get("httpd.timeout"));
		assertEquals("1000000", filer.options.get("httpd.log.max_file_size"));
		assertEquals("300", timeout.getText());
	}

	@Test
	void nfsConfigRefusesEnablingAndTheLicenceCodeAndSavesTheOptions() throws Exception {
		FilerConfigUIApplet a = open("NFS > Config");
		ComboSetting licence = at(a, 0);
		ChoiceSetting enable = at(a, 1);
		pick(enable, "Yes");
		assertEquals("NFS must be licensed before it can be enabled", TestFiler.alert());
		assertEquals("No", enable.getSelectedItem());
		// The licence combo takes a code by picking Code and then typing into its text field.
		pick(licence.choice, "Code");
		type(licence.field, "NFS-XYZ");
		pick((ChoiceSetting) at(a, 8), "Yes");
		assertEquals("Configuration changes:\n  NFS License: Not Licensed -> NFS-XYZ\n  NFS over TCP: No -> Yes", view(a));
		press(a.configPanel.saveChangesButton);
		// The licence code is refused and the choice returns to Not Licensed, while the TCP option
		// is still saved and appended to rc.
		assertEquals("Error occured running 'license add': license: NFS-XYZ is not a valid nfs license code.",
			TestFiler.alert());
		assertEquals("Not Licensed", licence.choice.getSelectedItem());
		assertEquals("on", filer.options.get("nfs.tcp.enable"));
		assertTrue(rc().endsWith("\noptions nfs.tcp.enable on\n"));
	}

	@Test
	void raidConfigRefusesATimeoutBelowTwoAndSavesSpeedAndScrub() throws Exception {
		FilerConfigUIApplet a = open("RAID Configuration");
		TextSetting timeout = at(a, 0);
		SliderSetting speed = at(a, 1);
		assertEquals("4", speed.getText());
		// The lower bound here is exclusive of 1, so 1 is refused with the "greater than 1"
		// message.
		type(timeout, "1");
		assertEquals("RAID Timeout must be an integer greater than 1", TestFiler.alert());
		type(timeout, "12");
		// Scrollbar.setValue fires no event, so a SCROLL_ABSOLUTE event carrying 6 is posted for
		// the setting to see the move.
		speed.slider.setValue(6);
		speed.slider.postEvent(new Event(speed.slider, Event.SCROLL_ABSOLUTE, 6));
		pick((ChoiceSetting) at(a, 2), "No");
		assertEquals("Configuration changes:\n  Raid Timeout: 24 -> 12\n  Raid Reconstruct Speed: 4 -> 6\n"
			+ "  Raid Scrub Enabled: Yes -> No", view(a));
		press(a.configPanel.saveChangesButton);
		assertEquals("12", filer.options.get("raidtimeout"));
		assertEquals("6", filer.options.get("raid.reconstruct_speed"));
		assertEquals("off", filer.options.get("raid.scrub.enable"));
		assertEquals("6", speed.getText());
	}

	@Test
	void fileSystemRefusesAnEmptyDirectorySizeAndSavesReadAheadAndAtime() throws Exception {
		FilerConfigUIApplet a = open("File System");
		TextSetting size = at(a, 0);
		assertEquals("10240", size.getText());
		// Zero is refused as it is typed, like the other integer fields with a lower bound.
		type(size, "0");
		assertEquals("Maximum Directory File Size must be an integer greater than 0", TestFiler.alert());
		type(size, "20480");
		pick((ChoiceSetting) at(a, 1), "Yes");
		pick((ChoiceSetting) at(a, 2), "Yes");
		assertEquals("Configuration changes:\n  Maximum Directory File Size: 10240 -> 20480\n"
			+ "  Minimal Read Ahead: No -> Yes\n  No Access Time Updates: No -> Yes", view(a));
		press(a.configPanel.saveChangesButton);
		assertEquals("20480", filer.options.get("wafl.maxdirsize"));
		assertEquals("on", filer.options.get("minra"));
		assertEquals("on", filer.options.get("no_atime_update"));
		assertEquals("20480", size.getText());
	}

	@Test
	void securityConfigSavesRootOnlyOptionsAndShowsAnUnknownTelnetHost() throws Exception {
		FilerConfigUIApplet a = open("Security Config");
		TextSetting hosts = at(a, 2);
		assertEquals("*", hosts.getText());
		pick((ChoiceSetting) at(a, 0), "Yes");
		type(hosts, "adminhost");
		assertEquals("Configuration changes:\n  Only root allowed to mount: No -> Yes\n"
			+ "  Hosts allowed to telnet: * -> adminhost", view(a));
		press(a.configPanel.saveChangesButton);
		// The unknown telnet host is refused, while mount_rootonly from the same save is applied.
		assertEquals("Error occured running 'options telnet.hosts adminhost': "
			+ "options telnet.hosts: unknown host adminhost", TestFiler.alert());
		assertEquals("on", filer.options.get("nfs.mount_rootonly"));
		// A host the filer knows saves on the second press.
		type(hosts, "localhost");
		press(a.configPanel.saveChangesButton);
		assertEquals("localhost", filer.options.get("telnet.hosts"));
		assertEquals("localhost", hosts.getText());
	}
}
