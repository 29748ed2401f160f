package com.soltevo.admin;

/**
 * Thread that waits the given delay, then kicks its target once.
 */
public class Kicker extends Thread
{
	KickMe target;
	int delay;

	public Kicker(KickMe target, int delay)
	{
		this.target = target;
		this.delay = delay;
	}

	public void run()
	{
		try {
			sleep(delay);
		} catch (InterruptedException e) {
			return;
		}
		target.kick();
	}
}
