package com.soltevo.meter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The rate, scaling and uptime rules the displays rest on. */
class MeterRulesTest {

	@Test
	void rateIsTheCounterDeltaPerSecondOfUptime() {
		DeltaVarOID v = new DeltaVarOID(".1");
		v.update(null, ".1", 1000, 4294966000L, null);
		assertFalse(v.valid());					// one sample is no rate
		v.update(null, ".1", 1500, 4294967000L, "4294967000");	// 1000 ops in 5 s
		assertEquals(200.0, v.value());
		v.update(null, ".1", 1600, 704, null);			// wrapped past 2^32
		assertEquals(1000.0, v.value());
		v.update(null, ".1", 1700, 5, null);			// went back: starts again
		assertFalse(v.valid());
		v.update(null, ".1", 1800, 0, "NULL");			// no value from the agent
		assertFalse(v.valid());
		v.update(null, ".1", 1800, 105, null);
		assertEquals(100.0, v.value());
	}

	@Test
	void binaryScaleGrowsAtOnceAndShrinksAtRecomputeAcrossItsStrips() {
		ScalingAlgorithm s = new BinaryScaler(100, 3);
		s.setHistoryLength(2);
		s.setRecompute(4);
		int out = s.addScaler();
		assertEquals(100.0, s.scalingValue());
		s.addValue(0, 250);
		assertEquals(400.0, s.scalingValue());
		s.addValue(out, 5000);
		assertEquals(800.0, s.scalingValue());			// at most 100 * 2^3
		s.addValue(out, 10);
		assertEquals(800.0, s.scalingValue());			// no shrinking between recomputes
		s.addValue(out, 10);					// 5000 left the history; recompute
		assertEquals(400.0, s.scalingValue());			// still holds strip 0's 250
	}

	@Test
	void uptimeIsDaysPlusHoursMinutesSeconds() {
		assertEquals("0+00:00:00", UptimeVariable.format(0));
		assertEquals("1+00:00:00", UptimeVariable.format(8640000));
		assertEquals("14+06:56:07", UptimeVariable.format(123456789));
	}
}
