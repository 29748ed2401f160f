/*
 * Drives the CIFS On/Off applet through its start and status paths as the console runs it. The
 * first test checks the start button's refusals in the order the applet reaches them: a missing
 * name, a missing configuration file, then a start the filer refuses. The second test checks that
 * the status still appears when a password is only supplied after the applet has started. The
 * helper press posts an old-style AWT action event, and waitFor polls a condition, because the
 * applet's status is set by its own polling thread.
 */
package com.soltevo.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.console.TestFiler;

import java.awt.Component;
import java.awt.Event;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

/** CIFS > On/Off against the filer stand-in, run as the console runs it. */
class CIFSOnOffTest extends TestFiler {

	/**
	 * The deprecated postEvent path with ACTION_EVENT is what the applet's action handler reacts
	 * to, so this counts as a button press.
	 */
	static void press(Component b) {
		b.postEvent(new Event(b, Event.ACTION_EVENT, null));
	}

	/**
	 * Polls at most 150 times at 100 ms, about 15 seconds, then asserts once more so a condition
	 * that never holds fails with the given description.
	 */
	static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
		for (int i = 0; i < 150 && !ok.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(ok.getAsBoolean(), what);
	}

	@Test
	void startEndsAtTheLicenceRefusal() throws Exception {
		FilerCIFSOnOffUIApplet a = (FilerCIFSOnOffUIApplet) TestFiler.open(c, "On/Off");
		// Start becomes enabled only with the down status reported by the poller, so both are
		// waited for together.
		waitFor("CIFS down", () -> a.status.getText().equals("Down") && a.startButton.isEnabled());
		assertEquals("WORKGROUP", a.domainname.getText());
		assertFalse(a.haltButton.isEnabled());

		String name = a.filername.getText();
		a.filername.setText("");
		press(a.startButton);
		assertEquals("Both the domain name and filer name must be provided.", TestFiler.alert());
		a.filername.setText(name);
		// Without this file the next press fails on the configuration check, before any start is
		// sent to the filer.
		filer.files.remove("/etc/cifsconfig.cfg");		// never configured
		press(a.startButton);
		assertEquals("CIFS is not configured.  Go to Configuration:CIFS and Save Changes.", TestFiler.alert());
		// startpress stays false, so the later failure message cannot come from this refused
		// attempt.
		assertFalse(a.startpress);	// no "CIFS failed to start" for a start never sent

		// With the setup file present the start is sent; the filer's licence refusal surfaces only
		// as the generic failure alert, and its reason is found in /etc/messages.
		filer.files.put("/etc/.filerviewcifs.txt", "cifs setup -name OLD -security PC -cp 437\n");
		press(a.startButton);
		assertEquals("CIFS failed to start.  Check your configuration in Configuration:CIFS \n"
			+ "and/or check syslog messages (Status:Messages) to determine the problem.", TestFiler.alert());
		assertEquals("Down", a.status.getText());
		waitFor("the refusal in the messages", () -> filer.files.get("/etc/messages").endsWith("CIFS is not licensed.\n"));

		a.stop();
		waitFor("the poller ends when the page is left", () -> !a.updateThread.thread.isAlive());
	}

	@Test
	void statusShowsOnceAPasswordFollowsTheStart() throws Exception {
		// A one-element array lets the anonymous PasswordManager see the later write; it starts
		// null, so the applet's first requests run without a password.
		String[] pw = {null};
		FilerCIFSOnOffUIApplet a = new FilerCIFSOnOffUIApplet();
		a.setConsole(filer.address, new PasswordManager() {
			public String getPassword(boolean write) {
				return pw[0];
			}

			public void setPassword(String p) {
			}
		}, c);
		a.init();
		a.start();
		// Set only after start(), so the status must still show once the password arrives.
		pw[0] = "secret";
		waitFor("CIFS down", () -> a.status.getText().equals("Down"));
		a.stop();
	}
}
