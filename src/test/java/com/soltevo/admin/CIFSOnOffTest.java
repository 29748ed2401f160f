package com.soltevo.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.console.PromptDialog;
import com.soltevo.console.TestFiler;

import filer.Filer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.TextField;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

/** CIFS > On/Off against the filer stand-in, run as the console runs it. */
class CIFSOnOffTest extends TestFiler {

	static void press(Component b) {
		b.postEvent(new Event(b, Event.ACTION_EVENT, null));
	}

	static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
		for (int i = 0; i < 150 && !ok.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(ok.getAsBoolean(), what);
	}

	/** The stand-in's CIFS asks for the root password before its first start. */
	void filerWantsRootPassword() throws Exception {
		Method of = Class.forName("filer.CifsCommands").getDeclaredMethod("of", Filer.class);
		of.setAccessible(true);
		Object cifs = of.invoke(null, filer);
		java.lang.reflect.Field f = cifs.getClass().getField("needPassword");
		f.setAccessible(true);
		f.setBoolean(cifs, true);
	}

	@Test
	void startShutdownWithCountdownAndAbort() throws Exception {
		FilerCIFSOnOffUIApplet a = (FilerCIFSOnOffUIApplet) TestFiler.open(c, "On/Off");
		waitFor("CIFS down", () -> a.status.getText().equals("Down") && a.startButton.isEnabled());
		assertEquals("WORKGROUP", a.domainname.getText());

		String name = a.filername.getText();
		a.filername.setText("");
		press(a.startButton);
		assertEquals("Both the domain name and filer name must be provided.", TestFiler.alert());
		a.filername.setText(name);
		filer.files.remove("/etc/cifsconfig.cfg");		// never configured
		press(a.startButton);
		assertEquals("CIFS is not configured.  Go to Configuration:CIFS and Save Changes.", TestFiler.alert());
		assertFalse(a.startpress);	// no "CIFS failed to start" for a start never sent

		filer.files.put("/etc/.filerviewcifs.txt", "cifs setup -name OLD -security PC -cp 437\ncifs comment \"Main store\"\n");
		filerWantsRootPassword();
		waitFor("the filer's password flag read", () -> a.needpw);
		press(a.startButton);
		PromptDialog d = TestFiler.dialog(PromptDialog.class);
		for (Component k : ((Container) d.getComponent(0)).getComponents())
			if (k instanceof TextField)
				((TextField) k).setText("secret");
		d.gotOk();
		waitFor("CIFS up with its sessions", () -> a.status.getText().equals("Up") && a.sessions.getText().contains("PC1"));
		assertTrue(filer.execute("cifs sessions", null).contains("Server " + name + " in workgroup WORKGROUP"));
		assertEquals("Main store\n", filer.execute("cifs comment", null));	// sent before "Up" is shown

		a.delay.setText("2");
		press(a.haltButton);
		waitFor("counting down", () -> a.status.getText().equals("Coming Down") && a.delayrem.getText().matches("[12]:\\d\\d"));
		a.update(null, FilerCIFSOnOffUIApplet.delayOid, 0, 120, null);
		assertEquals("2:00", a.delayrem.getText());
		press(a.abortButton);
		waitFor("shutdown aborted", () -> a.status.getText().equals("Up"));

		a.stop();
		waitFor("the poller ends when the page is left", () -> !a.updateThread.thread.isAlive());
	}
}
