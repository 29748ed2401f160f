package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;
import com.soltevo.snmp.SnmpSourceXactCallback;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A value shown on a display: the sum of the SNMP variables attached to it. Once it has a
 * technique it hands itself to it after every pass of its source.
 */
public class DisplayVariable implements SnmpSourceXactCallback {
	protected SnmpSource source_;
	private Vector vars_ = new Vector();
	private Technique technique_;

	/**
	 * A variable with no source (a static value, a choice).
	 */
	protected DisplayVariable() {
	}

	public DisplayVariable(SnmpSource source) {
		source_ = source;
	}

	public DisplayVariable(SnmpSource source, VarOID var) {
		source_ = source;
		attachVariable(var);
	}

	public void attachVariable(VarOID var) {
		vars_.addElement(var);
		source_.addVariable(var.oid(), var);
	}

	/**
	 * Setting the same technique again changes nothing. Without a source the technique is
	 * updated once, now.
	 */
	public void setTechnique(Technique t) {
		if (t == technique_) {
			return;
		}
		technique_ = t;
		if (source_ != null) {
			source_.addXactCallback(this);
		} else {
			t.update(this, null);
		}
	}

	/**
	 * Valid when every attached variable has a value.
	 */
	public boolean valid() {
		if (vars_.isEmpty()) {
			return false;
		}
		Enumeration e = vars_.elements();
		while (e.hasMoreElements()) {
			if (!((VarOID)e.nextElement()).valid()) {
				return false;
			}
		}
		return true;
	}

	public double value() {
		double sum = 0;
		Enumeration e = vars_.elements();
		while (e.hasMoreElements()) {
			sum += ((VarOID)e.nextElement()).value();
		}
		return sum;
	}

	public String text() {
		return Long.toString(Math.round(value()));
	}

	public void startTransaction(SnmpSource src) {
	}

	public void endTransaction(SnmpSource src) {
		if (technique_ != null) {
			technique_.update(this, src);
		}
	}
}
