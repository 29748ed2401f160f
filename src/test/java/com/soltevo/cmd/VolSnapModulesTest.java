package com.soltevo.cmd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.console.TestFiler;

import filer.Filer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The volume, snapshot and maxfiles listing parsers, on what the filer stand-in prints after each change. */
class VolSnapModulesTest {
	Filer filer;

	@BeforeEach
	void start() throws Exception {
		filer = TestFiler.filer();
	}

	@AfterEach
	void stop() throws Exception {
		filer.stop();
	}

	SnapshotCmdModule snap(String vol) {
		return new SnapshotCmdModule(filer.address, "root", "root", "secret", false, vol);
	}

	@Test
	void volumeNamesKeepOnlineVolumesAndTheRootFollowsItsOption() throws Exception {
		VolumeCmdModule m = new VolumeCmdModule(filer.address, "root", "root", "secret", false);
		assertEquals("vol0", m.getRootVolumeName());
		// One rsh call carries three commands separated by semicolons: create vol2, make it root,
		// and take vol1 offline.
		new CommandModule(filer.address, "root", "root", "secret", false).execute(
			"vol create vol2 2; vol options vol2 root; vol offline vol1");
		assertEquals("vol2", m.getRootVolumeName());
		// Only online volumes are named, so vol1 drops out. A MaxfilesCmdModule given a null
		// volume takes the root, vol2.
		assertArrayEquals(new String[] {"vol0", "vol2"}, m.getVolumeNames());
		assertEquals("vol2", new MaxfilesCmdModule(filer.address, "root", "root", "secret", false, null).volumeName);
	}

	@Test
	void snapListRowsGiveTheNameAndTheShownLine() throws Exception {
		// Clearing vol1's snapshots makes the list start empty.
		filer.volume("vol1").snapshots.clear();
		SnapshotCmdModule m = snap("vol1");
		assertEquals(0, m.getList().length);
		m.createNow("first");
		m.createNow("second");
		// A name with a space is refused, and so is deleting a snapshot that does not exist.
		assertThrows(CmdParserException.class, () -> m.createNow("my snap"));
		assertThrows(CmdParserException.class, () -> m.delete("third"));
		// Rows come newest first. The row for "first" has "0" in column 0, column 4 holds three
		// space-separated words, column 5 the name, and column 6 the whole line as shown, ending
		// with the name.
		String[][] rows = m.getList();
		assertEquals(2, rows.length);
		assertEquals("second", rows[0][5]);
		assertEquals("first", rows[1][5]);
		assertEquals("0", rows[1][0]);
		assertEquals(3, rows[1][4].split(" ").length);
		assertTrue(rows[1][6].startsWith("  0% ( 0%)    0% ( 0%)  ") && rows[1][6].endsWith("  first"));
	}

	@Test
	void scheduleHourListsRoundTripAndAMissingListMeansEveryHour() throws Exception {
		SnapshotCmdModule m = snap("vol0");
		// The four values are weekly, daily, hourly and the hour list; "20,8" is stored and read
		// back sorted as "8,20".
		assertArrayEquals(new String[] {"0", "2", "6", "8,12,16,20"}, m.getSched());
		m.setSchedule("1", "3", "4", "20,8");
		assertArrayEquals(new String[] {"1", "3", "4", "8,20"}, m.getSched());
		// An empty hour list is refused and the stored list stays "8,20".
		assertThrows(CmdParserException.class, () -> m.setSchedule("1", "3", "4", ""));
		assertEquals("8,20", filer.volume("vol0").schedHours);
		filer.volume("vol0").schedHours = null;
		// With no hour list on the volume, getSched reports all 24 hours.
		assertEquals("0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23", m.getSched()[3]);
	}

	@Test
	void reserveAndMaxfilesReadBackWhatWasSetAndRefuseBadValues() throws Exception {
		SnapshotCmdModule s = snap("vol0");
		// The reserve reads back as a percent and a size: 20 gives 1677721 and 10 gives 838860,
		// half of it rounded down.
		assertArrayEquals(new String[] {"20", "1677721"}, s.getReserve());
		s.setReserve(10);
		assertArrayEquals(new String[] {"10", "838860"}, s.getReserve());
		MaxfilesCmdModule m = new MaxfilesCmdModule(filer.address, "root", "root", "secret", false, "vol0");
		assertArrayEquals(new String[] {"262144", "19660"}, m.getMaxfiles());
		m.setMaxfiles(300000);
		// 299999 is below the 300000 just set and is refused, so the maximum stays 300000.
		assertThrows(CmdParserException.class, () -> m.setMaxfiles(299999));
		assertEquals("300000", m.getMaxfiles()[0]);
	}
}
