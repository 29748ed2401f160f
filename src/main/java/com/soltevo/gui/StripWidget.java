package com.soltevo.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A strip chart: one bar of 2 pixels per sample, the newest on the right, height relative to
 * the scale. The samples are kept, so a new scale redraws the whole strip.
 */
public class StripWidget extends Canvas
{
	protected int scale_;
	protected int width_;
	protected int height_;
	protected Color color_;
	/** each sample: { double[] values, Color[] colours } stacked from the bottom */
	protected Vector samples_ = new Vector();

	public StripWidget(int scale, int width, int height, Color color)
	{
		scale_ = scale;
		width_ = width;
		height_ = height;
		color_ = color;
		setBackground(Color.white);
	}

	public void addSample(double value)
	{
		addSamples(new double[] { value }, new Color[] { color_ });
	}

	protected synchronized void addSamples(double[] values, Color[] colors)
	{
		samples_.addElement(new Object[] { values, colors });
		while (samples_.size() > width_ / 2) {
			samples_.removeElementAt(0);
		}
		repaint();
	}

	public void setScale(int scale)
	{
		if (scale > 0 && scale != scale_) {
			scale_ = scale;
			repaint();
		}
	}

	public synchronized void clear()
	{
		samples_.removeAllElements();
		repaint();
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(width_, height_);
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public synchronized void paint(Graphics g)
	{
		g.setColor(Color.white);
		g.fillRect(0, 0, width_, height_);
		int x = width_ - 2 * samples_.size();
		for (int i = 0; i < samples_.size(); i++, x += 2) {
			Object[] s = (Object[])samples_.elementAt(i);
			double[] v = (double[])s[0];
			Color[] c = (Color[])s[1];
			double base = 0;
			for (int j = 0; j < v.length; j++) {
				int y0 = height_ - (int)Math.round(base * height_ / scale_);
				base += v[j];
				int y1 = height_ - (int)Math.round(base * height_ / scale_);
				g.setColor(c[j]);
				g.fillRect(x, Math.max(y1, 0), 2, Math.max(y0, 0) - Math.max(y1, 0));
			}
		}
		g.setColor(Color.lightGray);
		g.drawRect(0, 0, width_ - 1, height_ - 1);
	}
}
