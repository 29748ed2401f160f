package com.soltevo.admin;

import static com.soltevo.admin.FileEditorsTest.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.cmd.LineObject;
import com.soltevo.console.TestFiler;
import com.soltevo.gui.ListButton;


import java.awt.Choice;
import java.awt.Frame;
import java.awt.TextField;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/** Exports, Net Groups, Syslog Configuration and Quotas editors, run as the console runs them. */
class GroupedFileEditorsTest extends TestFiler {
	FilerListUIApplet a;

	void select(int row) throws Exception {
		FileEditorsTest.select(a, row);
	}

	ListButton button(String label) {
		return FileEditorsTest.button(a, label);
	}

	/** Selects the row, opens the button's frame, sets its fields (name, text or choice item, ...) and presses OK. */
	ListConfirmFrame edit(int row, String button, String... fields) throws Exception {
		select(row);
		click(button(button));
		ListConfirmFrame f = null;
		for (Frame w : Frame.getFrames())
			if (w instanceof ListConfirmFrame && w.isShowing())
				f = (ListConfirmFrame) w;
		for (int i = 0; i < fields.length; i += 2) {
			Object o = field(f, fields[i]);
			if (o instanceof Choice)
				((Choice) o).select(fields[i + 1]);
			else
				((TextField) o).setText(fields[i + 1]);
		}
		click(f.okButton);
		return f;
	}

	static Object field(Object f, String name) throws Exception {
		for (Class<?> k = f.getClass(); ; k = k.getSuperclass())
			try {
				Field x = k.getDeclaredField(name);
				x.setAccessible(true);
				return x.get(f);
			} catch (NoSuchFieldException e) {
			}
	}

	String table() {
		StringBuilder b = new StringBuilder();
		for (Object o : a.lineList.objs)
			b.append(String.join("|", ((LineObject) o).listStrings())).append("\n");
		return b.toString();
	}

	@Test
	void exportsEditor() throws Exception {
		a = (FilerListUIApplet) TestFiler.open(c, "Exports Editor");
		select(0);
		assertFalse(button("Add Option").isEnabled());
		edit(6, "Insert Line", "path", "/vol/vol1/web", "access", "ro");
		edit(4, "Add Option", "hostField", "ws2");
		edit(8, "Modify", "hostField", "ws3");
		edit(6, "Modify", "anon", "65534");
		select(1);
		click(button("Delete"));
		click(button("Export All"));
		assertEquals("You need to \"Save\" your changes before you can \"Export All\"\n"
			     + "Please press the \"Save\" button, then \"Export All\"", TestFiler.alert());
		click(button("Save"));
		assertEquals("/vol/vol1/web\t-ro,root=ws2\n/vol/vol0/home\t-rw=adminhost:ws3\n/vol/vol1\t-ro\n",
			     filer.files.get("/etc/exports"));
		click(button("Export All"));
		assertEquals("Filesystems have been successfully exported", TestFiler.alert());
		filer.files.put("/etc/exports", "/vol/vol9\n");
		click(button("Export All"));
		assertEquals("Error while exporting: exportfs: /vol/vol9: not found", TestFiler.alert());
	}

	@Test
	void netGroupsEditor() throws Exception {
		a = (FilerListUIApplet) TestFiler.open(c, "Net Groups Editor");
		select(0);
		assertFalse(button("Add Member").isEnabled());
		edit(3, "Insert Line", "name", "ops", "comment", "operators");
		edit(1, "Add Member", "name", "ws5");
		edit(2, "Add Member", "kind", "netgroup", "name", "staff");
		edit(8, "Modify", "name", "ws3");
		select(4);
		click(button("Delete"));
		assertEquals("# netgroup\tmembers: (host,user,domain) triples and other net groups\nops||# operators\n|(ws5,,)\n"
			     + "|staff\nstaff||\n|(ws3,,)\n|admins\n<end of file>\n", table());
		click(button("Save"));
		assertEquals("# netgroup\tmembers: (host,user,domain) triples and other net groups\nops\t(ws5,,) staff\t# operators\n"
			     + "staff\t(ws3,,) admins\t\n", filer.files.get("/etc/netgroup"));
	}

	@Test
	void syslogConfiguration() throws Exception {
		a = (FilerListUIApplet) TestFiler.open(c, "Syslog Configuration");
		select(0);
		assertFalse(button("New Selector").isEnabled());
		edit(8, "New Action", "action", "@loghost");
		edit(9, "New Selector", "facility", "daemon", "priority", "err");
		edit(7, "New Comment", "comment", "local file");
		edit(8, "Modify", "priority", "crit");
		edit(6, "Modify", "action", "/etc/syslog");
		edit(5, "Modify", "comment", "# local file, rotated");
		select(1);
		click(button("Delete"));
		click(button("Save"));
		assertEquals("# Selectors and their action, separated by a tab\n# local file, rotated\n"
			     + "*.info;auth.crit\t/etc/syslog\n*.info;daemon.err\t@loghost\n", filer.files.get("/etc/syslog.conf"));
	}

	@Test
	void quotasEditor() throws Exception {
		filer.volume("vol0").quotaOn = true;
		a = (FilerListUIApplet) TestFiler.open(c, "Quotas Editor");
		edit(2, "Insert", "target", "/vol/vol1/proj", "typ", "tree", "disk", "2G", "comment", "projects");
		edit(0, "Modify", "disk", "100M");
		select(1);
		click(button("Delete"));
		click(button("Save"));
		assertEquals("*\tuser@/vol/vol0\t100M\t-\n/vol/vol1/proj\ttree\t2G\t\t# projects\n", filer.files.get("/etc/quotas"));
		assertEquals("proj", filer.volume("vol1").qtrees.get(0).name);
		assertTrue(filer.volume("vol0").quotaOn);
		edit(2, "Insert", "target", "/vol/vol9/x", "typ", "tree", "disk", "1G");
		click(button("Save"));
		assertEquals("Error occured running 'quota qtree /vol/vol9/x': quota: /vol/vol9/x: no such volume", TestFiler.alert());
		assertFalse(filer.files.get("/etc/quotas").contains("vol9"));
	}

	@Test
	void framesRefuseEntriesThatWouldNotReadBack() throws Exception {
		a = (FilerListUIApplet) TestFiler.open(c, "Exports Editor");
		edit(1, "Insert Line", "path", "vol0 x", "anon", "nobody");
		assertEquals("Invalid Path\nAnon UID must be a number", TestFiler.alert());
		a = (FilerListUIApplet) TestFiler.open(c, "Net Groups Editor");
		LineObject admins = (LineObject) a.lineList.elementAt(1);
		NewMemberFrame m = new NewMemberFrame((FilerNetgroupFileUIApplet) a, admins, 1);
		m.kind.select("netgroup");
		m.name.setText("(h1,,)");
		assertEquals("Invalid Netgroup name", m.checkInput());
		ModNetgroupFrame g = new ModNetgroupFrame((FilerNetgroupFileUIApplet) a, admins, 1);
		g.name.setText("");
		assertEquals("A netgroup with members needs a name", g.checkInput());
	}
}
