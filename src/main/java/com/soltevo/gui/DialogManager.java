package com.soltevo.gui;

import java.awt.Font;

/**
 * Dialogs and fonts that the console offers its task applets.
 */
public interface DialogManager
{
	public void poseAlert(String s);

	public boolean poseConfirm(String s);

	public boolean poseConfirm(String s, String s2);

	public String posePrompt(String s, String s2, DialogCallback c);

	public Font getPlainFont();

	public Font getBoldFont();

	public Font getPlainFixedFont();

	public Font getBoldFixedFont();
}
