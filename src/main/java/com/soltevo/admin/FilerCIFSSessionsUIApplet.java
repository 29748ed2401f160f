package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.CommandModule;
import com.soltevo.gui.CmdText;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.util.StringTokenizer;

/**
 * Shows the output of "cifs sessions" on the filer, with the preamble and column header removed.
 */
public class FilerCIFSSessionsUIApplet extends FilerTaskUIApplet
{
    TextArea sessions;
    Button reloadButton;
    boolean loaded = false;

    public void init()
    {
	super.init();

	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	setLayout(gbl);

	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = new Insets(5,5,5,5);

	Label sessionsLabel = 
	    new Label(" PC (user)                 #shares   #files");
	sessionsLabel.setFont(dialogManager.getBoldFixedFont());
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbl.setConstraints(sessionsLabel, gbc);
	add(sessionsLabel);
	sessions = new CmdText(10, 40, dialogManager.getPlainFixedFont());
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 1;
	gbl.setConstraints(sessions, gbc);
	add(sessions);

	Panel p2 = new Panel();
	reloadButton = new Button("Reload");
	p2.add(reloadButton);
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbl.setConstraints(p2, gbc);
	add(p2);
    }

    public boolean action(Event evt, Object what)
    {
	if(evt.target == reloadButton)
	    reload(true);
	else
	    return true;
	return true;
    }

    public void reload(boolean prompt)
    {
	try 
	{
	    // prompt is never read. Every reload forces a fetch and may prompt for the password.
	    loadValues(true, true);
	}
	catch(Exception e) {}
    }

    void loadValues(boolean override, boolean askpop)
	throws Exception
    {
	if(override == false && loaded == true)
	    return;

	String pass = passwordManager.getPassword(askpop);

	// The area is cleared before the command runs, so a failed or null result leaves it empty
	// instead of showing old sessions; a failure is shown in an alert.
	sessions.setText("");
	try 
	{
	    String s = new CommandModule(filerName, "root", "root", pass, false).execute("cifs sessions");
	    if(s != null)
	    {
		StringTokenizer st = new StringTokenizer(s.trim(), "\n");
		// Skips lines up to and including the first one starting with "====". If no such line
		// exists, the tokenizer is used up and the area stays empty.
		while(st.hasMoreTokens() && !st.nextToken().startsWith("====")) { }
		if(st.hasMoreTokens()) // eat the column header
		    st.nextToken();
		if(st.hasMoreTokens()) // save the rest of the text
		    sessions.setText(st.nextToken(""));
	    }
	}
	catch(AuthException e)
	{
	    dialogManager.poseAlert("Password incorrect, please try again.");
	}
	catch(Exception e)
	{
	    dialogManager.poseAlert("Error communicating with filer.");
	}
	sessions.enable(true);
    }
}
