/*
 * Checks the modules for single-line /etc files by round trip. Each test writes text into the
 * filer's file map, loads it as line objects, renders them with rows, saves them back, compares
 * the saved text and reloads it. One filer serves every test in the class, started once and
 * stopped at the end, so each test first writes its own file. StrTok, the tokenizer the parsers
 * use, is tested on its own at the end.
 */
package com.soltevo.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.soltevo.console.TestFiler;

import filer.Filer;

import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The line parsers and writers of the /etc files of part 1, against the stand-in, and StrTok. */
class FileLinesTest {
	static Filer filer;

	@BeforeAll
	static void start() throws Exception {
		filer = TestFiler.filer();
	}

	@AfterAll
	static void stop() throws Exception {
		filer.stop();
	}

	/**
	 * Load and Save let the method references of any module be passed to roundTrip.
	 */
	interface Load { Vector load() throws Exception; }
	interface Save { void save(Vector v) throws Exception; }

	static String rows(Vector v) {
		StringBuilder b = new StringBuilder();
		for (Object o : v)
			b.append(o.getClass().getSimpleName()).append(String.join("|", ((LineObject) o).cols)).append("\n");
		return b.toString();
	}

	/** The file text loads to these rows, saves as out, and out loads to the same rows. */
	static void roundTrip(String path, Load l, Save s, String in, String rows, String out) throws Exception {
		filer.files.put(path, in);
		Vector v = l.load();
		assertEquals(rows, rows(v));
		s.save(v);
		assertEquals(out, filer.files.get(path));
		// Reloading the saved text must give the same rows, so the writer's output parses back
		// unchanged.
		assertEquals(rows, rows(l.load()));
	}

	@Test
	void hostsLinesSplitAtTheFirstBlanksAndTheComment() throws Exception {
		HostsFileModule m = new HostsFileModule(filer.address, "root", "root", "secret", false);
		// The address and first name split at blanks; further names stay one column with their
		// spacing, the comment is a column of its own, saving joins columns with tabs, and every
		// load ends with an EOFLine.
		roundTrip("/etc/hosts", m::LoadFromFiler, m::SaveToFiler,
			  "127.0.0.1  localhost\n# lab\n10.1.1.5 toaster\ttoaster-e0  mailhost # primary\n",
			  "hostsLine127.0.0.1|localhost||\ncommentLine# lab\n"
			  + "hostsLine10.1.1.5|toaster|toaster-e0  mailhost|# primary\nEOFLine\n",
			  "127.0.0.1\tlocalhost\n# lab\n10.1.1.5\ttoaster\ttoaster-e0  mailhost\t# primary\n");
		// A missing file still loads as the single EOFLine.
		filer.files.remove("/etc/hosts");
		assertEquals("EOFLine\n", rows(m.LoadFromFiler()));
	}

	@Test
	void equivLinesGetUserRootAndTheRestAsComment() throws Exception {
		EquivFileModule m = new EquivFileModule(filer.address, "root", "root", "secret", false);
		// A host alone gets user root, and words after the user that lack '#' become a comment
		// with "# " added.
		roundTrip("/etc/hosts.equiv", m::LoadFromFiler, m::SaveToFiler,
			  "# trusted\nadminhost\nadmin2 jdoe\n10.0.0.9 backup nightly job\nh3 # c\n",
			  "commentLine# trusted\nequivLineadminhost|root|\nequivLineadmin2|jdoe|\n"
			  + "equivLine10.0.0.9|backup|# nightly job\nequivLineh3|root|# c\nEOFLine\n",
			  "# trusted\nadminhost\troot\nadmin2\tjdoe\n10.0.0.9\tbackup\t# nightly job\nh3\troot\t# c\n");
	}

