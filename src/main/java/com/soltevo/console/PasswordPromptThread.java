/*
 * Asks for the filer password in a modal, screen-centred dialog on its own thread; a non-null
 * entry is checked, a null result from checkPassword counts as success and leads to doCurrentNode,
 * and any other result is shown as an alert.
 */
package com.soltevo.console;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

class PasswordPromptThread extends Thread {
	FilerConsole _c;
	public PasswordPromptThread(FilerConsole c)
	{
		this._c = c;
	}

	public void run()
	{
		
		Frame f = _c._frame;
		if ( f == null ) 
			f = new Frame(); 

		FilerConsolePasswordDialog d = new FilerConsolePasswordDialog(f, "FilerView Password Entry", true, _c._filerName, _c._plainFont, _c._boldFont);
        
                Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension sz = d.size();
                d.move((ss.width - sz.width)/2, (ss.height-sz.height)/2);
		d.show();
		String pw = d.getPassword();
		d.dispose();
		if ( f != _c._frame )
			f.dispose();	// the bare owner made above
		if ( pw != null ) {
			String res = _c.checkPassword(_c._filerName,pw);
			if ( res == null )  {
				_c.doCurrentNode();
			}
			else
				_c.poseAlert(res);
		}
	}

}
