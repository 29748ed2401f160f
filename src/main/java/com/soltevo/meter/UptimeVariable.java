package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;

/**
 * The filer's uptime, which every pass of a source carries, shown as days+hours:minutes:seconds
 * ("14+06:56:07").
 */
public class UptimeVariable extends DisplayVariable {
	private long ticks_ = -1;

	public UptimeVariable(SnmpSource source) {
		super(source);
	}

	public void endTransaction(SnmpSource src) {
		if (!src.timedOut()) {
			ticks_ = src.upTime();
		}
		super.endTransaction(src);
	}

	public boolean valid() {
		return ticks_ >= 0;
	}

	public double value() {
		return ticks_;
	}

	public String text() {
		return format(ticks_);
	}

	/**
	 * ticks are hundredths of a second.
	 */
	static String format(long ticks) {
		long s = ticks / 100;
		return (s / 86400) + "+" + two(s / 3600 % 24) + ":" + two(s / 60 % 60) + ":" + two(s % 60);
	}

	private static String two(long n) {
		return n < 10 ? "0" + n : Long.toString(n);
	}
}
