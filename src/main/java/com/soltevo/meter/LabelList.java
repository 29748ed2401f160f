package com.soltevo.meter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Titled values, one a row: the title on the left, the display on the right. Adding one
 * binds the variable to its technique.
 */
public class LabelList extends Panel {
	private GridBagLayout gb_ = new GridBagLayout();

	public void setup() {
		setLayout(gb_);
	}

	public void add(String title, DisplayVariable v, Technique t) {
		GridBagConstraints c = new GridBagConstraints();
		Label l = new Label(title, Label.RIGHT);
		c.anchor = GridBagConstraints.EAST;
		gb_.setConstraints(l, c);
		add(l);
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gb_.setConstraints(t.component(), c);
		add(t.component());
		v.setTechnique(t);
	}
}
