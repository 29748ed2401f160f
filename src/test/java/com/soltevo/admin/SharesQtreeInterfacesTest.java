/*
 * Drives three list-style admin pages through their buttons and dialogs, and checks both the rows
 * each page shows and the filer objects it changes. Each test opens a page with TestFiler.open on
 * the console c and selects rows by index with select. It then either fills a dialog through edit,
 * or takes the ListConfirmFrame that open returns and sets that frame's fields directly. shown
 * turns the page's line list into text, so one assertion can compare a whole page. Row indices
 * depend on the rows that earlier steps created or deleted, so the steps within a test must keep
 * their order.
 */
package com.soltevo.admin;

import static com.soltevo.admin.FileEditorsTest.button;
import static com.soltevo.admin.FileEditorsTest.click;
import static com.soltevo.admin.FileEditorsTest.edit;
import static com.soltevo.admin.FileEditorsTest.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.cmd.LineObject;
import com.soltevo.console.TestFiler;

import filer.Iface;

import java.awt.Frame;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The CIFS share/access editor, qtree management and network interface pages, run as the console runs them. */
class SharesQtreeInterfacesTest extends TestFiler {

	/** Presses the button on the selected row and returns the frame it opened. */
	static ListConfirmFrame open(FilerListUIApplet a, String button) throws Exception {
		click(button(a, button));
		// The click does not hand back the frame it opened, so every frame the JVM knows is
		// scanned and the first showing ListConfirmFrame is taken.
		for (Frame w : Frame.getFrames())
			if (w instanceof ListConfirmFrame && w.isShowing())
				return (ListConfirmFrame) w;
		throw new AssertionError("no frame from " + button);
	}

	/**
	 * One line per row, built from listString with surrounding blanks trimmed and each line ended
	 * by "\n"; an empty list gives "".
	 */
	static String shown(FilerListUIApplet a) {
		StringBuilder b = new StringBuilder();
		for (Object o : a.lineList.objs)
			b.append(((LineObject) o).listString().trim()).append("\n");
		return b.toString();
	}

	@Test
	void shareAccessEditor() throws Exception {
		FilerListUIApplet a = (FilerListUIApplet) TestFiler.open(c, "Share/Access Editor");
		edit(a, "New Share", "name", "DOCS", "mount", "/vol/vol1/docs", "descr", "Team docs", "maxusers", "5");
		select(a, 6);
		NewAccessFrame n = (NewAccessFrame) open(a, "New Access");
		n.accessChoice.select(1);
		n.userGroupField.setText("bob");
		n.rwx.set("rw-");
		click(n.okButton);
		select(a, 9);
		ModifyAccessFrame m = (ModifyAccessFrame) open(a, "Modify");
		m.rwx.set("r--");
		click(m.okButton);
		select(a, 6);
		edit(a, "Modify", "descr", "Docs", "maxusers", "");
		// Three deletes follow, each at the index the page has after the previous change, leaving
		// the five rows asserted below.
		select(a, 4);
		click(button(a, "Delete"));
		select(a, 6);
		click(button(a, "Delete"));
		select(a, 0);
		click(button(a, "Delete"));
		assertEquals("PUB /vol/vol1/pub Public files\n... user limit=10\n** no access **\nDOCS /vol/vol1/docs Docs\n"
			     + "bob / r--\n", shown(a));
		// The command goes straight to the filer, behind the page, so the new access shows only
		// after Reload, replacing "** no access **" as row 2.
		filer.execute("cifs access PUB -g staff rwx", null);
		click(button(a, "Reload"));
		assertEquals("staff{g} / rwx", shown(a).split("\n")[2]);
	}

	@Test
	void qtreeManagement() throws Exception {
		FilerListUIApplet a = (FilerListUIApplet) TestFiler.open(c, "Qtree Management");
		NewQtreeFrame f = (NewQtreeFrame) edit(a, "Create");
		// Each missing field is reported in turn: first the volume, then the qtree name, then the
		// filer's own error for an unknown volume, and the frame stays open for the next try.
		assertEquals("Volume name is missing", TestFiler.alert());
		f.volume.setText("vol9");
		click(f.okButton);
		assertEquals("Qtree name is missing", TestFiler.alert());
		f.tree.setText("projects");
		click(f.okButton);
		assertTrue(TestFiler.alert().startsWith("qtree: /vol/vol9/projects: no such volume"));
		f.volume.setText("vol0");
		click(f.okButton);
		select(a, 1);
		ModifyQtreeFrame m = (ModifyQtreeFrame) open(a, "Modify");
		m.style.select("ntfs");
		m.oplocks.select("disabled");
		click(m.okButton);
		// A volume's own row has an empty qtree name, hence the double blank, and only the
		// modified qtree shows ntfs and disabled.
		assertEquals("vol0  unix enabled\nvol0 projects ntfs disabled\nvol1  unix enabled\n", shown(a));
	}

	@Test
	void networkInterfaceConfiguration() throws Exception {
		FilerListUIApplet a = (FilerListUIApplet) TestFiler.open(c, "Network Interface Configuration");
		// The interface object is kept so the test can check the values the dialog writes into it.
		Iface e0 = filer.interfaces.get(0);
		select(a, 1);
		ModifyIfFrame f = (ModifyIfFrame) open(a, "Modify");
		assertTrue(f.media.isEnabled());
		f.media.select("thin");
		f.addr.setText("10.0.0.5");
		f.mask.setText("255.255.255.0");
		f.broadcast.setText("10.0.0.255");
		click(f.okButton);
		assertEquals(List.of("10.0.0.5", "255.255.255.0", "10.0.0.255", "thin"), List.of(e0.addr, e0.netmask, e0.broadcast, e0.media));
		select(a, 3);
		// Row 3 gets the alias, which then appears as row 4; Modify there changes only the address
		// and keeps the mask and broadcast.
		edit(a, "Add Alias", "addr", "10.0.0.50", "mask", "255.255.255.0");
		select(a, 4);
		edit(a, "Modify", "addr", "10.0.0.60");
		assertEquals("inet 10.0.0.60 255.255.255.0 10.0.0.255", shown(a).split("\n")[4]);
		select(a, 4);
		click(button(a, "Delete Alias"));
		assertEquals(List.of(), e0.aliases);
		select(a, 1);
		ModifyIfFrame m = (ModifyIfFrame) open(a, "Modify");
		m.up.select("down");
		click(m.okButton);
		assertEquals(false, e0.up);
		// With the alias deleted and the interface down, the page is back to four rows.
		assertEquals(4, a.lineList.length());
	}
}
