package com.soltevo.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The small logo at the top left of the live displays: a drawn mark (a stack of disks).
 */
public class LogoWidget extends Canvas
{
	static final Color DARK = new Color(0, 0, 139);

	public Dimension getPreferredSize()
	{
		return new Dimension(44, 44);
	}

	public void paint(Graphics g)
	{
		g.setColor(DARK);
		g.fillRoundRect(2, 2, 40, 40, 10, 10);
		g.setColor(Color.white);
		for (int y = 10; y <= 26; y += 8) {
			g.fillOval(9, y, 26, 8);
			g.setColor(DARK);
			g.drawOval(9, y, 26, 8);
			g.setColor(Color.white);
		}
	}
}
