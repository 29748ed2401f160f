/*
 * Exercises FilerConfigPanel directly, without a page, against a fresh filer from TestFiler.filer
 * that is stopped after each test; the password manager always answers "secret". Its tests cover
 * the value validators and the cache, which is filled a whole group at a time on a miss and kept
 * until reloadSettings. They also cover the save methods that rewrite /etc/rc, /etc/dgateways,
 * /etc/resolv.conf and /etc/nsswitch.conf from the changes map while keeping unrelated lines.
 */
package com.soltevo.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.soltevo.console.TestFiler;

import filer.Filer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** FilerConfigPanel's rules: validators, group loading and the rewrite of the filer's files. */
class ConfigPanelTest {
	Filer filer;
	FilerConfigPanel p;

	@BeforeEach
	void start() throws Exception {
		filer = TestFiler.filer();
		p = new FilerConfigPanel(filer.address, null, new PasswordManager() {
			public String getPassword(boolean write) {
				return "secret";
			}

			public void setPassword(String pw) {
			}
		}, null);
	}

	@AfterEach
	void stop() throws Exception {
		filer.stop();
	}

	@Test
	void validatorsTakeInclusiveBoundsAndFourDottedParts() throws Exception {
		// Both bounds are inclusive: 1 and 10 pass, while 0, 11, a non-number and the empty string
		// throw.
		p.ValidateIntegerValue("10", 1, 10, "m");
		p.ValidateIntegerValue("1", 1, 10, "m");
		for (String bad : new String[] {"11", "0", "x", ""})
			assertThrows(ConfigValueException.class, () -> p.ValidateIntegerValue(bad, 1, 10, "m"));
		for (String ok : new String[] {"10.0.0.1", "255.255.255.0", "01.0.0.0"})
			p.ValidateIPAddress(ok, "m");
		// An address needs exactly four dot-separated parts of 0 to 255, and leading zeros pass.
		// Missing or empty parts, a trailing dot, a leading space and a minus sign all throw with
		// the caller's message.
		for (String bad : new String[] {"10.0.0", "10.0.0.1.", "1..0.0", ".1.0.0", "256.0.0.1", "-1.0.0.0", " 1.0.0.0"})
			assertEquals("m", assertThrows(ConfigValueException.class, () -> p.ValidateIPAddress(bad, "m")).getMessage());
		// Turning NIS on is refused, and the exception carries the value "off" for the field to go
		// back to.
		assertEquals("off", assertThrows(ConfigValueException.class, () -> p.setValue("nis.enable", "on", false)).forceValue);
	}

	@Test
	void aMissLoadsTheWholeGroupWhichStaysUntilReload() throws Exception {
		// A miss on httpd.timeout loads a group that also holds telnet.hosts but not nfs.enable.
		assertEquals("900", p.getValue("httpd.timeout", false));
		assertEquals("*", p.cache.get("telnet.hosts"));
		assertNull(p.cache.get("nfs.enable"));
		// An unset traphost slot reads as the empty string, while a key no group knows reads as
		// null.
		assertEquals("", p.getValue("snmp.traphost8", false));
		assertEquals("public", p.cache.get("snmp.community1.name"));
		assertNull(p.getValue("no.such.key", false));
		// A change made on the filer is not seen through the cache until reloadSettings.
		filer.options.put("telnet.hosts", "localhost");
		assertEquals("*", p.getValue("telnet.hosts", false));
		p.reloadSettings();
		assertEquals("localhost", p.getValue("telnet.hosts", false));
	}

	@Test
	void maxfilesIsCheckedOnAnEmptyCacheAndSavedToTheRootVolume() throws Exception {
		long max = filer.volume("vol0").maxfiles;
		// wafl.maxfiles is set with nothing cached yet and saved to vol0, which then reports the
		// new count.
		p.setValue("wafl.maxfiles", String.valueOf(max + 1000), false);
		p.saveChanges();
		assertEquals(max + 1000, filer.volume("vol0").maxfiles);
	}

	@Test
	void rcLinesAreReadAndRewrittenInTheirPlaces() throws Exception {
		filer.files.put("/etc/rc", "# rc\nhostname filer\nroute add net default 10.0.0.1 1\nrouted on\n"
			+ "options pcnfsd.enable on\nrdate old1\nsnmp init 1\noptions telnet.hosts a\nrdate old2\n");
		// With two rdate lines the later one is read, and the "route add net default" form still
		// yields the gateway.
		assertEquals("old2", p.getValue("rc.rdate", false));
		assertEquals("10.0.0.1", p.getValue("route.default", false));
		// With no savecore line, rc.savecore reads "off".
		assertEquals("off", p.getValue("rc.savecore", false));
		p.changes.put("rc.rdate", "timehost");
		p.changes.put("rc.savecore", "on");
		p.changes.put("snmp.location", "Room 1");
		p.changes.put("nfs.enable", "on");
		p.changes.put("route.default", "10.0.0.254");
		p.changes.put("telnet.hosts", "*");
		p.changes.put("raidtimeout", "12");
		p.saveRC("secret");
		// Unchanged lines keep their places. savecore goes in right after the leading comment, the
		// route line takes the "route add default" form, and "nfs on" is added ahead of the
		// options line. The first rdate line is rewritten and the second dropped, the location
		// goes in before "snmp init", the telnet.hosts line is removed, and raidtimeout is
		// appended.
		assertEquals("# rc\nsavecore\nhostname filer\nroute add default 10.0.0.254 1\nrouted on\nnfs on\n"
			+ "options pcnfsd.enable on\nrdate timehost\nsnmp location \"Room 1\"\nsnmp init 1\n"
			+ "options raidtimeout 12\n", filer.files.get("/etc/rc"));
	}

	@Test
	void gatewayResolverAndNsswitchFilesAreRewritten() throws Exception {
		filer.files.put("/etc/dgateways", "# gw\n127.0.0.1 1\n");
		filer.files.put("/etc/resolv.conf", "domain example.com\nnameserver 10.0.0.2\nsearch a\nnameserver 10.0.0.3\n");
		filer.files.put("/etc/nsswitch.conf", "hosts: files\npasswd: files nis\n");
		assertEquals("127.0.0.1", p.getValue("route.default", false));
		assertEquals("10.0.0.3", p.getValue("dns.server2", false));
		assertEquals("files", p.getValue("nsswitch.hosts", false));
		// The group service has no line in the file yet reads "files nis".
		assertEquals("files nis", p.getValue("nsswitch.group", false));
		p.changes.put("route.default", "10.0.0.254");
		p.changes.put("dns.server1", "");
		p.changes.put("dns.search", "b c");
		p.changes.put("nsswitch.hosts", "files nis dns");
		p.changes.put("nsswitch.group", "files");
		p.saveDGateways("secret");
		p.saveResolv("secret");
		p.saveNSSwitch("secret");
		assertEquals("# gw\n10.0.0.254 1\n", filer.files.get("/etc/dgateways"));
		// The search line is replaced in place. Setting hosts to "files nis dns" removes its line,
		// and the group gets a new line at the end.
		assertEquals("domain example.com\nsearch b c\nnameserver 10.0.0.3\n", filer.files.get("/etc/resolv.conf"));
		assertEquals("passwd: files nis\ngroup: files\n", filer.files.get("/etc/nsswitch.conf"));
	}
}
