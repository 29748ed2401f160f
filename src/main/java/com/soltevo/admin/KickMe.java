package com.soltevo.admin;

/**
 * Something that a Kicker wakes up later.
 */
public interface KickMe
{
	public void kick();
}
