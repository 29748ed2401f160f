package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;

import java.awt.Color;
import java.util.Vector;

/**
 * Several display variables shown together, each in its colour (a stacked strip, one needle
 * each). Its value is their sum; a member with no value yet counts as 0.
 */
public class DisplayCollectionVariable extends DisplayVariable {
	private Vector members_ = new Vector();
	private Vector colors_ = new Vector();

	public DisplayCollectionVariable(SnmpSource source) {
		super(source);
	}

	public void attachVariable(DisplayVariable dv, Color c) {
		members_.addElement(dv);
		colors_.addElement(c);
	}

	public boolean valid() {
		for (int i = 0; i < members_.size(); i++) {
			if (((DisplayVariable)members_.elementAt(i)).valid()) {
				return true;
			}
		}
		return false;
	}

	public double[] values() {
		double[] v = new double[members_.size()];
		for (int i = 0; i < v.length; i++) {
			DisplayVariable dv = (DisplayVariable)members_.elementAt(i);
			v[i] = dv.valid() ? dv.value() : 0;
		}
		return v;
	}

	public Color[] colors() {
		Color[] c = new Color[colors_.size()];
		colors_.copyInto(c);
		return c;
	}

	public double value() {
		double sum = 0;
		double[] v = values();
		for (int i = 0; i < v.length; i++) {
			sum += v[i];
		}
		return sum;
	}
}
