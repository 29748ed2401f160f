/*
 * Opens each status or task page of the console and checks the text its widgets show against the
 * filer's state. It then changes that state, either directly or by pressing a button, and checks
 * that the page follows. press posts an ACTION_EVENT as AWT's event model does, so the applet's
 * own handler runs without a real click. find reaches buttons and checkboxes by label where the
 * test has no field for them. messages reads /etc/messages through the filer's command interface,
 * and waitUntil polls for states that another thread reaches, such as the end of a reboot.
 */
package com.soltevo.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.console.TestFiler;


import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.io.InputStream;
import java.net.URL;

import org.junit.jupiter.api.Test;

/** The status and task pages, each run from its task row as a double-click runs it. */
class StatusPagesTest extends TestFiler {

	/** Clicks a button as AWT does: its ACTION_EVENT goes up to the applet. */
	static void press(Button b) {
		// The event's argument is the button's label, as AWT gives it for a button action.
		b.postEvent(new Event(b, Event.ACTION_EVENT, b.getLabel()));
	}

	/**
	 * Depth-first search in component order; a container's children are searched before the
	 * siblings after it, and null is returned when no label matches.
	 */
	static Component find(Container in, String label) {
		for (Component k : in.getComponents()) {
			if (k instanceof Button && label.equals(((Button) k).getLabel())
			    || k instanceof Checkbox && label.equals(((Checkbox) k).getLabel()))
				return k;
			Component inner = k instanceof Container ? find((Container) k, label) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}

	String messages() throws Exception {
		return filer.execute("rdfile /etc/messages", null);
	}

	void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
		// At most 100 checks 100 ms apart, about ten seconds in all; the final assertion makes a
		// timeout fail rather than pass silently.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(done.getAsBoolean());
	}

	@Test
	void systemConfigurationShowsTheFilerAndReloads() {
		FilerSysconfigUIApplet a = (FilerSysconfigUIApplet) TestFiler.open(c, "System Configuration");
		assertTrue(a.sysconfig.getText().contains("Ethernet Controller e0"));
		// The interface is changed directly on the filer, so the page text changes only when
		// Reload reads it again.
		filer.interfaces.get(0).up = false;
		press(a.reloadButton);
		assertTrue(a.sysconfig.getText().contains("Link:\t\t\tdown"));
	}

	@Test
	void operationalStatusShowsUptimeInterfacesAndFileSystems() {
		FilerStatusUIApplet a = (FilerStatusUIApplet) TestFiler.open(c, "Operational Status");
		// A freshly started filer shows zero days and fewer than ten minutes of uptime.
		assertTrue(a.uptime.getText().matches(".* up 0 days, 0:0\\d"));
		assertTrue(a.netstati.getText().startsWith("\ne0    1500 127         127.0.0.1"));
		assertTrue(a.df.getText().contains("/vol/vol1/"));
		// An offline volume drops out of the df text after a reload.
		filer.volume("vol1").online = false;
		press(a.reloadButton);
		assertFalse(a.df.getText().contains("/vol/vol1/"));
	}

	@Test
	void testAutoSupportSendsOnlyWhenEnabled() throws Exception {
		FilerAutosupportUIApplet a = (FilerAutosupportUIApplet) TestFiler.open(c, "Test AutoSupport");
		assertEquals("Autosupport is disabled.  Use the Autosupport page to enable it.", a.subject.getText());
		assertFalse(a.doitButton.isEnabled());
		filer.options.put("autosupport.enable", "on");
		// The page is opened anew so that it reads the option again.
		a = (FilerAutosupportUIApplet) TestFiler.open(c, "Test AutoSupport");
		assertTrue(a.doitButton.isEnabled());
		// A subject containing ';' must reach the message log whole.
		a.subject.setText("disk check; 1");
		press(a.doitButton);
		assertTrue(messages().contains("AutoSupport message sent (disk check; 1)"));
	}

