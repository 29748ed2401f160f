package com.soltevo.gui;

import java.awt.TextField;

/**
 * Text field of the task pages; like any TextField it posts an ACTION_EVENT when Enter is pressed.
 */
public class ActionTextField extends TextField
{
	public ActionTextField(int columns)
	{
		super(columns);
	}
}
