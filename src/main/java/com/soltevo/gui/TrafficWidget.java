package com.soltevo.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A traffic light of lamps one above the other (red on top, then green, then amber); one lamp
 * is lit, or none (-1).
 */
public class TrafficWidget extends Canvas
{
	static final Color[] COLORS = { Color.red, Color.green, Color.orange };

	private int lamps_;
	private int diameter_;
	private int light_ = -1;

	public TrafficWidget(int lamps, int diameter)
	{
		lamps_ = lamps;
		diameter_ = diameter;
	}

	public void setLight(int index)
	{
		if (index != light_) {
			light_ = index;
			repaint();
		}
	}

	public int getLight()
	{
		return light_;
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(diameter_ + 8, lamps_ * (diameter_ + 4) + 4);
	}

	public void paint(Graphics g)
	{
		g.setColor(Color.darkGray);
		g.fillRect(0, 0, diameter_ + 8, lamps_ * (diameter_ + 4) + 4);
		for (int i = 0; i < lamps_; i++) {
			g.setColor(i == light_ ? COLORS[i % COLORS.length] : Color.black);
			g.fillOval(4, 4 + i * (diameter_ + 4), diameter_, diameter_);
		}
	}
}
