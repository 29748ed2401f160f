package com.soltevo.gui;

import java.awt.Color;

/**
 * A strip chart of several series stacked, each in its colour.
 */
public class StripMultiWidget extends StripWidget
{
	public StripMultiWidget(int scale, int width, int height)
	{
		super(scale, width, height, Color.black);
	}

	public void addSamples(double[] values, Color[] colors)
	{
		super.addSamples(values, colors);
	}
}
