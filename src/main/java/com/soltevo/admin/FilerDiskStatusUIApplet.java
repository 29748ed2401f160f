/*
 * Shows RAID, volume and disk status from the filer in three read-only text areas, refreshed on
 * demand by the Reload button. loadValues clears all three areas, runs four commands on one root
 * CommandModule and puts each trimmed result in its area, with df output appended below the volume
 * status. After loading, toTop scrolls each area back to its first line and the areas are enabled.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CommandModule;
import com.soltevo.gui.CmdText;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

public class FilerDiskStatusUIApplet extends FilerTaskUIApplet
{
    TextArea sysconfigr;
    TextArea sysconfigv;
    TextArea sysconfigd;
    Button reloadButton;
    boolean loaded = false;

    /**
     * Adds an empty label in a 4-point font on its own row, leaving a small gap between sections.
     */
    private void spacer(GridBagLayout gbl)
    {
	Component c = new Label("");
	c.setFont(new Font("Courier", Font.PLAIN, 4));
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbl.setConstraints(c, gbc);
	add(c);
    }

    public void init()
    {
	super.init();

	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	setLayout(gbl);

	gbc.weightx = 1;
	gbc.insets = new Insets(0,5,0,5);

	Font boldFixed = dialogManager.getBoldFixedFont();
	Font plainFixed = dialogManager.getPlainFixedFont();

	Label opLabel = new Label("Disks");
	opLabel.setFont(boldFixed);
	gbc.anchor = GridBagConstraints.WEST;
	// Each section label takes one cell with no weight; the text area then fills the rest of the
	// row and takes the extra width.
	gbc.weightx = 0;
	gbc.fill = GridBagConstraints.NONE;
	gbc.gridwidth = 1;
	gbl.setConstraints(opLabel, gbc);
	add(opLabel);

	sysconfigd = new CmdText(7, 42, plainFixed);
	gbc.weightx = 1;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbl.setConstraints(sysconfigd, gbc);
	add(sysconfigd);
	spacer(gbl);

	Label vLabel = new Label("Volumes");
	vLabel.setFont(boldFixed);
	gbc.anchor = GridBagConstraints.WEST;
	gbc.weightx = 0;
	gbc.fill = GridBagConstraints.NONE;
	gbc.gridwidth = 1;
	gbl.setConstraints(vLabel, gbc);
	add(vLabel);
	sysconfigv = new CmdText(7, 42, plainFixed);
	gbc.weightx = 1;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbl.setConstraints(sysconfigv, gbc);
	add(sysconfigv);
	spacer(gbl);

	Label raidLabel = new Label("RAID");
	raidLabel.setFont(boldFixed);
	gbc.anchor = GridBagConstraints.WEST;
	gbc.weightx = 0;
	gbc.fill = GridBagConstraints.NONE;
	gbc.gridwidth = 1;
	gbl.setConstraints(raidLabel, gbc);
	add(raidLabel);
	sysconfigr = new CmdText(7, 42, plainFixed);
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 1;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbl.setConstraints(sysconfigr, gbc);
	add(sysconfigr);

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

    /**
     * prompt is never read. Every reload forces a fetch and may prompt for the password.
     */
    public void reload(boolean prompt)
    {
	try 
	{
	    loadValues(true, true);
	}
	catch(Exception e) {}
    }

    void loadValues(boolean override, boolean askpop)
	throws Exception
    {
	// With override false, an earlier load is reused; reload always passes true.
	if(override == false && loaded == true)
	    return;

	String pass = passwordManager.getPassword(askpop);

	// Clearing first means a command that fails leaves its area empty instead of showing old
	// output.
	sysconfigr.setText("");
	sysconfigv.setText("");
	sysconfigd.setText("");
	CommandModule cm = 
	    new CommandModule(filerName, "root", "root", pass, false);
	String r;
	try 
	{
	    r = cm.execute("vol status -r");
	    if(r != null)  
		sysconfigr.setText(r.trim());
	    r = cm.execute("vol status -v");
	    if(r != null)  
		sysconfigv.setText(r.trim());
	    // The blank lines separate df from the volume status and are added even when vol status -v
	    // returned null.
	    sysconfigv.appendText("\n\n");
	    r = cm.execute("df");
	    if(r != null)
		sysconfigv.appendText(r.trim());
	    r = cm.execute("vol status -d");
	    if(r != null)
		sysconfigd.setText(r.trim());
	}
	catch(Exception e) {}
	toTop(sysconfigr); toTop(sysconfigv); toTop(sysconfigd);
	sysconfigr.enable(true);
	sysconfigv.enable(true);
	sysconfigd.enable(true);
    }

    private void toTop(TextArea ta)
    {
	// Advanced Gui Hack Time.  Make sure the text is at top of window
	String s = ta.getText();
	if(s.length() == 0)
	    return;
	// Replacing the first character with itself moves the caret to the start so the area shows its
	// top; empty text is skipped because there is no character to replace.
	ta.replaceText(s.substring(0,1), 0, 1);
    }
}
