package com.soltevo.admin;

import com.soltevo.gui.CmdText;

import java.awt.Font;

/**
 * Read-only text area showing the output of a "vol status" command.
 */
class VolCmdText extends CmdText
{
	VolCmdText(int rows, int cols, Font font)
	{
		super(rows, cols, font);
	}
}
