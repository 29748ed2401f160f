/*
 * Runs AppApi against a test filer's HTTP API in two ways: main must print the two requested
 * variables as one &-joined line, with the df-derived value and the CIFS value 8, and invoke with
 * a wrong password must throw the filer's refusal message. It then checks that refused and
 * answered calls alike do not pile up open sockets. System.out is swapped for a buffer only around
 * main and restored again in finally, so a failing assertion never leaves output captured.
 */
package com.soltevo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.console.TestFiler;

import filer.Filer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The AppApi command line against the filer stand-in's HTTP API. */
class AppApiTest {
	static final String VALS = "vals=.1.3.6.1.4.1.789.1.5.4.1.6.1,.1.3.6.1.4.1.789.1.1000.1.2.9.0";

	/** The sockets this JVM holds open. */
	static int sockets() throws IOException {
		int n = 0;
		// Counts entries of /proc/self/fd whose link target begins with "socket:", so the count
		// needs a /proc file system, as on Linux.
		for (File fd : new File("/proc/self/fd").listFiles())
			if (Files.isSymbolicLink(fd.toPath()) && Files.readSymbolicLink(fd.toPath()).toString().startsWith("socket:"))
				n++;
		return n;
	}

	@Test
	void printsTheValuesAndRefusesAWrongPassword() throws Exception {
		Filer f = TestFiler.filer();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// Takes the fifth whitespace-separated field of the first data line of df, with the %
			// sign removed; the variable .1.3.6.1.4.1.789.1.5.4.1.6.1 must print exactly this
			// number.
			String df = f.execute("df", null).split("\n")[1].trim().split("\\s+")[4].replace("%", "");
			System.setOut(new PrintStream(printed, true));
			AppApi.main(new String[] {"-e", f.address, "root", "secret", "/monitor/getvar", VALS});
			System.setOut(out);
			String line = printed.toString().trim();
			assertEquals(2, line.split("&").length, line);
			// Wrapping the line in & makes each pair match whole, so "=8&" cannot be satisfied by
			// a value such as 80, nor by an OID that merely ends the same way.
			assertEquals(true, ("&" + line + "&").contains("&.1.3.6.1.4.1.789.1.5.4.1.6.1=" + df + "&"), line);
			assertEquals(true, ("&" + line + "&").contains("&.1.3.6.1.4.1.789.1.1000.1.2.9.0=8&"), line);

			Pairs tx = new Pairs();
			tx.set("api", "/monitor/getvar");
			tx.addCGIEncodedValues(VALS);
			IOException e = assertThrows(IOException.class, () -> AppApi.invoke(f.address, "root", "wrong", tx, new Pairs()));
			assertEquals("Unauthorized, bad user/passwd", e.getMessage());
			int open = sockets();
			for (int i = 0; i < 5; i++) {				// refused or answered, each call closes its socket
				assertThrows(IOException.class, () -> AppApi.invoke(f.address, "root", "wrong", tx, new Pairs()));
				AppApi.invoke(f.address, "root", "secret", tx, new Pairs());
			}
			assertTrue(sockets() < open + 5);			// ten kept open would be a leak; others may come and go
		} finally {
			System.setOut(out);
			f.stop();
		}
	}
}
