package com.soltevo.gui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * Finds the largest font of a family and style whose line height fits a limit.
 */
public class FindFont
{
	public static Font ofMaxHeight(String family, int style, int maxHeight)
	{
		Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
		Font best = new Font(family, style, 1);
		for (int size = 1; size <= maxHeight; size++) {
			Font f = new Font(family, style, size);
			FontMetrics fm = g.getFontMetrics(f);
			if (fm.getHeight() > maxHeight)
				break;
			best = f;
		}
		g.dispose();
		return best;
	}
}