	@Test
	void mimetypesLinesNeedABlankThenASlashBeforeAnyComment() throws Exception {
		MimetypesFileModule m = new MimetypesFileModule(filer.address, "root", "root", "secret", false);
		// A type line needs a blank and then a slash: "odd/line x" has its slash before the blank
		// and "noblank" has no blank, so both stay verbatim comments.
		roundTrip("/etc/httpd.mimetypes", m::LoadFromFiler, m::SaveToFiler,
			  "# ext type/sub\n*.html\ttext/html\n*.gif image/gif # pics\nodd/line x\nnoblank\n",
			  "commentLine# ext type/sub\nmimetypesLine*.html|text|html|\nmimetypesLine*.gif|image|gif|# pics\n"
			  + "commentLineodd/line x\ncommentLinenoblank\nEOFLine\n",
			  "# ext type/sub\n*.html\ttext/html\n*.gif\timage/gif\t# pics\nodd/line x\nnoblank\n");
	}

	@Test
	void translationsLinesKeepThreeFieldsAndTheComment() throws Exception {
		TranslationsFileModule m = new TranslationsFileModule(filer.address, "root", "root", "secret", false);
		// Three fields are kept, and the third may be empty, as for Fail.
		roundTrip("/etc/httpd.translations", m::LoadFromFiler, m::SaveToFiler,
			  "# maps\nMap\t/docs/*\t/vol/vol0/web/*\nRedirect /old/* http://h2/* # moved\nFail\t/private/*\n",
			  "commentLine# maps\ntranslationsLineMap|/docs/*|/vol/vol0/web/*|\n"
			  + "translationsLineRedirect|/old/*|http://h2/*|# moved\ntranslationsLineFail|/private/*||\nEOFLine\n",
			  "# maps\nMap\t/docs/*\t/vol/vol0/web/*\nRedirect\t/old/*\thttp://h2/*\t# moved\nFail\t/private/*\n");
	}

	@Test
	void prefixLinesHaveThreeColumns() throws Exception {
		PrefixesFileModule m = new PrefixesFileModule(filer.address, "root", "root", "secret", false);
		// Prefix, host list with its inner spacing, and comment; a bare prefix gets an empty host
		// column.
		roundTrip("/etc/httpd.hostprefixes", m::LoadFromFiler, m::SaveToFiler,
			  "/sales\twww-sales  sales2\n/eng eng1 # eng\n/bare\n",
			  "prefixLine/sales|www-sales  sales2|\nprefixLine/eng|eng1|# eng\nprefixLine/bare||\nEOFLine\n",
			  "/sales\twww-sales  sales2\n/eng\teng1\t# eng\n/bare\n");
	}

	@Test
	void strTokSplitsOnCharacterSets() {
		// Delimiters in the set are skipped before a token, but others are kept: the "<" set
		// leaves the leading blank of " flags=0x848". The double blank before 1500 is skipped, and
		// null means nothing is left.
		StrTok t = new StrTok("e0: flags=0x848<UP,BROADCAST> mtu  1500");
		assertEquals("e0", t.next(": "));
		assertEquals(" flags=0x848", t.next("<"));
		assertEquals("UP,BROADCAST", t.next("> "));
		assertEquals("mtu", t.next(" "));
		assertEquals("1500", t.next(" "));
		assertNull(t.next(" "));
		assertEquals("", t.remaining());
		t = new StrTok("h1,,)");
		// With false, adjacent delimiters yield empty tokens instead of being skipped.
		assertEquals("h1", t.next(",", false));
		assertEquals("", t.next(",", false));
		assertEquals("", t.next(")", false));
		assertNull(t.next(")", false));
		t = new StrTok("*.err;kern.debug\t/dev/console");
		assertEquals("*", t.next("."));
		assertEquals("err;kern.debug", t.next("\t"));
		// An empty delimiter set takes the rest of the text.
		assertEquals("/dev/console", t.next(""));
		t = new StrTok("jdoe\tuser 100M # home quota");
		// getComment takes the text from '#' on, and it is no longer in remaining; text without
		// '#' gives "".
		assertEquals("# home quota", t.getComment());
		assertEquals("jdoe", t.next(" \t"));
		assertEquals("user 100M ", t.remaining());
		assertEquals("", new StrTok("no comment").getComment());
	}
}
