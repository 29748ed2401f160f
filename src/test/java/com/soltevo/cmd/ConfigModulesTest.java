/*
 * Tests the command modules for options, SNMP, licences, CIFS and NDMP against a filer that is
 * started before each test and stopped after it. reply registers a handler that answers a command
 * name with fixed text, so each parser can be fed exact output. A test registers again to change
 * the answer. Each module is built with the filer's address and the same connection arguments the
 * other tests use.
 */
package com.soltevo.cmd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.console.TestFiler;

import filer.Filer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The parsers and command building of the option, SNMP, licence and CIFS modules. */
class ConfigModulesTest {
	Filer filer;

	@BeforeEach
	void start() throws Exception {
		filer = TestFiler.filer();
	}

	@AfterEach
	void stop() throws Exception {
		filer.stop();
	}

	/** The filer answers every `name ...` command with this text. */
	void reply(String name, String text) {
		// The handler ignores its arguments and returns the same text every time.
		filer.register(name, (w, in) -> text);
	}

	@Test
	void optionValuesAreTrimmedAndRemarksCut() throws Exception {
		OptionsCmdModule m = new OptionsCmdModule(filer.address, "root", "root", "secret", false);
		// Set before any reply is registered; the quotes and ';' survive the round trip through
		// the filer.
		m.setOption("autosupport.from", "a \"b\"; c");
		assertEquals("a \"b\"; c", m.getOption("autosupport.from"));
		reply("options", "a.b      on (value might be overwritten)\nc.d\n(x) y\n");
		// Each line gives the first token as the name and the next as the value, with a trailing
		// parenthesised remark cut; a bare name gets "", and a name starting with "(" is kept.
		String[][] o = m.getOption();
		assertArrayEquals(new String[] {"a.b", "on"}, o[0]);
		assertArrayEquals(new String[] {"c.d", ""}, o[1]);
		assertArrayEquals(new String[] {"(x)", "y"}, o[2]);
		reply("options", "a.b      on (value might be overwritten)\n");
		assertEquals("on", m.getOption("a.b"));
		reply("options", "No such option x.y\n");
		// The "No such option" reply becomes a CmdParserException with this message.
		assertEquals("Invalid option: x.y.", assertThrows(CmdParserException.class, () -> m.getOption("x.y")).getMessage());
		// With this reply, setting the option to off passes but setting it to on throws.
		reply("options", "pcnfsd is NOT running\n");
		m.setOption("pcnfsd.enable", "off");
		assertThrows(CmdParserException.class, () -> m.setOption("pcnfsd.enable", "on"));
	}

	@Test
	void snmpAndLicenceListsSplitIntoTheirColumns() throws Exception {
		SnmpCmdModule s = new SnmpCmdModule(filer.address, "root", "root", "secret", false);
		reply("snmp", "ro  public\nrw my community\n");
		// The text lists access before name, but each row is returned as {name, access}, and a
		// name keeps its inner blank.
		String[][] c = s.getCommunities();
		assertArrayEquals(new String[] {"public", "ro"}, c[0]);
		assertArrayEquals(new String[] {"my community", "rw"}, c[1]);
		// Community text is not what getInit expects, and "nms1" is not what getTraphosts expects,
		// so each throws.
		assertThrows(CmdParserException.class, s::getInit);
		reply("snmp", "nms1\n");
		assertThrows(CmdParserException.class, s::getTraphosts);
		reply("license", "nfs ABCD\ncifs not licensed\nhttp site XYZ\n");
		String[][] l = new LicenseCmdModule(filer.address, "root", "root", "secret", false).getList();
		// The second column of each licence row is the code or "not licensed".
		assertEquals("ABCD not licensed XYZ", l[0][1] + " " + l[1][1] + " " + l[2][1]);
	}

	@Test
	void cifsSetupIsReadFromTheFileAndAnUnlicensedCifsCountsAsNotConfigured() throws Exception {
		filer.files.put("/etc/cifsconfig.cfg", "cifs setup -w 10.0.0.5 10.0.0.6 -name FILER1 -domain CORP -security unix"
			+ " -cp 850\ncifs comment \"Main store\"\ncifs shares home /home\n");
		CIFSCmdModule m = new CIFSCmdModule(filer.address, "root", "root", "secret", false);
		// Read from /etc/cifsconfig.cfg: the -w addresses become WINS, "-security unix" reads as
		// UNIX, and getEnabled is false since CIFS is unlicensed.
		assertFalse(m.getEnabled());
		assertArrayEquals(new String[] {"10.0.0.5", "10.0.0.6"}, m.getWINS());
		assertEquals("FILER1 CORP UNIX 850 Main store", m.getName() + " " + m.getWorkgroup() + " "
			+ m.getSemantics() + " " + m.getCodepage() + " " + m.getComment());
		m.setComment("two\nlines");
		// A line break is refused only at commit, not by the setter.
		assertEquals("CIFS settings may not contain line breaks.\n", assertThrows(CmdParserException.class, m::commit).getMessage());
		m.setComment("Other");
		m.setWorkgroup("SALES");
		m.setEnabled(true);		// not configured: enabling only writes the setup
		// A second module reads the file again, so it shows what the first one wrote, share lines
		// included.
		CIFSCmdModule again = new CIFSCmdModule(filer.address, "root", "root", "secret", false);
		assertEquals("FILER1 SALES UNIX 10.0.0.6 Other", again.getName() + " " + again.getWorkgroup() + " "
			+ again.getSemantics() + " " + again.getWINS()[1] + " " + again.getComment());
		assertEquals("cifs shares home /home\n", again.getShares().toString());
	}

	@Test
	void cifsNeverSetUpKeepsTheValueOfEachSetter() throws Exception {
		// With no setup file at all, the setters' values are still written by commit.
		filer.files.remove("/etc/cifsconfig.cfg");
		CIFSCmdModule m = new CIFSCmdModule(filer.address, "root", "root", "secret", false);
		m.setComment("New");
		m.setName("N2");
		m.commit();
		CIFSCmdModule again = new CIFSCmdModule(filer.address, "root", "root", "secret", false);
		assertEquals("N2 New", again.getName() + " " + again.getComment());
	}

	@Test
	void ndmpdOnPrintsNothingAndItsStatusTellsTheState() throws Exception {
		NDMPDCmdModule n = new NDMPDCmdModule(filer.address, "root", "root", "secret", false);
		// Enabling prints nothing, so getEnabled asks for the status again.
		n.setEnabled(true);
		assertTrue(n.getEnabled());
	}
}
