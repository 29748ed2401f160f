/*
 * Appends a percent sign and the given word to the rounded sum, so 41.6 with "full" reads "42%
 * full".
 */
package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;

/**
 * A percentage followed by a word: "42% full".
 */
public class PercentFullVariable extends DisplayVariable {
	private String suffix_;

	public PercentFullVariable(SnmpSource source, VarOID var, String suffix) {
		super(source, var);
		suffix_ = suffix;
	}

	public String text() {
		return super.text() + "% " + suffix_;
	}
}
