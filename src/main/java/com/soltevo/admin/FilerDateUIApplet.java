/*
 * Shows and sets the filer's date and synchronizes it from a remote host, each action opening a
 * DateCmdModule as root with the password from passwordManager. action routes the three buttons to
 * reload, doSet and doRDate, and both setters reload after success so the field shows the filer's
 * time. loadValues fills the date field, then fills the remote host field from the rc.rdate
 * setting while keeping any host the user has typed.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.CmdParserException;
import com.soltevo.cmd.DateCmdModule;
import com.soltevo.gui.ActionTextField;

import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class FilerDateUIApplet extends FilerTaskUIApplet implements ConfigClient
{
    TextField date;
    Button reloadButton;
    Button setButton;
    TextField rhost;
    Button rdateButton;
    /**
     * The last rc.rdate value loaded into rhost; loadValues compares it with the field to tell
     * whether the user has edited the host.
     */
    String rcRdate;

    public void init()
    {
	super.init();

	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	setLayout(gbl);

	gbc.fill = GridBagConstraints.HORIZONTAL;
	
	Label dateLabel = new Label("Filer Date/Time:", Label.RIGHT);
	gbc.anchor = GridBagConstraints.EAST;
	gbc.gridwidth = 1;
	gbl.setConstraints(dateLabel, gbc);
	add(dateLabel);

	date = new ActionTextField(40);
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbl.setConstraints(date, gbc);
	add(date);

	Panel dateP = new Panel();
	reloadButton = new Button("Reload");
	dateP.add(reloadButton);
	setButton = new Button("Set Now");
	dateP.add(setButton);
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbl.setConstraints(dateP, gbc);
	add(dateP);

	Label rdateHostLabel = new Label("Remote Host:", Label.RIGHT);
	gbc.anchor = GridBagConstraints.EAST;
	gbc.gridwidth = 1;
	gbl.setConstraints(rdateHostLabel, gbc);
	add(rdateHostLabel);

	rhost = new ActionTextField(50);
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbl.setConstraints(rhost, gbc);
	add(rhost);

	Panel rdateP = new Panel();
	rdateButton = new Button("Synchronize Now");
	rdateP.add(rdateButton);
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbl.setConstraints(rdateP, gbc);
	add(rdateP);

	// The date field starts disabled and is enabled only after loadValues reads a date
	// successfully.
	date.enable(false);
    }

    public boolean action(Event evt, Object what)
    {
	if(evt.target == reloadButton)
	    reload();
	else if(evt.target == setButton)
	    doSet();
	else if(evt.target == rdateButton)
	    doRDate();
	else
	    return true;
	return true;
    }

    public void reload()
    {
	try 
	{
	    // Errors are swallowed here, and the password request may prompt the user.
	    loadValues(true, true);
	}
	catch(Exception e) {}
    }

    public void doSet()
    {
	String pass = passwordManager.getPassword(true);
	try 
	{
	    // The text is sent exactly as typed. Failures are shown as in doRDate, and on success the
	    // reload shows the filer's own value.
	    new DateCmdModule(filerName, "root", "root", pass, false).setDate(date.getText());
	    reload();
	}
	catch(AuthException e)
	{
	    dialogManager.poseAlert("Password incorrect, please try again.");
	}
	catch(CmdParserException e)
	{
	    dialogManager.poseAlert(e.getMessage());
	}
	catch(Exception e)
	{
	    dialogManager.poseAlert("Error communicating with filer.");
	}
    }

    public void doRDate()
    {
	// As in doSet, failures are reported to the user, and a bad password gets its own alert.
	String pass = passwordManager.getPassword(true);
	try 
	{
	    DateCmdModule dcm = new DateCmdModule(filerName, "root", "root", pass, false);
	    // The host is sent as typed; the returned time is shown to the user before the fields are
	    // refreshed.
	    String newTime = dcm.doRDate(rhost.getText());
	    dialogManager.poseAlert("New Time: " + newTime);
	    reload();
	}
	catch(AuthException e)
	{
	    dialogManager.poseAlert("Password incorrect, please try again.");
	}
	catch(CmdParserException e)
	{
	    dialogManager.poseAlert(e.getMessage());
	}
	catch(Exception e)
	{
	    dialogManager.poseAlert("Error communicating with filer.");
	}
    }

    void loadValues(boolean override, boolean askpop)
	throws Exception
    {
	String pass = passwordManager.getPassword(askpop);

	try 
	{
	    DateCmdModule dcm = 
		new DateCmdModule(filerName, "root", "root", pass, false);
	    date.setText(dcm.getDate());
	    date.enable(true);
	}
	catch(Exception e) {}

	if(rhost.getText().length() != 0)
	{
	    // A non-empty host that differs from the last loaded rc.rdate is taken as the user's edit
	    // and kept, so the lookup is skipped; e.g. loaded "timehost" and typed "ntp2" returns
	    // here. An empty field, or one still equal to rcRdate, is refreshed.
	    if(rcRdate == null || !rhost.getText().equals(rcRdate))
		return;
	}

	try 
	{ 
	    FilerConfigPanel fcp = new FilerConfigPanel(filerName, dialogManager,
		passwordManager, this);

	    rcRdate = fcp.getValue("rc.rdate", askpop);
	    // A missing setting leaves the host field unchanged.
	    if(rcRdate == null)
		return;
	    rhost.setText(rcRdate);
	}
	catch(Exception e) { }
    }

    /**
     * ConfigClient callback; it behaves like reload, forcing a load and allowing a password
     * prompt.
     */
    public void reloadSettings()
    {
	try 
	{
	    loadValues(true, true);
	}
	catch(Exception e) {}
    }
}
