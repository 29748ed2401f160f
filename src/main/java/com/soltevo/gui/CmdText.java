package com.soltevo.gui;

import java.awt.Font;
import java.awt.TextArea;

/**
 * Read-only text area in the given font, showing the output of a filer command.
 */
public class CmdText extends TextArea
{
	public CmdText(int rows, int cols, Font font)
	{
		super(rows, cols);
		setFont(font);
		setEditable(false);
	}
}
