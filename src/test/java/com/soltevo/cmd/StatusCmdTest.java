package com.soltevo.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.console.TestFiler;

import filer.Filer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The date parsing and the reply rules of the status pages' command modules, against the filer stand-in. */
class StatusCmdTest {
	Filer filer;

	@BeforeEach
	void start() throws Exception {
		filer = TestFiler.filer();
	}

	@AfterEach
	void stop() throws Exception {
		filer.stop();
	}

	DateCmdModule date() {
		return new DateCmdModule(filer.address, "root", "root", "secret", false);
	}

	@Test
	void setDateTakesAPartOfAMonthName() throws Exception {
		DateCmdModule d = date();
		// "ov" is accepted as part of "Nov", and the weekday given is not kept: the filer reports
		// Fri for that date.
		d.setDate("Sun ov 13 09:12:19 GMT 1998");	// a part of a month name
		assertTrue(d.getDate().startsWith("Fri Nov 13 09:12:"), d.getDate());
	}

	@Test
	void setDateRefusesWhatItCannotReadAndWhatTheFilerRefuses() throws Exception {
		DateCmdModule d = date();
		// A four-letter month, a missing zone and an hour containing a letter are each refused
		// before anything is sent, with "Unknown date format".
		for (String bad : new String[] {"Sun Sept 13 09:12:19 GMT 1998", "Sun Sep 13 09:12:19 1998", "Sun Sep 13 9h:12:19 GMT 1998"})
			assertTrue(assertThrows(CmdParserException.class, () -> d.setDate(bad)).getMessage().startsWith("Unknown date format"), bad);
		// the three-digit day and hour are cut to two, the five-digit year is sent whole: the filer's usage
		CmdParserException e = assertThrows(CmdParserException.class, () -> d.setDate("Sun Sep 123 091:12:19 GMT 19980"));
		assertTrue(e.getMessage().startsWith("usage: date"));
		// The refused set leaves the filer's date unchanged, so 1998 never shows.
		assertFalse(d.getDate().contains("1998"));
	}

	@Test
	void rdateErrorsBecomeExceptionsAndSuccessGivesTheNewTime() throws Exception {
		DateCmdModule d = date();
		// An empty host and an unknown host each raise the filer's rdate line as the exception
		// message.
		assertEquals("rdate: no host given", assertThrows(CmdParserException.class, () -> d.doRDate("")).getMessage());
		assertEquals("rdate: nohost: unknown host", assertThrows(CmdParserException.class, () -> d.doRDate("nohost")).getMessage());
		d.setDate("Sun Sep 13 09:12:19 GMT 1998");
		String now = d.doRDate("localhost");
		assertFalse(now.contains("1998"));
		// The first 16 characters, from weekday to minute, of doRDate's result match what getDate
		// reads right after.
		assertEquals(now.substring(0, 16), d.getDate().substring(0, 16));
	}

	@Test
	void passwdSorryIsAnAuthErrorAndTheNewPasswordIsTheOneThatWorks() throws Exception {
		filer.password = "secret12345";
		// the rsh check takes 8 characters, passwd the whole old password
		assertThrows(AuthException.class, () -> new PasswdCmdModule(filer.address, "root", "root", "secret12xyz", false).changePassword("fresh"));
		// The new password holds a space and a double quote; afterwards the old password is denied
		// and the new one works for rsh.
		new PasswdCmdModule(filer.address, "root", "root", "secret12345", false).changePassword("fresh pw\"1");
		assertThrows(AuthException.class, () -> new CommandModule(filer.address, "root", "root", "secret12345", false).execute("version"));
		assertTrue(new CommandModule(filer.address, "root", "root", "fresh pw\"1", false).execute("version").length() > 0);
	}

	@Test
	void quotaOnWritesAMissingQuotasFileThenTurnsQuotasOn() throws Exception {
		QuotaCmdModule q = new QuotaCmdModule(filer.address, "root", "root", "secret", false, null);
		assertFalse(q.getEnabled());
		q.setEnabled(true);
		assertTrue(filer.files.get("/etc/quotas").startsWith("# Quota Target"));
		assertTrue(q.getEnabled());
		q.setEnabled(false);
		assertFalse(q.getEnabled());
	}
}
