package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Label;

/**
 * Shows a variable's text in a label wide enough for the sample text.
 */
public class LabelTechnique extends Technique {
	private Label label_;

	public LabelTechnique(final String sample) {
		label_ = new Label("") {
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				FontMetrics fm = getFontMetrics(getFont());
				if (fm != null) {
					d.width = Math.max(d.width, fm.stringWidth(sample) + 10);
					d.height = Math.max(d.height, fm.getHeight() + 4);
				}
				return d;
			}
		};
	}

	public Component component() {
		return label_;
	}

	/**
	 * A timed-out pass or a value not yet known leaves the last text.
	 */
	public void update(DisplayVariable v, SnmpSource src) {
		if ((src != null && src.timedOut()) || !v.valid()) {
			return;
		}
		label_.setText(v.text());
	}
}
