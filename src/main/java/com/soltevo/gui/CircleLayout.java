package com.soltevo.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out a clock face: the first component in the centre, the others on a circle, clockwise from
 * the top (12 o'clock). The scale w (1.0 = normal) sets the circle's size relative to the space
 * the components need.
 */
public class CircleLayout implements LayoutManager
{
	double scale;

	public CircleLayout(double w)
	{
		scale = w;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	// largest preferred size of the components on the circle
	private Dimension cell(Container parent)
	{
		Dimension d = new Dimension(0, 0);
		for (int i = 1; i < parent.getComponentCount(); i++)
		{
			Dimension p = parent.getComponent(i).getPreferredSize();
			d.width = Math.max(d.width, p.width);
			d.height = Math.max(d.height, p.height);
		}
		return d;
	}

	// radius of the circle the centres of the components lie on
	private int radius(Container parent, Dimension cell)
	{
		int n = Math.max(parent.getComponentCount() - 1, 1);
		// neighbours must not overlap: the chord between two centres holds one cell
		double r = Math.max(cell.width, cell.height) / (2 * Math.sin(Math.PI / n));
		if (parent.getComponentCount() > 0)
		{
			Dimension c = parent.getComponent(0).getPreferredSize();
			r = Math.max(r, Math.max(c.width, c.height) / 2.0 + Math.max(cell.width, cell.height) / 2.0);
		}
		return (int)Math.ceil(r * scale);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets in = parent.getInsets();
		Dimension cell = cell(parent);
		int r = radius(parent, cell);
		return new Dimension(2 * r + cell.width + in.left + in.right,
			2 * r + cell.height + in.top + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Insets in = parent.getInsets();
		Dimension size = parent.getSize();
		Dimension cell = cell(parent);
		int cx = in.left + (size.width - in.left - in.right) / 2;
		int cy = in.top + (size.height - in.top - in.bottom) / 2;
		int r = Math.min(radius(parent, cell),
			Math.min((size.width - in.left - in.right - cell.width) / 2,
				(size.height - in.top - in.bottom - cell.height) / 2));
		int n = parent.getComponentCount() - 1;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			Dimension p = c.getPreferredSize();
			int x = cx, y = cy;
			if (i > 0)
			{
				double a = 2 * Math.PI * (i - 1) / n;
				x = cx + (int)Math.round(r * Math.sin(a));
				y = cy - (int)Math.round(r * Math.cos(a));
			}
			c.setBounds(x - p.width / 2, y - p.height / 2, p.width, p.height);
		}
	}
}
