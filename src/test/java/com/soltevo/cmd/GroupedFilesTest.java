/*
 * Round-trips the modules whose lines own child rows, such as exports and their hosts, netgroups
 * and their members, syslog actions and their selectors, and quotas. rows adds "<" and the
 * parent's index to a child row, so the tree can be compared as text. One filer serves every test
 * in the class. Each check writes a file, loads it, compares the rows, saves them, compares the
 * text and reloads it.
 */
package com.soltevo.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.soltevo.console.TestFiler;

import filer.Filer;

import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The parsers and writers of /etc/exports, netgroup, syslog.conf and quotas, against the stand-in. */
class GroupedFilesTest {
	static Filer filer;

	@BeforeAll
	static void start() throws Exception {
		filer = TestFiler.filer();
	}

	@AfterAll
	static void stop() throws Exception {
		filer.stop();
	}

	interface Load { Vector load() throws Exception; }
	interface Save { void save(Vector v) throws Exception; }

	/** One row a line: class, cols, and for a child row "<" and its parent's index. */
	static String rows(Vector v) {
		StringBuilder b = new StringBuilder();
		for (Object o : v) {
			LineObject l = (LineObject) o;
			b.append(l.getClass().getSimpleName()).append(String.join("|", l.cols));
			// A top-level row is its own parent, so only child rows print an index.
			if (l.parent != l)
				b.append("<").append(v.indexOf(l.parent));
			b.append("\n");
		}
		return b.toString();
	}

	/** The file text loads to these rows, saves as out, and out loads to the same rows. */
	static void roundTrip(String path, Load l, Save s, String in, String rows, String out) throws Exception {
		filer.files.put(path, in);
		Vector v = l.load();
		assertEquals(rows, rows(v));
		s.save(v);
		assertEquals(out, filer.files.get(path));
		assertEquals(rows, rows(l.load()));
	}

	@Test
	void exportOptionsBecomeOneRowAHostUnderTheirExport() throws Exception {
		ExportsFileModule m = new ExportsFileModule(filer.address, "root", "root", "secret", false);
		// An export row holds path, ro or rw, anon id (65534 unless anon is given, as 0 here) and
		// comment. Each host of access, root or rw becomes its own child row, and saving joins
		// them back, as a1:a2.
		roundTrip("/etc/exports", m::LoadFromFiler, m::SaveToFiler,
			  "/vol/vol0 -ro,access=a1:a2,root=a1\n/vol/vol0/home\t-rw=h1:h2,anon=0\n/vol/vol1\n",
			  "exportsLine/vol/vol0|ro|65534|\noptionListLineaccess|a1<0\noptionListLineaccess|a2<0\n"
			  + "optionListLineroot|a1<0\nexportsLine/vol/vol0/home|rw|0|\noptionListLinerw|h1<4\n"
			  + "optionListLinerw|h2<4\nexportsLine/vol/vol1|rw|65534|\nEOFLine\n",
			  "/vol/vol0\t-ro,access=a1:a2,root=a1\n/vol/vol0/home\t-rw=h1:h2,anon=0\n/vol/vol1\n");
		// Comments are written back; a line with an option not understood stays whole as a comment.
		roundTrip("/etc/exports", m::LoadFromFiler, m::SaveToFiler,
			  "# gen\n/vol/vol0 -nosuid,root=a1\n/vol/vol1 -sec=krb5,rw=h1\n/vol/vol2 -rw=h2 # lab\n",
			  "commentLine# gen\ncommentLine/vol/vol0 -nosuid,root=a1\ncommentLine/vol/vol1 -sec=krb5,rw=h1\n"
			  + "exportsLine/vol/vol2|rw|65534|# lab\noptionListLinerw|h2<3\nEOFLine\n",
			  "# gen\n/vol/vol0 -nosuid,root=a1\n/vol/vol1 -sec=krb5,rw=h1\n/vol/vol2\t-rw=h2\t# lab\n");
	}

	@Test
	void netgroupMembersAreHostTriplesOrGroupNames() throws Exception {
		NetgroupFileModule m = new NetgroupFileModule(filer.address, "root", "root", "secret", false);
		// A (host,user,domain) triple shows as host and its host name, and a bare word as a
		// netgroup member; a group without a comment is still written with a trailing tab.
		roundTrip("/etc/netgroup", m::LoadFromFiler, m::SaveToFiler,
			  "# groups\ntrusted (h1,,) (h2,u,d)  staff # core\nstaff\t(ws1,,)\n",
			  "commentLine# groups\nnetgroupLinetrusted||# core\nmemberLinehost|h1<1\nmemberLinehost|h2<1\n"
			  + "memberLinenetgroup|staff<1\nnetgroupLinestaff||\nmemberLinehost|ws1<5\nEOFLine\n",
			  "# groups\ntrusted\t(h1,,) (h2,u,d) staff\t# core\nstaff\t(ws1,,)\t\n");
	}

	@Test
	void syslogSelectorsAreWrittenBeforeTheirAction() throws Exception {
		SyslogFileModule m = new SyslogFileModule(filer.address, "root", "root", "secret", false);
		// Each ';'-separated selector becomes a child of its action with columns "", level and
		// facility, and saving gives back the text exactly.
		String text = "# console\n*.err;kern.debug;auth.notice\t/dev/console\n*.info\t/etc/messages\n";
		roundTrip("/etc/syslog.conf", m::LoadFromFiler, m::SaveToFiler, text,
			  "commentLine# console\nactionLine/dev/console\nselectorLine|err|*<1\nselectorLine|debug|kern<1\n"
			  + "selectorLine|notice|auth<1\nactionLine/etc/messages\nselectorLine|info|*<5\nEOFLine\n", text);
	}

	@Test
	void quotasSkipTheHeaderExpandTypesAndKeepCommentsAsComments() throws Exception {
		QuotasFileModule m = new QuotasFileModule(filer.address, "root", "root", "secret", false);
		// The two header comment lines are dropped, one-letter types expand to user, tree and
		// group, and an absent files limit is an empty column.
		roundTrip("/etc/quotas", m::LoadFromFiler, m::SaveToFiler,
			  "# Quota Target type disk files\n# ----\n*\t\tu@/vol/vol0\t50M\t-\n/vol/vol0/home t 1G 10K # home\n"
			  + "staff g 1G\n",
			  "quotasLine*|user@/vol/vol0|50M|-|\nquotasLine/vol/vol0/home|tree|1G|10K|# home\n"
			  + "quotasLinestaff|group|1G||\nEOFLine\n",
			  "*\tuser@/vol/vol0\t50M\t-\n/vol/vol0/home\ttree\t1G\t10K\t# home\nstaff\tgroup\t1G\n");
		// A comment typed without '#' and no file limit still read back as the comment.
		Vector v = new Vector();
		// A comment given without '#' and an empty files limit still reload with "# " added.
		v.add(QuotasFileModule.Construct("jdoe", "user", "100M", "", "lab"));
		v.add(new EOFLine());
		m.SaveToFiler(v);
		assertEquals("quotasLinejdoe|user|100M||# lab\nEOFLine\n", rows(m.LoadFromFiler()));
	}
}