	@Test
	void setDateTimeSetsAnEditedDateRefusesABadOneAndSynchronizes() throws Exception {
		FilerDateUIApplet a = (FilerDateUIApplet) TestFiler.open(c, "Set Date/Time");
		assertTrue(a.date.isEnabled());
		// The weekday and zone typed here are not kept: the page shows Sat and GMT with padded
		// fields, and the seconds may have moved on.
		a.date.setText("x Feb 3 1:2:3 PST 2001");
		press(a.setButton);
		assertTrue(a.date.getText().matches("Sat Feb 3 01:02:0\\d GMT 2001"), a.date.getText());
		// The console now sends a wrong password, so the filer refuses the set.
		c.setPassword("wrong");
		press(a.setButton);
		assertEquals("Password incorrect, please try again.", TestFiler.alert());
		c.setPassword("secret");
		// "Sept" is not an accepted month, so the page alerts and the clock stays in 2001, as the
		// Reload after it shows.
		a.date.setText("Sat Sept 3 01:02:03 GMT 2011");
		press(a.setButton);
		assertEquals("Unknown date format (expecting something like 'Sun Sep 13 09:12:19 GMT 1998'", TestFiler.alert());
		press(a.reloadButton);
		assertTrue(a.date.getText().endsWith("GMT 2001"), a.date.getText());
		a.rhost.setText("localhost");
		// rdate from localhost sets the clock from that host, so the year is no longer 2001.
		press(a.rdateButton);
		assertTrue(TestFiler.alert().startsWith("New Time: "));
		assertFalse(a.date.getText().endsWith("2001"));
	}

	@Test
	void shutdownRebootsAndHaltsButNotDuringATakeover() throws Exception {
		FilerShutdownUIApplet a = (FilerShutdownUIApplet) TestFiler.open(c, "Shutdown/Reboot");
		c.setPassword("wrong");
		press(a.rebootButton);
		assertEquals("Password incorrect, please try again.", TestFiler.alert());
		c.setPassword("secret");
		// A negative delay and a core dump; the reboot first halts the filer, then brings it back,
		// and both states are waited for.
		a.delay.setText("-3");
		a.dumpcore.setState(true);
		press(a.rebootButton);
		waitUntil(() -> filer.halted);
		waitUntil(() -> !filer.halted);
		assertTrue(messages().contains("reboot: requested by root, dumping core\n"));
		assertTrue(messages().endsWith("System starting up.\n"));

		// An HTTP request to the filer's own address puts it into takeover, during which a halt is
		// refused.
		filer.hostname = filer.address;
		try (InputStream in = new URL("http://" + filer.address + "/stand-in/cf?partner=takeover").openStream()) {
			in.readAllBytes();
		}
		a.delay.setText("5");
		a.dumpcore.setState(false);
		press(a.haltButton);
		assertEquals("halt: cannot be invoked by partner during takeover", TestFiler.alert());
		assertFalse(filer.halted);

		// Giveback ends the takeover, so the same halt now goes through with the five-minute
		// notice.
		filer.execute("cf giveback", null);
		press(a.haltButton);
		waitUntil(() -> filer.halted);
		assertTrue(messages().contains("halt: requested by root, CIFS clients given 5 minutes notice\n"));
	}

	@Test
	void cifsSessionsReloadListsNoSessionOfAnUnlicensedCifs() throws Exception {
		FilerCIFSSessionsUIApplet a = (FilerCIFSSessionsUIApplet) TestFiler.open(c, "CIFS Sessions");
		// With CIFS unlicensed the list is empty, and Reload overwrites anything typed into it.
		assertEquals("", a.sessions.getText());
		a.sessions.setText("PC1 (alice)");
		press(a.reloadButton);
		assertEquals("", a.sessions.getText());
	}

