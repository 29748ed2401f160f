package com.soltevo.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.soltevo.console.TestFiler;

import filer.Filer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The cifs shares, qtree and ifconfig listing parsers and the commands the modules build, on set filer replies. */
class SharesQtreeInterfacesModulesTest {
	Filer filer;
	/** The commands the filer got, their words joined by '|'. */
	List<String> sent = new ArrayList<>();
	/**
	 * Both stay null until a test sets them; a test that triggers an unset reply gets a null
	 * answer from the handler.
	 */
	String reply, vhReply;

	@BeforeEach
	void start() throws Exception {
		filer = TestFiler.filer();
		for (String name : new String[] {"cifs shares", "cifs access", "qtree", "ifconfig", "ifconfig vh"})
			filer.register(name, (a, in) -> {
				sent.add(String.join("|", a));
				// The first word is the command name, as the recorded "ifconfig|vh" shows, so only
				// a call of exactly two words ending in vh takes vhReply.
				return a.length == 2 && a[1].equals("vh") ? vhReply : reply;
			});
	}

	@AfterEach
	void stop() throws Exception {
		filer.stop();
	}

	/**
	 * Renders each row as its class's simple name, its trimmed listString, and "<" plus the
	 * parent's name when the row's parent is another row; a row that is its own parent is top
	 * level. The parent's name is the share name for a CIFSShare and the first column otherwise,
	 * e.g. "CIFSShareOpt ... forcegroup=staff <HOME".
	 */
	static String rows(Vector v) {
		StringBuilder b = new StringBuilder();
		for (Object o : v) {
			LineObject l = (LineObject) o;
			b.append(o.getClass().getSimpleName()).append(' ').append(l.listString().trim());
			if (l.parent != l)
				b.append(" <").append(l.parent instanceof CIFSShare ? ((CIFSShare) l.parent).name : l.parent.cols[0]);
			b.append("\n");
		}
		return b.toString();
	}

	@Test
	void cifsListingGivesSharesOptionsAndAccessRowsAndStopsAtAShareLineItCannotSplit() throws Exception {
		CIFSSharesCmdModule m = new CIFSSharesCmdModule(filer.address, "root", "root", "secret", false);
		// Option lines that start with spaces go under HOME, and tab lines become access rows. The
		// expected rows leave out "no separator", which has no " / ". "** no access **" becomes a
		// CIFSNoAccess under PUB, and nothing from BAD onward is listed, not even LATER.
		reply = "Name         Mount Point       Description\n----\n"
			+ "HOME         /vol/vol0/home  Home  dirs\n             ... user limit=10\n"
			+ "             ... forcegroup=staff\n             odd\n"
			+ "\t\t\teveryone{g} / rwx\n\t\t\t{gid:100} / r--\n\t\t\t{uid:7} / r-x\n\t\t\tno separator\n"
			+ "PUB          /vol/vol1/pub  \n\t\t\t** no access **\nBAD          /vol/vol1/bad\nLATER        /x  y\n";
		Vector v = m.LoadFromFiler();
		// {gid:100} gains "{g}" in its shown form, everyone{g} keeps its own, and {uid:7} gets
		// none.
		assertEquals("CIFSShare HOME /vol/vol0/home Home  dirs\nCIFSShareOpt ... user limit=10 <HOME\n"
			     + "CIFSShareOpt ... forcegroup=staff <HOME\nCIFSShareOpt odd <HOME\nCIFSAccess everyone{g} / rwx <HOME\n"
			     + "CIFSAccess {gid:100}{g} / r-- <HOME\nCIFSAccess {uid:7} / r-x <HOME\nCIFSShare PUB /vol/vol1/pub\n"
			     + "CIFSNoAccess ** no access ** <PUB\n", rows(v));
		CIFSShare home = (CIFSShare) v.elementAt(0);
		// maxusers and forcegroup come from the "user limit=10" and "forcegroup=staff" option
		// lines of the share.
		assertEquals("10 staff", home.maxusers + " " + home.forcegroup);
		// The "odd" option line has no "..." lead, so its prefix is empty.
		assertEquals("", ((CIFSShareOpt) v.elementAt(3)).prefix);
		// A reply without the listing header fails with CmdParserException.
		reply = "CIFS not configured.\n";
		assertThrows(CmdParserException.class, m::LoadFromFiler);
	}

