package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;
import com.soltevo.snmp.SnmpSourceCallback;

/**
 * One SNMP variable as a number: the last sample the source delivered.
 */
public class VarOID implements SnmpSourceCallback {
	private String oid_;
	protected double value_;
	protected boolean valid_ = false;

	public VarOID(String oid) {
		oid_ = oid;
	}

	public String oid() {
		return oid_;
	}

	public double value() {
		return value_;
	}

	public boolean valid() {
		return valid_;
	}

	/**
	 * The sample is a number when the source gives no text, or text that is the number itself
	 * ("NULL" or a word from the agent is not).
	 */
	static boolean numeric(long val, String sval) {
		return sval == null || sval.equals(Long.toString(val));
	}

	public void update(SnmpSource who, String oidstr, long timestamp, long val, String sval) {
		valid_ = numeric(val, sval);
		if (valid_) {
			value_ = val;
		}
	}
}
