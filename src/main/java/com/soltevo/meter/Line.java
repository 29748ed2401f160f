package com.soltevo.meter;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * A row of titled displays. Adding one binds the variable to its technique.
 */
public class Line extends Panel {

	public void add(String title, DisplayVariable v, Technique t) {
		Panel p = new Panel();
		p.setLayout(new BorderLayout());
		p.add("North", new Label(title, Label.CENTER));
		p.add("Center", t.component());
		add(p);
		v.setTechnique(t);
	}
}
