package com.soltevo.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.soltevo.console.TestFiler;

import filer.Filer;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** What the SNMP and the HTTP routes hand the displays for the same variables. */
class SnmpReplyTest {
	static final String CIFS = ".1.3.6.1.4.1.789.1.1000.1.2.";
	static final String[] OIDS = {CIFS + "9.0", CIFS + "11.0", ".1.3.6.1.4.1.789.1.5.4.1.6.1", CIFS + "13.0", ".1.9.9.9.0", CIFS + "12.0"};

	/** Each value as the displays read it (the text, else the number), stamped with the pass's uptime. */
	static Map<String, String> poll(SnmpSource s) {
		Map<String, String> got = new HashMap<>();
		for (String oid : OIDS)
			s.addVariable(oid, (who, o, ts, val, text) -> {
				assertEquals(s.upTime(), ts);
				got.put(o, text == null ? Long.toString(val) : text);
			});
		s.send();
		s.receive();
		assertFalse(s.timedOut());
		return got;
	}

	@Test
	void bothRoutesGiveTheValuesInTheirOrderAsDecimalsAndText() throws Exception {
		Filer f = TestFiler.filer();
		try {
			Map<String, String> snmp = poll(new RealSnmpSource(f.address, null));
			Map<String, String> http = poll(new ApiSnmpSource(f.address, f.password));
			String df = f.execute("df", null).split("\n")[1].trim().split("\\s+")[4].replace("%", "");
			assertEquals(Map.of(OIDS[0], "8", OIDS[1], "0", OIDS[2], df, OIDS[3], "FILER", OIDS[4], "NULL", OIDS[5], "WORKGROUP"), snmp);
			snmp.remove(OIDS[4]);					// HTTP leaves out what the filer lacks
			assertEquals(snmp, http);
			assertNull(http.get(OIDS[4]));
			assertEquals(http, poll(new ApiSnmpSource(new ApiSnmpSource(f.address, f.password))));	// a copy keeps the password
		} finally {
			f.stop();
		}
	}
}
