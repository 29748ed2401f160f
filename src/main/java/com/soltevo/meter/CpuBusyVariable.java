/*
 * Attaches one VarOID to the source, so the value shown is the last raw sample, not a rate.
 */
package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;

/**
 * The filer's CPU busy percentage.
 */
public class CpuBusyVariable extends DisplayVariable {
	static final String CPU_BUSY_OID = ".1.3.6.1.4.1.789.1.2.1.3.0";

	public CpuBusyVariable(SnmpSource source) {
		super(source, new VarOID(CPU_BUSY_OID));
	}
}
