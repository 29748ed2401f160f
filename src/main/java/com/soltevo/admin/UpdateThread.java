package com.soltevo.admin;

/**
 * The poller of the CIFS On/Off page: each round sends the SNMP request, delivers its reply to
 * the page and reloads the sessions, then rests a second (a quarter second while pollon() is in
 * effect, CIFS starting). It ends with stop(), or when the page is stopped (left).
 */
class UpdateThread implements Runnable
{
	static final int REST = 1000, QUICK = 250;

	FilerCIFSOnOffUIApplet app;
	Thread thread;
	boolean running = true;
	boolean fast = false;

	UpdateThread(FilerCIFSOnOffUIApplet app)
	{
		this.app = app;
	}

	void start()
	{
		thread = new Thread(this, "CIFS On/Off update");
		thread.setDaemon(true);
		thread.start();
	}

	void stop()
	{
		running = false;
	}

	void pollon()
	{
		fast = true;
	}

	void polloff()
	{
		fast = false;
	}

	/** a rest between two commands, on the calling thread */
	void pause()
	{
		pause(REST);
	}

	void pause(int ms)
	{
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) { }
	}

	public void run()
	{
		while (running && !app.stopped) {
			try {
				if (app.snmp_ != null) {
					app.sendS();
					app.setDynamic(thread);
				}
				if (app.stopped) {
					break;
				}
				app.loadValues(false, true);
			} catch (Exception e) {
				System.out.println("CIFS On/Off update: " + e);
			}
			pause(fast ? QUICK : REST);
		}
	}
}
