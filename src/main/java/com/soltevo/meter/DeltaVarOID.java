package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;

/**
 * A counter shown as its rate per second: the difference of two samples over the difference
 * of their uptime stamps (hundredths of a second). The first sample gives no value; a counter
 * that wrapped past 2^32 is carried over; one that went back (a reboot, a reset) starts again.
 */
public class DeltaVarOID extends VarOID {
	static final double WRAP = 4294967296.0;	// 2^32

	private boolean have_ = false;
	private long prevTs_;
	private long prevVal_;

	public DeltaVarOID(String oid) {
		super(oid);
	}

	public void update(SnmpSource who, String oidstr, long timestamp, long val, String sval) {
		if (!VarOID.numeric(val, sval)) {
			valid_ = false;
			return;
		}
		if (have_ && timestamp == prevTs_) {
			// the same pass stamp again: nothing new to measure
			return;
		}
		valid_ = false;
		if (have_ && timestamp > prevTs_) {
			double d = val - prevVal_;
			if (d < 0 && -d > WRAP / 2) {
				d += WRAP;
			}
			if (d >= 0) {
				value_ = d * 100.0 / (timestamp - prevTs_);
				valid_ = true;
			}
		}
		have_ = true;
		prevTs_ = timestamp;
		prevVal_ = val;
	}
}
