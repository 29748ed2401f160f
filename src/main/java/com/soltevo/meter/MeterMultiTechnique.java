/*
 * Builds a panel of caption, dial and total label, and after each pass redraws the dial's needles
 * from a collection's member values and colours. update skips timed-out passes and collections
 * with no valid member, then hands the same variable to the inner LabelTechnique, which shows the
 * sum of the members.
 */
package com.soltevo.meter;

import com.soltevo.snmp.SnmpSource;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;

/**
 * Shows a DisplayCollectionVariable on a dial, one needle per member in its colour, with the
 * total below.
 */
public class MeterMultiTechnique extends Technique {
	private Dial dial_ = new Dial();
	private LabelTechnique total_ = new LabelTechnique("MMMMMM");
	private Panel panel_ = new Panel();

	public MeterMultiTechnique(String label) {
		panel_.setLayout(new BorderLayout());
		panel_.add("North", new Label(label, Label.CENTER));
		panel_.add("Center", dial_);
		panel_.add("South", total_.component());
	}

	public Dial widget() {
		return dial_;
	}

	public Component component() {
		return panel_;
	}

	public void update(DisplayVariable v, SnmpSource src) {
		if ((src != null && src.timedOut()) || !v.valid()) {
			return;
		}
		// The cast throws ClassCastException for any variable that is not a
		// DisplayCollectionVariable.
		DisplayCollectionVariable dcv = (DisplayCollectionVariable)v;
		dial_.setValues(dcv.values(), dcv.colors());
		total_.update(v, src);
	}

	/**
	 * A half-circle dial from 0 to its maximum value.
	 */
	public static class Dial extends Canvas {
		/**
		 * Starts at 100; update never changes it, so only setMaxValue moves the needle scale and
		 * the right-hand label.
		 */
		private double max_ = 100;
		private double[] values_ = new double[0];
		private Color[] colors_ = new Color[0];

		public void setMaxValue(double max) {
			max_ = max;
			repaint();
		}

		void setValues(double[] values, Color[] colors) {
			values_ = values;
			colors_ = colors;
			repaint();
		}

		public Dimension getPreferredSize() {
			return new Dimension(160, 90);
		}

		public void paint(Graphics g) {
			// The centre sits at the bottom middle of the 160 by 90 canvas, so the radius-70 arc
			// fits above it.
			int r = 70, cx = 80, cy = 80;
			g.setColor(Color.black);
			g.drawArc(cx - r, cy - r, 2 * r, 2 * r, 0, 180);
			for (int i = 0; i <= 4; i++) {
				double a = Math.PI * (1 - i / 4.0);
				g.drawLine(cx + (int)(r * Math.cos(a)), cy - (int)(r * Math.sin(a)),
					cx + (int)((r - 6) * Math.cos(a)), cy - (int)((r - 6) * Math.sin(a)));
			}
			g.drawString("0", cx - r, cy + 10);
			String m = Long.toString(Math.round(max_));
			g.drawString(m, cx + r - g.getFontMetrics().stringWidth(m), cy + 10);
			for (int i = 0; i < values_.length; i++) {
				// The angle runs from pi at 0 (left) down to 0 at max_ (right), so 50 of 100 gives
				// pi/2, straight up; values over max_ stay at the right end.
				double a = Math.PI * (1 - Math.min(values_[i], max_) / max_);
				g.setColor(colors_[i]);
				g.drawLine(cx, cy, cx + (int)((r - 8) * Math.cos(a)), cy - (int)((r - 8) * Math.sin(a)));
			}
		}
	}
}