	@Test
	void cifsCommandsPutOptionsInOrderQuoteTextAndSendTheNoFormsForEmptyValues() throws Exception {
		CIFSSharesCmdModule m = new CIFSSharesCmdModule(filer.address, "root", "root", "secret", false);
		reply = "";
		// Each NewShare first deletes the name and then adds it, with only the non-empty options,
		// in the order comment, maxusers, forcegroup. The comment with quotes, a semicolon and a
		// hash reaches the filer as one word. Empty values on a change send -nocomment and
		// -nomaxusers. A group access (true) sends -g, while the user delete (false) sends none.
		m.NewShare("N", "/vol/vol0/n", "say \"hi\"; #1", "", "staff");
		m.NewShare("M", "/vol/vol0/m", "", "5", "");
		m.ModifyShareComment("N", "");
		m.ModifyShareMaxusers("N", "");
		m.ModifyShareForcegroup("N", "g");
		m.NewAccess("N", true, "staff", "r-x");
		m.DeleteAccess("N", false, "bob");
		assertEquals(List.of("cifs|shares|-delete|N", "cifs|shares|-add|N|/vol/vol0/n|-comment|say \"hi\"; #1|-forcegroup|staff",
				     "cifs|shares|-delete|M", "cifs|shares|-add|M|/vol/vol0/m|-maxusers|5",
				     "cifs|shares|-change|N|-nocomment", "cifs|shares|-change|N|-nomaxusers",
				     "cifs|shares|-change|N|-forcegroup|g", "cifs|access|N|-g|staff|r-x", "cifs|access|-delete|N|bob"),
			     sent);
	}

	@Test
	void qtreeListingReadsVolumeAndQtreeRowsAndChangesFailOnAnyOutput() throws Exception {
		QtreeCmdModule m = new QtreeCmdModule(filer.address, "root", "root", "secret", false);
		// The blank line is skipped, and the vol0 row with no tree name keeps an empty column,
		// shown as two spaces.
		reply = "Volume   Tree     Style Oplocks\n-------- --------\n\nvol0              unix  enabled\n"
			+ "vol0     home     ntfs  disabled\n";
		assertEquals("qtreeLine vol0  unix enabled\nqtreeLine vol0 home ntfs disabled\n", rows(m.LoadFromFiler()));
		reply = "";
		// The first recorded command is the plain "qtree" from the listing. "enabled" and
		// "disabled" are sent as enable and disable.
		m.ModifyQtreeOplocks("/vol/vol0/", "enabled");
		m.ModifyQtreeOplocks("/vol/vol0/home", "disabled");
		m.ModifyQtreeSecurity("/vol/vol0/home", "mixed");
		m.NewQtree("/vol/vol0/a b");
		assertEquals(List.of("qtree", "qtree|oplocks|/vol/vol0/|enable", "qtree|oplocks|/vol/vol0/home|disable",
				     "qtree|security|/vol/vol0/home|mixed", "qtree|create|/vol/vol0/a b"), sent);
		// Any output from a change command becomes a CmdParserException whose message is that
		// output.
		reply = "qtree: /vol/vol0/a: qtree exists\n";
		assertEquals(reply, assertThrows(CmdParserException.class, () -> m.NewQtree("/vol/vol0/a")).getMessage());
		// A reply holding only the header line has no rows to read and fails.
		reply = "Tree\n";
		assertThrows(CmdParserException.class, m::LoadFromFiler);
	}

