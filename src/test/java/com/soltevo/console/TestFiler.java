package com.soltevo.console;

import filer.Filer;

import java.applet.Applet;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Test harness: a filer stand-in in-process, a standalone console against it, tasks run as a double-click
 * runs them, and the console's dialogs read and answered. A test class that extends it gets a fresh stand-in
 * and console for each test.
 */
public class TestFiler {
	protected Filer filer;
	protected FilerConsole c;

	@BeforeEach
	protected void openConsole() throws Exception {
		filer = filer();
		c = console(filer);
	}

	@AfterEach
	protected void closeConsole() throws Exception {
		close(c);
		filer.stop();
	}

	/** A fresh stand-in on the filer.address setting, root password "secret". */
	public static Filer filer() throws IOException {
		Filer f = new Filer(System.getProperty("filer.address", "127.0.0.1"), "secret",
				    new File("stubs/filer/seed"), new File("na_admin"));
		f.start();
		return f;
	}

	/** A standalone console window against the stand-in, its password stored. */
	public static FilerConsole console(Filer f) {
		FilerConsole c = FilerConsole.newConsole(f.address, "localhost", true, true, false);
		c.init();
		c.start();
		c._frame.pack();
		c._frame.show();
		c._passwordTable.put(f.address, f.password);
		return c;
	}

	/** The task row with this label, or "Folder > Label" where a label stands in several folders. */
	public static FilerTask task(FilerConsole c, String label) {
		for (FilerTask t : c._taskList)
			if (label.equals(t.label) || label.equals(t.parent + " > " + t.label))
				return t;
		throw new IllegalArgumentException("no task " + label);
	}

	/** Runs the task row with this label as a double-click does and returns its started applet. */
	public static Applet open(FilerConsole c, String label) {
		FilerTask t = task(c, label);
		new TreeSelectionThread(c, t).run();
		if (!t.iswindow)
			return c._currentApplet;
		for (Frame f : Frame.getFrames())
			if (f instanceof ClosableFrame && f.isVisible() && t.label.equals(f.getTitle()))
				return ((ClosableFrame) f)._a;
		return null;
	}

	/** Waits up to 10 s for a dialog of this class to show, and returns it. */
	public static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** Waits for the console's alert, closes it and returns its lines joined by newlines. */
	public static String alert() throws InterruptedException {
		AlertDialog d = dialog(AlertDialog.class);
		StringBuilder text = new StringBuilder();
		for (Object l : d._labels)
			text.append(text.length() > 0 ? "\n" : "").append(((Label) l).getText());
		d.gotOk();
		return text.toString();
	}

	/** Answers the next confirmation, from another thread, since poseConfirm blocks its caller. */
	public static void confirm(boolean ok) {
		Thread t = new Thread(() -> {
			try {
				ConfirmDialog d = dialog(ConfirmDialog.class);
				if (ok)
					d.gotOk();
				else
					d.gotCancel();
			} catch (InterruptedException e) {
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Closes the console and every window it opened. */
	public static void close(FilerConsole c) {
		for (Window w : Window.getWindows())
			w.dispose();
	}
}
