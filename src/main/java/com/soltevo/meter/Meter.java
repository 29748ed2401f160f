package com.soltevo.meter;

/**
 * A row of dials. A dial carries its own caption, so none is added above it.
 */
public class Meter extends Line {

	public void add(String title, DisplayVariable v, Technique t) {
		add(t.component());
		v.setTechnique(t);
	}
}
