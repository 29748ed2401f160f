package com.soltevo.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.admin.FilerMessagesUIApplet;

import example.AppletPage;

import filer.Filer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import jclass.bwt.JCOutlinerFolderNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The console's own jobs: start, tree, password, Messages, Help, filer switch, page applet. */
class ConsoleTest {
	Filer filer;
	FilerConsole c;

	@BeforeEach
	void start() throws Exception {
		filer = TestFiler.filer();
	}

	@AfterEach
	void stop() throws Exception {
		TestFiler.close(c);
		filer.stop();
	}

	/** Clicks row i of the task tree, as the user does. */
	void click(int row, int clicks) throws Exception {
		Component rows = c._tree.getOutliner();
		// Rows are font height plus 2 pixels tall, starting 4 pixels down; with a 15-pixel font,
		// row 2 sits at 2*17+4 = 38. The press goes through invokeAndWait, so it is handled before
		// the test reads the tree.
		int y = row * (rows.getFontMetrics(rows.getFont()).getHeight() + 2) + 4;
		EventQueue.invokeAndWait(() -> rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_PRESSED,
			System.currentTimeMillis(), 0, 60, y, clicks, false)));
	}

	int children() {
		JCOutlinerFolderNode f = (JCOutlinerFolderNode) c._tree.getSelectedNode();
		// A folder with no children returns null and counts as 0.
		return f.getChildren() == null ? 0 : f.getChildren().size();
	}

	void waitFor(String label) throws Exception {
		// Polls every 100 ms for up to 10 s, until the current task has the label and the
		// selection thread has finished.
		for (int i = 0; i < 100 && (c._currentTask == null || !label.equals(c._currentTask.label)
			|| FilerConsole.selectThread.isAlive()); i++)
			Thread.sleep(100);
		assertEquals(label, c._currentTask.label);
	}

	@Test
	void treeFoldersOpenAndCloseAndATaskRunsAfterThePassword() throws Exception {
		c = TestFiler.console(filer);
		// Emptying the stored passwords makes running a task ask for one.
		c._passwordTable.clear();
		click(0, 1);
		assertEquals(9, children());
		// A double-click on the Filer row opens it; its child count must equal the number of tasks
		// whose parent is Filer.
		click(2, 2);				// Filer
		int rows = 0;
		for (FilerTask t : c._taskList)
			rows += "Filer".equals(t.parent) ? 1 : 0;
		assertEquals(rows, children());
		click(5, 2);				// Filer > Messages
		FilerConsolePasswordDialog d = TestFiler.dialog(FilerConsolePasswordDialog.class);
		d._field.setText("secret");
		d.action(new Event(d._okButton, Event.ACTION_EVENT, "OK"), "OK");
		waitFor("Messages");
		assertTrue(filer.files.get("/etc/messages").contains("checkpassword ok(info="));
		// A second double-click on Filer closes it, leaving no children.
		click(2, 2);
		assertEquals(0, children());
	}

	@Test
	void passwordCheckTellsWrongPasswordFromUnreachableFiler() throws Exception {
		c = TestFiler.console(filer);
		assertEquals("Password incorrect!", c.checkPassword(filer.address, "wrong"));
		assertNull(c._passwordTable.get(filer.address));
		filer.stop();
		assertEquals("Error communicating with host: " + filer.address, c.checkPassword(filer.address, "secret"));
	}

	@Test
	void messagesShowsTheFilersLogAndReloads() throws Exception {
		c = TestFiler.console(filer);
		FilerMessagesUIApplet a = (FilerMessagesUIApplet) TestFiler.open(c, "Messages");
		TextArea text = (TextArea) a.getComponent(0);
		assertEquals(filer.files.get("/etc/messages"), text.getText());
		filer.log("disk 0a.16 replaced");
		// The first child of the second component, a panel, is the reload button; after the
		// reload, the text area ends with the newly logged line.
		a.action(new Event(((Container) a.getComponent(1)).getComponent(0), Event.ACTION_EVENT, null), null);
		assertTrue(text.getText().endsWith("disk 0a.16 replaced\n"));
	}

	@Test
	void helpOpensTheTaskPageWithTheBrowserCommand(@TempDir Path dir) throws Exception {
		Path browser = dir.resolve("browser"), out = dir.resolve("out");
		// The script stands in for a browser and appends its arguments to out. Help before any
		// task opens the general page, and help after Messages opens that task's page; the test
		// waits up to 5 s for both lines.
		Files.writeString(browser, "#!/bin/sh\necho \"$@\" >> " + out + "\n");
		browser.toFile().setExecutable(true);
		FilerConsole.browserCmd = browser.toString();
		c = TestFiler.console(filer);
		c.doHelp();
		TestFiler.open(c, "Messages");
		c.doHelp();
		for (int i = 0; i < 50 && (!Files.exists(out) || Files.readAllLines(out).size() < 2); i++)
			Thread.sleep(100);
		assertEquals("file:/na_admin/help/filerview.htm\nfile:/na_admin/help/messages.htm\n", Files.readString(out));
	}

	@Test
	void switchingFilerRerunsTheTaskForTheNewName() throws Exception {
		c = TestFiler.console(filer);
		TestFiler.open(c, "Messages");
		c._topPanel._filerChoice.select("filer-b.example");
		c._topPanel._filerChoice.postEvent(new Event(c._topPanel._filerChoice, Event.ACTION_EVENT, "filer-b.example"));
		FilerConsolePasswordDialog d = TestFiler.dialog(FilerConsolePasswordDialog.class);
		d._field.setText("secret");
		// An action on the password field submits it like OK. The task then reruns for the new
		// name, which cannot be reached, so the alert names that host.
		d.action(new Event(d._field, Event.ACTION_EVENT, null), null);
		assertEquals("Error communicating with host: filer-b.example", TestFiler.alert());
	}

	@Test
	void pageAppletHidesClusterAndFallsBackToShowDocument() throws Exception {
		FilerConsole.isStandalone = false;
		FilerConsole.useFile = false;
		c = new FilerConsole();
		// As a page applet with cf=false, the root folder shows 8 children rather than 9, and help
		// is printed to System.out as a showDocument line.
		AppletPage page = new AppletPage(c, filer.address, new String[] {"cf=false", "usejavascript=true"});
		PrintStream stdout = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		try {
			page.show();
			click(0, 1);
			assertEquals(8, children());
			System.setOut(new PrintStream(shown, true));
			c.doHelp();
		} finally {
			System.setOut(stdout);
			// stdout and the static doCF flag are restored in finally, so later tests see them
			// unchanged even if an assertion fails.
			FilerConsole.doCF = true;
		}
		assertTrue(shown.toString().contains("showDocument http://" + filer.address + "/na_admin/help/filerview.htm new"));
	}
}
