package com.soltevo.admin;

/**
 * Holds the filer's root password for the task applets.
 */
public interface PasswordManager
{
	public String getPassword(boolean write);

	public void setPassword(String pw);
}