	@Test
	void clusterButtonsChangeTheStatusShown() throws Exception {
		FilerCFControlUIApplet a = (FilerCFControlUIApplet) TestFiler.open(c, "Control and Status");
		assertEquals("Partner:filer2", a.partner.getText());
		assertEquals("Cluster enabled, filer2 is up.\n", a.cfStatus.getText());
		// Each row holds a button label, the alert expected or null, and the status expected
		// afterwards; every row starts from the state the previous row left.
		String[][] steps = {
			{"Disable Takeover", null, "Cluster disabled, filer2 is up."},
			{"Initiate Takeover", "cf: takeover not allowed: takeover is disabled.", "Cluster disabled, filer2 is up."},
			{"Force Takeover", null, "filer has taken over filer2."},
			{"Initiate Giveback and Clean Up for CIFS", null, "Cluster disabled, filer2 is up."},
			{"Enable Takeover", null, "Cluster enabled, filer2 is up."},
			{"Initiate Takeover", null, "filer has taken over filer2."},
			{"Force Giveback", null, "Cluster enabled, filer2 is up."},
			{"Initiate Giveback", "cf: giveback not allowed: not in takeover mode.", "Cluster enabled, filer2 is up."},
			{"Reload Status", null, "Cluster enabled, filer2 is up."},
		};
		for (String[] s : steps) {
			press((Button) find(a, s[0]));
			if (s[1] != null)
				assertEquals(s[1], TestFiler.alert());
			assertEquals(s[2] + "\n", a.cfStatus.getText(), s[0]);
		}
		// A fresh applet whose PasswordManager returns null shows "<password required>" at init
		// instead of a status.
		a = new FilerCFControlUIApplet();
		a.setConsole(filer.address, new PasswordManager() {
			public String getPassword(boolean write) {
				return null;
			}

			public void setPassword(String pw) {
			}
		}, c);
		a.init();
		assertEquals("<password required>", a.cfStatus.getText());
	}

	@Test
	void volumeDiskStatusShowsRaidVolumesAndDisks() {
		FilerDiskStatusUIApplet a = (FilerDiskStatusUIApplet) TestFiler.open(c, "Volume/Disk Status");
		assertTrue(a.sysconfigr.getText().startsWith("Volume vol0 (online, normal)"));
		assertTrue(a.sysconfigv.getText().contains("\n\nFilesystem "));
		assertTrue(a.sysconfigd.getText().contains("0a.16"));
	}

	@Test
	void quotaReportFollowsTheQuotasState() throws Exception {
		FilerQuotaUIApplet a = (FilerQuotaUIApplet) TestFiler.open(c, "Quota Report");
		// With quotas off the report is disabled; after the file is written and quotas are turned
		// on, Reload shows 100M as 102400 KB, which is 100 × 1024.
		assertEquals("<quotas are off>", a.report.getText());
		assertFalse(a.report.isEnabled());
		filer.files.put("/etc/quotas", "jdoe\tuser\t100M\n");
		filer.execute("quota on vol0", null);
		press(a.reloadButton);
		assertTrue(a.report.getText().contains("\nuser   jdoe      vol0     -               0    102400"));
		assertTrue(a.report.isEnabled());
	}

	@Test
	void changePasswordRefusesAWrongOneAndTheConsoleKeepsTheNewOne() throws Exception {
		FilerPasswdUIApplet a = (FilerPasswdUIApplet) TestFiler.open(c, "Change Password");
		a.oldPasswordField.setText("wrong");
		a.newPasswordField.setText("newpass1");
		press(a.changePasswordButton);
		assertEquals("Old password incorrect, please try again.", TestFiler.alert());
		a.oldPasswordField.setText("secret");
		press(a.changePasswordButton);
		assertEquals("Password Changed", TestFiler.alert());
		assertEquals("newpass1", filer.password);
		// Opening another page after the change still works, so the console now sends the new
		// password.
		FilerSysconfigUIApplet s = (FilerSysconfigUIApplet) TestFiler.open(c, "System Configuration");
		assertTrue(s.sysconfig.getText().contains("System ID"));
	}

	@Test
	void volumeStatusShowsEachView() {
		FilerVolumeStatusUIApplet a = (FilerVolumeStatusUIApplet) TestFiler.open(c, "Volume Status");
		// Each entry holds the label of a view checkbox and a regex for the text; Default is the
		// view shown when the page opens, so it needs no reload.
		String[][] views = {
			{"Default", "\n\\s*vol0\\s+online\\s+normal\\s+root.*"},
			{"Verbose", "\n\\s*vol0\\s+online.*\\s+Plex /vol0/plex0: online.*"},
			{"RAID Info", "Volume vol0 \\(online, normal\\)\n.*"},
			{"Disk Info", "\n\\s*0a\\.16\\s+Vendor:.*"},
		};
		for (String[] v : views) {
			if (!v[0].equals("Default")) {
				a.optionsGroup.setCurrent((Checkbox) find(a, v[0]));
				press(a.reloadButton);
			}
			// "(?s)" lets "." match line breaks, so each pattern can cover a multi-line report.
			assertTrue(a.volstatus.getText().matches("(?s)" + v[1]), v[0] + ": " + a.volstatus.getText());
		}
	}
}
