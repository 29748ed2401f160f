package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;
import com.soltevo.snmp.SnmpSourceXactCallback;

/**
 * Watches the passes of a source: the signal goes up when the filer answered, down when the
 * pass timed out or the source stopped.
 */
public class UpDown implements SnmpSourceXactCallback {
	private SnmpSource source_;
	private TrafficSignal signal_;

	public UpDown(SnmpSource source) {
		source_ = source;
	}

	public void start(TrafficSignal signal) {
		signal_ = signal;
		signal.unknown();
		source_.addXactCallback(this);
	}

	public void startTransaction(SnmpSource src) {
	}

	public void endTransaction(SnmpSource src) {
		if (src.timedOut() || src.stopped()) {
			signal_.down();
		} else {
			signal_.up();
		}
	}
}
