package com.soltevo.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.console.TestFiler;

import filer.Filer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rsh transport rules, through CommandModule against the filer stand-in. */
class RshTest {
	Filer filer;

	@BeforeEach
	void start() throws Exception {
		filer = TestFiler.filer();
	}

	@AfterEach
	void stop() throws Exception {
		filer.stop();
	}

	CommandModule module(String pw) {
		return new CommandModule(filer.address, "root", "root", pw, false);
	}

	@Test
	void stdinIsSentAndTheReplyRead() throws Exception {
		CommandModule m = module("secret");
		assertEquals("", m.executev("wrfile", new String[] {"/etc/new"}, "line 1\nline 2\n"));
		assertEquals("line 1\nline 2\n", m.executev("rdfile", new String[] {"/etc/new"}));
	}

	@Test
	void argumentsSurviveTheFilerShellQuoting() throws Exception {
		CommandModule m = module("secret");
		// The paths hold a space, a single quote, double quotes, a semicolon, a hash and the empty
		// string. Each is written with its own name as content and then read back, so a path
		// mangled on the way would read another file or none.
		String[] paths = {"/etc/a b", "/etc/it's", "/etc/say \"hi\"", "/etc/x;y", "/etc/#z", ""};
		for (String p : paths)
			m.executev("wrfile", new String[] {p}, p + "\n");
		for (String p : paths)
			assertEquals(p + "\n", m.executev("rdfile", new String[] {p}));
	}

	@Test
	void onlyTheFirstEightPasswordCharactersCount() throws Exception {
		filer.password = "secret12";
		assertTrue(module("secret12-and-more").execute("version").length() > 0);
		AuthException e = assertThrows(AuthException.class, () -> module("secret1").execute("version"));
		assertTrue(e.getMessage().contains("Permission denied"));
	}

	@Test
	void hiddenCommandIsResentPlainWhenTheToggleIsUnknown() throws Exception {
		CommandModule m = module("secret");
		filer.files.put("/etc/one", "line\n");
		assertEquals("line\n", m.executeHidden("rdfile /etc/one"));
		// Making rc_toggle_basic answer with the not-found text makes the toggle unknown;
		// executeHidden must still return the file's content.
		filer.register("rc_toggle_basic", (a, in) -> "rc_toggle_basic" + Filer.NOT_FOUND);
		assertEquals("line\n", m.executeHidden("rdfile /etc/one"));
	}
}
