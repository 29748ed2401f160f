package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;

import java.awt.Component;

/**
 * How a DisplayVariable is shown: a label, a choice, a strip or a dial. After each pass of
 * its source the variable hands itself to its technique (src is null for a static value).
 */
public abstract class Technique {

	public abstract Component component();

	public abstract void update(DisplayVariable v, SnmpSource src);

	public void reset() {
	}
}
