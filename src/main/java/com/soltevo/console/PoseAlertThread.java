package com.soltevo.console;

import java.awt.Frame;

class PoseAlertThread extends Thread {
	FilerConsole _c;
	String _msg;
	public PoseAlertThread(FilerConsole c, String msg)
	{
		this._c = c;
		this._msg = msg;
	}

	public void run()
	{
		
		// Falls back to a bare Frame when the applet has none, because a Dialog needs an owner;
		// that frame is disposed with the dialog.
		Frame f = _c._thisapplet._frame;
		if ( f == null )
			f = new Frame();

		AlertDialog d = new AlertDialog(f, "FilerView Alert!", true, 
			_msg,FilerConsole.bgGray,_c._plainFont);
		d.show();
		d.dispose();
		if ( f != _c._thisapplet._frame )
			f.dispose();
	}

};