	@Test
	void ifconfigListingPutsEtherUnderItsInterfaceConvertsMasksAndAsksForVhOnlyWhenMissing() throws Exception {
		IfconfigCmdModule m = new IfconfigCmdModule(filer.address, "root", "root", "secret", false);
		reply = "e0: flags=<UP,BROADCAST,RUNNING> mtu 1500\n\tinet 10.0.0.5 netmask 0xffffff00 broadcast 10.0.0.255\n"
			+ "\tinet 10.0.0.50 netmask 0xffff0000 broadcast 10.0.255.255\n\tether 00:a0:98:00:12:34 (100tx-fd)\n"
			+ "e1: flags=<BROADCAST,UNTRUSTED> mtu 9000\n\tether 00:a0:98:00:12:35 (tp)\n";
		vhReply = "vh: flags=<UP,RUNNING> mtu 1500\n\tinet 10.0.0.9 netmask 0xffffffff broadcast 10.0.0.9\n";
		Vector v = m.LoadFromFiler();
		assertEquals("ifLine e0 UP,BROADCAST,RUNNING 1500\netherLine 00:a0:98:00:12:34 100tx-fd <e0\n"
			     + "inetLine inet 10.0.0.5 255.255.255.0 10.0.0.255 <e0\ninetLine inet 10.0.0.50 255.255.0.0 10.0.255.255 <e0\n"
			     + "ifLine e1 BROADCAST,UNTRUSTED 9000\netherLine 00:a0:98:00:12:35 tp <e1\n"
			     + "ifLine vh UP,RUNNING 1500\ninetLine inet 10.0.0.9 255.255.255.255 10.0.0.9 <vh\n", rows(v));
		// vh is missing from the -a reply, so a second "ifconfig vh" is sent and its rows are
		// appended last.
		assertEquals(List.of("ifconfig|-a", "ifconfig|vh"), sent);
		// The first inet row's parent is the same e0 object, not a copy.
		assertSame(v.elementAt(0), ((LineObject) v.elementAt(2)).parent);
		sent.clear();
		// When the -a reply already holds vh, no "ifconfig vh" is sent and only that one row
		// results.
		reply = "vh: flags=<UP> mtu 1500\n";
		assertEquals(1, m.LoadFromFiler().size());
		assertEquals(List.of("ifconfig|-a"), sent);
	}

	@Test
	void ifconfigCommandsSkipEmptyValuesDownDropsTheRestAndOutputIsAnError() throws Exception {
		IfconfigCmdModule m = new IfconfigCmdModule(filer.address, "root", "root", "secret", false);
		reply = "";
		// Empty and null values are left out. "down" drops every other value, so only "ifconfig e0
		// down" is sent. For an alias, a null mask and an empty broadcast are skipped.
		m.Ifconfig("e0", "10.0.0.5", "255.255.255.0", "", null, "100tx-fd", "up", "untrusted");
		m.Ifconfig("e0", "10.0.0.5", "255.255.255.0", "10.0.0.255", null, null, "down", "trusted");
		m.addAlias("e0", "10.0.0.9", null, "");
		m.addAlias("vh", "10.0.0.8", "255.255.255.255", "10.0.0.8");
		m.removeAlias("e0", "10.0.0.9");
		assertEquals(List.of("ifconfig|e0|10.0.0.5|netmask|255.255.255.0|mediatype|100tx-fd|up|untrusted", "ifconfig|e0|down",
				     "ifconfig|e0|alias|10.0.0.9", "ifconfig|vh|alias|10.0.0.8|netmask|255.255.255.255|broadcast|10.0.0.8",
				     "ifconfig|e0|-alias|10.0.0.9"), sent);
		// Any output from removeAlias is an error whose message is exactly that output.
		reply = "ifconfig: e9: no such interface\n";
		assertEquals(reply, assertThrows(CmdParserException.class, () -> m.removeAlias("e9", "1.2.3.4")).getMessage());
	}
}
