/*
 * Runs the /etc file editors for hosts, hosts.equiv, MIME types, translations and host prefixes
 * through the console, dispatching AWT events on the event thread. The helpers act as a user:
 * select fires the item event a List click would, click dispatches an action event after asserting
 * the button is enabled, and edit fills named text fields of the frame that opens and presses OK.
 * job runs the shared cycle of insert, modify, delete, save, reload and leaving with an unsaved
 * change. rows renders the editor's line objects as text, so the list shown can be compared before
 * and after each step.
 */
package com.soltevo.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.cmd.LineObject;
import com.soltevo.console.FilerConsole;
import com.soltevo.console.TestFiler;
import com.soltevo.gui.ListButton;


import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import org.junit.jupiter.api.Test;

/** The /etc file editors of part 1, run as the console runs them, and the rules they rest on. */
class FileEditorsTest extends TestFiler {

	static void select(FilerListUIApplet a, int row) throws Exception {
		// The List is the second component of lineList; List.select fires no event, so the
		// ItemEvent is dispatched to run the applet's selection handling.
		List l = (List) a.lineList.getComponent(1);
		// invokeAndWait makes the selection and its handlers finish before the test goes on.
		EventQueue.invokeAndWait(() -> {
			l.select(row);
			l.dispatchEvent(new ItemEvent(l, ItemEvent.ITEM_STATE_CHANGED, row, ItemEvent.SELECTED));
		});
	}

	static ListButton button(FilerListUIApplet a, String label) {
		for (Component b : a.panel.getComponents())
			if (label.equals(((ListButton) b).getLabel()))
				return (ListButton) b;
		throw new AssertionError("no button " + label);
	}

