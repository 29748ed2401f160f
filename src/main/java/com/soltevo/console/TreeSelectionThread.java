package com.soltevo.console;

import com.soltevo.admin.FilerConfigUIApplet;
import com.soltevo.admin.FilerListUIApplet;
import com.soltevo.admin.FilerTaskUIApplet;

import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Toolkit;

///////////////////////////////////////////////////////////////////////////////////////////////////////
//
// TreeSelectionThread
//
// Loads the selected task off the AWT thread, either in its own frame
// ("window" type task) or inside the console's right panel ("applet" type task).
///////////////////////////////////////////////////////////////////////////////////////////////////////
class TreeSelectionThread extends Thread {
	FilerTask _fa;
	FilerConsole _c;

	public TreeSelectionThread(FilerConsole c, FilerTask fa)
	{
		this._c = c;
		this._fa = fa;
	}

	public void run()
	{
		if ( _fa == null ) {
			System.out.println("_fa==null in doTreeSelection!?");
		}
		else {
			// Without a stored password, prompts and abandons this selection. After a correct
			// password, the prompt thread runs the current node again.
			if ( _c.getPassword(true) == null ) {
				 PasswordPromptThread ppt = new PasswordPromptThread(_c._thisapplet);
				 ppt.start();
				 return;
			}
			_c._rightPanel.stopLogo();


			// shenanigans to get the class and instantiate it and stuff like that.
			try {
				// Any failure to load, instantiate or cast the task class ends in the catch below,
				// which only prints it.
				Class c = Class.forName(_fa.className);
				Applet a = null;
				// if it's a top-level frame, do it that way...
				if ( _fa.iswindow ) {
					// Window tasks get their own frame. A placeholder label shows while init/start
					// run, then the applet replaces it and the frame is repacked and recentred,
					// since its size changes.
					a = (Applet ) c.newInstance();
					AppletStub as = new FilerConsoleAppletStub(_c, a);
					a.setStub(as);
					// we now know we're to instantiate a frame to hold the applet
					((FilerConsolable) a).setConsole(_c._filerName,_c, _c);

					ClosableFrame frame = new ClosableFrame(a);

					Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
					frame.move((ss.width - frame.size().width)/2, (ss.height-frame.size().height)/2);
					frame.setTitle(_fa.label);


					Component lab = new Label(_fa.label+" is initializing...                      ");
					lab.setFont(_c._boldFont);
					frame.add("Center",lab);
					frame.pack();

					frame.show();
					frame.repaint();
					// Gives the placeholder a moment to be painted before init occupies this
					// thread.
					try {
						Thread.currentThread().sleep(200);
					}
					catch (Exception ex) { }

					a.init();
					a.start();


					frame.hide();
					frame.remove(lab);
					frame.add("Center",a);
					frame.pack();
					frame.move((ss.width - frame.size().width)/2, (ss.height-frame.size().height)/2);
					frame.show();

					return;
				}
				
				// A CONFIG task is built as a FilerConfigUIApplet with a stub. Any other type must be
				// a FilerTaskUIApplet, and it gets no stub here.
				if ( _fa.type == FilerTask.CONFIG ) {
					FilerConfigUIApplet aa = (FilerConfigUIApplet ) c.newInstance();
					AppletStub as = new FilerConsoleAppletStub(_c, aa);
					aa.setStub(as);
					a = aa;
				}	else {
					a = (FilerTaskUIApplet ) c.newInstance();
				}

				_c._startingApplet = true;


				// The old applet is removed, unloaded, stopped and destroyed before the new one is
				// added, so the right panel holds only one.
				if ( _c._currentApplet != null ) { // then whether it was running or not... we must destroy the
						//  curent applet (if one exists)
					_c._rightPanel.remove(_c._currentApplet);
					if ( _c._currentApplet instanceof FilerConfigUIApplet )
						((FilerConfigUIApplet) _c._currentApplet).onUnload(); 
					if ( _c._currentApplet instanceof FilerListUIApplet )
						((FilerListUIApplet) _c._currentApplet).onUnload(); 
					_c._currentApplet.stop();
					_c._currentApplet.destroy();
				}
				else {
					_c._rightPanel.repaint();
				}
				_c._currentApplet = a;
				_c._currentTask = _fa;
				_c._helpUrl = _fa.help;
				_c._rightPanel.add("Center",_c._currentApplet);
				_c._topPanel.setText(_fa.label);

				if ( _c._currentApplet instanceof FilerTaskUIApplet )  {
					((FilerTaskUIApplet) _c._currentApplet).setConsole(_c._filerName,_c,_c);
				}
				else if ( _c._currentApplet instanceof FilerConfigUIApplet )  {
					((FilerConfigUIApplet) _c._currentApplet).setConsole(_c._filerName,_c,_c);
				}
				// init and start run only after setConsole has handed over the filer name and
				// console.
				_c._startingApplet = false;
				_c._currentApplet.init();
				_c._currentApplet.start();
				// With no frame the console lays itself out and validates the panel; in a frame,
				// pack resizes the frame to fit.
				if ( _c._frame == null ) {
					_c.layout();
					_c._rightPanel.validate();
				}
				else
					_c._frame.pack();

			}
			
			catch (Exception bug) {
			System.out.println("Unable to find class: " + _fa+" msg="+bug.getMessage() );
			bug.printStackTrace();
			} 
		}
	}

}
