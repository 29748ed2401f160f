package com.soltevo.gui;

/**
 * Receives the answer of a prompt: status is false when it was cancelled.
 */
public interface DialogCallback
{
	public void callback(boolean status, String result);
}