	static void click(Component b) throws Exception {
		// Dispatching works on a disabled button too, so the enabled state is asserted first.
		assertTrue(b.isEnabled(), b + " enabled");
		EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "")));
	}

	/** Opens the frame of this button on the selected row, fills its fields (name, text, ...) and presses OK. */
	static ListConfirmFrame edit(FilerListUIApplet a, String button, String... fields) throws Exception {
		click(button(a, button));
		ListConfirmFrame f = null;
		// The last showing ListConfirmFrame found is used; f stays null if no frame opened.
		for (Frame w : Frame.getFrames())
			if (w instanceof ListConfirmFrame && w.isShowing())
				f = (ListConfirmFrame) w;
		// The fields come as name/value pairs, so the index steps by two.
		for (int i = 0; i < fields.length; i += 2) {
			Class<?> k = f.getClass();
			// Walks up to the direct subclass of ListConfirmFrame, which declares the fields, so
			// getDeclaredField finds them from whichever subclass opened.
			while (k.getSuperclass() != ListConfirmFrame.class)
				k = k.getSuperclass();
			((TextField) k.getDeclaredField(fields[i]).get(f)).setText(fields[i + 1]);
		}
		click(f.okButton);
		return f;
	}

	static String rows(FilerListUIApplet a) {
		StringBuilder b = new StringBuilder();
		for (Object o : a.lineList.objs)
			b.append(o.getClass().getSimpleName()).append(String.join("|", ((LineObject) o).cols)).append("\n");
		return b.toString();
	}

	/**
	 * The common job: on the editor of this task, insert before row ins, modify row mod, delete row del, save:
	 * the file is what expected says and reloads to the same rows; Reload shows a change made on the filer;
	 * leaving with a change unsaved saves it when the user says OK.
	 */
	FilerListUIApplet job(String label, String path, int ins, String[] insert, int mod, String[] modify, int del,
			      String expected) throws Exception {
		FilerListUIApplet a = (FilerListUIApplet) TestFiler.open(c, label);
		select(a, ins);
		edit(a, "Insert", insert);
		select(a, mod);
		edit(a, "Modify", modify);
		select(a, del);
		click(button(a, "Delete"));
		String shown = rows(a);
		click(button(a, "Save"));
		assertEquals(expected, filer.files.get(path));
		// Saving leaves the shown rows as they were.
		assertEquals(shown, rows(a));
		filer.files.put(path, "# changed on the filer\n");
		click(button(a, "Reload"));
		// A file holding only a comment reloads as a comment row followed by the end row.
		assertEquals("commentLine# changed on the filer\nEOFLine\n", rows(a));
		select(a, 0);
		// The deletion is left unsaved. The confirmation answers the question asked when another
		// task is opened, and the empty file proves that leaving saved it.
		click(button(a, "Delete"));
		TestFiler.confirm(true);
		TestFiler.open(c, "Messages");
		assertEquals("", filer.files.get(path));
		return a;
	}

	static String enabled(FilerListUIApplet a) {
		StringBuilder b = new StringBuilder();
		for (Component k : a.panel.getComponents())
			if (k.isEnabled())
				b.append(b.length() > 0 ? " " : "").append(((ListButton) k).getLabel());
		return b.toString();
	}

	@Test
	void buttonsFollowSelectionChangesAndPasswordAndDeleteTakesChildRows() throws Exception {
		FilerListUIApplet a = (FilerListUIApplet) TestFiler.open(c, "Hosts File Editor");
		// With nothing selected only Reload is enabled; a normal row enables every editing button,
		// while row 3, the last, allows only Insert.
		assertEquals("Reload", enabled(a));
		select(a, 1);
		assertEquals("Reload Insert Modify Delete", enabled(a));
		select(a, 3);
		assertEquals("Reload Insert", enabled(a));
		// The child row points at row 1 as its parent and sits directly below it, so deleting row
		// 1 must remove both; what remains is the comment, the filer row and the end row.
		LineObject row = (LineObject) a.lineList.elementAt(1), child = new LineObject(new String[] {"x"});
		child.parent = row;
		a.lineList.insertElementAt(child, 2);
		select(a, 1);
		click(button(a, "Delete"));
		assertEquals("commentLine# Internet host table\nhostsLine127.0.0.1|filer|filer-e0|\nEOFLine\n", rows(a));
		// After a delete nothing is selected, and the unsaved change enables Save.
		assertEquals("Reload Save", enabled(a));
		// Clearing the console's stored passwords through reflection leaves a selected row with
		// only Reload, so editing depends on a stored password.
		java.lang.reflect.Field pw = FilerConsole.class.getDeclaredField("_passwordTable");
		pw.setAccessible(true);
		((java.util.Map<?, ?>) pw.get(c)).clear();
		select(a, 1);
		assertEquals("Reload", enabled(a));
	}

	@Test
	void framesRefuseBadEntriesWithTheirMessages() throws Exception {
		FilerHostsFileUIApplet h = new FilerHostsFileUIApplet();
		FilerEquivFileUIApplet e = new FilerEquivFileUIApplet();
		FilerMimetypesFileUIApplet m = new FilerMimetypesFileUIApplet();
		FilerTranslationsFileUIApplet t = new FilerTranslationsFileUIApplet();
		FilerPrefixesFileUIApplet p = new FilerPrefixesFileUIApplet();
		// The applets are bound to the filer without being opened, so that their frames can be
		// built and checked directly.
		for (FilerListUIApplet a : new FilerListUIApplet[] {h, e, m, t, p})
			a.setConsole(filer.address, c, c);
		NewHostsFrame hf = new NewHostsFrame(h, null, 0);
		hf.ip.setText("1.2.3");
		hf.aliases.setText("mail a,b");
		// checkInput collects every failure, one per line, in field order.
		assertEquals("Invalid IP Address\nHost name required\nInvalid Alias: a,b", hf.checkInput());
		NewEquivFrame ef = new NewEquivFrame(e, null, 0);
		ef.comment.setText("only a comment");
		// An entry with only a comment passes with an empty result.
		assertEquals("", ef.checkInput());
		ef.host.setText("adminhost");
		ef.user.setText("");
		assertEquals("Invalid User name", ef.checkInput());
		NewMimetypesFrame mf = new NewMimetypesFrame(m, null, 0);
		mf.ext.setText("*.x y");
		assertEquals("Invalid Extension\nInvalid MIME Type\nInvalid Subtype", mf.checkInput());
		NewTranslationsFrame tf = new NewTranslationsFrame(t, null, 0);
		tf.command.setText("Map");
		// 126 characters is one past the 125 allowed.
		tf.comment.setText("x".repeat(126));
		assertEquals("Invalid Template\nComment must not exceed 125 characters", tf.checkInput());
		NewPrefixFrame pf = new NewPrefixFrame(p, null, 0);
		pf.prefix.setText("sales");
		assertEquals("Invalid Prefix\nHost name required", pf.checkInput());
		for (String ip : new String[] {"", "1.2.3", "256.1.1.1", " 1.2.3.4", "a.b.c.d", "1.2.3.4."})
			assertFalse(hf.checkIP(ip), ip);
		assertTrue(hf.checkIP("10.0.0.255"));
		for (String host : new String[] {"", "a b", "h:1", "a#", "x=y"})
			assertFalse(hf.checkHost(host), host);
		assertTrue(hf.checkHost("toaster-e0"));
		for (String path : new String[] {"", "vol/x", "/a b"})
			assertFalse(hf.checkPath(path), path);
		assertTrue(hf.checkPath("/vol/vol0"));
		// A number may end in one unit letter such as K or g, in either case, and "-" alone
		// passes. A unit alone, an unknown unit and a decimal fail.
		for (String n : new String[] {"", "K", "10X", "1.5M"})
			assertFalse(hf.checkNumber(n), n);
		for (String n : new String[] {"10", "10K", "5g", "-"})
			assertTrue(hf.checkNumber(n), n);
	}

	@Test
	void hostsEditor() throws Exception {
		FilerListUIApplet a = (FilerListUIApplet) TestFiler.open(c, "Hosts File Editor");
		select(a, 1);
		ListConfirmFrame f = edit(a, "Insert", "ip", "10.1.1.5");
		// A missing host name is refused by alert, the frame stays open for correction, and Cancel
		// closes it.
		assertEquals("Host name required", TestFiler.alert());
		assertTrue(f.isShowing());
		click(f.cancelButton);
		// Inserts before row 1, gives the localhost row the alias lh, and deletes the old filer
		// row.
		job("Hosts File Editor", "/etc/hosts", 1, new String[] {"ip", "10.1.1.5", "name", "toaster", "aliases",
		    "toaster-e0 mailhost", "comment", "lab"}, 2, new String[] {"aliases", "lh"}, 3,
		    "# Internet host table\n10.1.1.5\ttoaster\ttoaster-e0 mailhost\t# lab\n127.0.0.1\tlocalhost\tlh\n");
		filer.files.put("/etc/hosts", "# x\n");
		a = (FilerListUIApplet) TestFiler.open(c, "Hosts File Editor");
		select(a, 0);
		click(button(a, "Delete"));
		// With the filer stopped, Save fails with an alert naming the file and the connection
		// error.
		filer.stop();
		click(button(a, "Save"));
		assertEquals("Error saving /etc/hosts: Connection refused", TestFiler.alert());
	}

	@Test
	void rshAccessEditor() throws Exception {
		job("Rsh Access Editor", "/etc/hosts.equiv", 2, new String[] {"host", "adminhost", "user", "jdoe"}, 0,
		    new String[] {"comment", "trusted hosts"}, 1, "# trusted hosts\nadminhost\tjdoe\n");
	}

	@Test
	void mimeTypesEditor() throws Exception {
		job("MIME Types Editor", "/etc/httpd.mimetypes", 7, new String[] {"ext", "*.pdf", "type", "application",
		    "subtype", "pdf", "comment", "# documents"}, 1, new String[] {"subtype", "x-html"}, 2,
		    "# Extension\tMIME type/subtype\n*.html\ttext/x-html\n*.txt\ttext/plain\n*.gif\timage/gif\n"
		    + "*.jpg\timage/jpeg\n*.class\tapplication/octet-stream\n*.pdf\tapplication/pdf\t# documents\n");
	}

	@Test
	void translationsEditor() throws Exception {
		job("Translations Editor", "/etc/httpd.translations", 3, new String[] {"command", "Redirect", "template",
		    "/old/*", "result", "http://www2/*"}, 2, new String[] {"command", "Pass"}, 1,
		    "# Command\tTemplate\tResult\nPass\t/docs/*\t/vol/vol0/web/*\nRedirect\t/old/*\thttp://www2/*\n");
	}

	@Test
	void hostPrefixesEditorAlsoWritesTheVirtualHostBlockOfRc() throws Exception {
		// The rc lines are captured beforehand so the virtual-host block can be checked as
		// inserted after the second line.
		String[] rc = filer.files.get("/etc/rc").split("\n");
		job("Host Prefixes Editor", "/etc/httpd.hostprefixes", 1, new String[] {"prefix", "/a", "hosts", "10.1.1.30"},
		    1, new String[] {"prefix", "/b"}, 0, "/b\t10.1.1.30\n");
		FilerListUIApplet a = (FilerListUIApplet) TestFiler.open(c, "Host Prefixes Editor");
		select(a, 0);
		edit(a, "Insert", "prefix", "/sales", "hosts", "10.1.1.20 filer-e0");
		edit(a, "Insert", "prefix", "/eng", "hosts", "10.1.1.21 nosuchhost", "comment", "eng");
		click(button(a, "Save"));
		// ifconfig refuses the non-address host, and the save reports it.
		assertEquals("Error adding alias: ifconfig: nosuchhost: bad value", TestFiler.alert());
		select(a, 1);
		edit(a, "Modify", "hosts", "10.1.1.20 10.1.1.22");
		click(button(a, "Save"));
		// The prefixes file is written with both entries; /eng comes first because it was inserted
		// before /sales at row 0.
		assertEquals("/eng\t10.1.1.21 nosuchhost\t# eng\n/sales\t10.1.1.20 10.1.1.22\n",
			     filer.files.get("/etc/httpd.hostprefixes"));
		String[] now = filer.files.get("/etc/rc").split("\n");
		// Only the prefix of the block's first line is checked before it is replaced for
		// comparison.
		assertTrue(now[2].startsWith("# Begin HTTPD Virtual Hosts"));
		now[2] = "<begin>";
		// The block holds one alias line per address in entry order, none for the names, and then
		// the rest of rc as it was.
		assertEquals(String.join("\n", rc[0], rc[1], "<begin>", "ifconfig vh alias 10.1.1.21", "ifconfig vh alias 10.1.1.20",
					 "ifconfig vh alias 10.1.1.22", "# End HTTPD Virtual Hosts", rc[2], rc[3], rc[4]), String.join("\n", now));
	}
}
