package com.soltevo.admin;

import java.awt.Label;

/**
 * Label of a field of the Volume Manager, disabled and enabled with its field, and then drawn greyed
 * out like it.
 */
public class NetAppLabel extends Label
{
	public NetAppLabel(String s)
	{
		super(s);
	}
}
