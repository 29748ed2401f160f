/*
 * Shows a modal text prompt on its own thread; the dialog itself passes the entry to the given
 * callback.
 */
package com.soltevo.console;

import com.soltevo.gui.DialogCallback;
import com.soltevo.util.Debug;

import java.awt.Component;
import java.awt.Frame;

class PosePromptThread extends Thread {
	FilerConsole _c;
	String _msg1;
	DialogCallback _cb;
	
	public PosePromptThread(FilerConsole c, String msg, DialogCallback cb)
	{
		this._c = c;
		this._msg1 = msg;
		this._cb = cb;
	}

	public void run()
	{
		
		// Owner frame is the applet's frame, else the nearest Frame up the console's parent chain,
		// else a new bare Frame.
		Frame f = _c._thisapplet._frame;
		if ( f == null ) {
			Component c = _c.getParent();
			while ( c != null ) {
				if ( c instanceof Frame )
					break;
				c = c.getParent();
			}
			if ( c != null )
				f = (Frame ) c;
			else
				f = new Frame();

		}
		else {
			if ( Debug.isOn )
				Debug.println("posePrompt using existing applet frame");
		}

		PromptDialog d = new PromptDialog(f, "FilerView Prompt", true, _msg1,null,_c.getPlainFont(), _cb);
		d.show();
		d.dispose();
	}

};
