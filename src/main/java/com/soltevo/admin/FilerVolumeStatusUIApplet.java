/*
 * Shows the output of a volume status command in a fixed-font text area, under a header label
 * whose column titles follow the chosen option. Every action event rebuilds volCommand from the
 * selected option, and only the Reload button goes on to run it through reload and loadValues.
 * loadValues runs volCommand on the filer, then drops leading output lines by option before
 * filling the text area. volCommand and the option group are state shared between action and
 * loadValues.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CommandModule;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.util.StringTokenizer;

// FilerVolumeStatusUIApplet -- shows the output of "vol status"
// with the selected option
public class FilerVolumeStatusUIApplet extends FilerTaskUIApplet {
    TextArea volstatus;
    Button reloadButton;
    boolean loaded = false;
    CheckboxGroup optionsGroup = new CheckboxGroup();
    /**
     * Read by loadValues; starts as plain "vol status" from the constructor, so a load before any
     * event passes no flag.
     */
    StringBuffer volCommand;
    Label header;

    public FilerVolumeStatusUIApplet() {
      volCommand = new StringBuffer("vol status");
      header = new Label(" Volume State   Status       Options");
    }

    public void init() {
	super.init();

	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	setLayout(gridbag);
	c.fill = GridBagConstraints.NONE;

	header.setFont(dialogManager.getBoldFixedFont());
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(header, c);
	add(header);

	// 10 rows by 80 columns in the plain fixed font, so output columns line up under the bold
	// fixed-font header.
	volstatus = new VolCmdText(10, 80, dialogManager.getPlainFixedFont());
	gridbag.setConstraints(volstatus, c);
	add(volstatus);

        Checkbox cbox;
	Panel options = new Panel();
	options.add(cbox = new Checkbox("Verbose"));
	cbox.setCheckboxGroup(optionsGroup);
	options.add(cbox = new Checkbox("RAID Info"));
	cbox.setCheckboxGroup(optionsGroup);
	options.add(cbox = new Checkbox("Disk Info"));
	cbox.setCheckboxGroup(optionsGroup);
	options.add(cbox = new Checkbox("Default"));
	cbox.setCheckboxGroup(optionsGroup);
        // cbox holds the last box added here, "Default", which maps to no flag.
        optionsGroup.setCurrent(cbox);

	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(options, c);
	add(options);

	Panel buttons = new Panel();
	reloadButton = new Button("Reload");
	buttons.add(reloadButton);

	c.anchor = GridBagConstraints.CENTER;
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(buttons, c);
	add(buttons);
    }

    /**
     * A click on an option box also lands here, so the command is rebuilt on every event but run
     * only for Reload; for example "RAID Info" gives "vol status -r". Returns true for every
     * event.
     */
    public boolean action(Event evt, Object what) {
	// build the command from the selected option
        volCommand = new StringBuffer("vol status");
        Checkbox c = optionsGroup.getCurrent();
        if (c.getLabel().equals("Verbose")) { 
          volCommand.append(" -v"); 
        } else if (c.getLabel().equals("RAID Info")) {
          volCommand.append(" -r"); 
        } else if (c.getLabel().equals("Disk Info")) { 
          volCommand.append(" -d"); 
	}
	if (evt.target == reloadButton) {
            reload(true);
        }

	return true;
    }

    // reload values from the filer
    public void reload(boolean prompt) {
        try {
            loadValues(true, true);
        } catch (Exception e) {
            // ignore errors
        }
    }

    // load values into various UI elements
    void loadValues(boolean force, boolean interactive) throws Exception {
        // prevent reloading the same data
        if (!force && loaded) {
            return;
        }

	String password = passwordManager.getPassword(interactive);

	// Cleared before the command runs, so a null result or a caught failure leaves the area empty.
	volstatus.setText(""); // clear text area

	// run the status command on the filer
	CommandModule cm = new CommandModule(filerName, 
		"root", "root", password, false);
	String str;
	try {
	    if ((str = cm.execute(volCommand.toString())) != null) {
		// StringTokenizer merges consecutive newlines, so blank lines are never counted among the
		// skipped lines.
		StringTokenizer lines = new StringTokenizer(str, "\n");
                Checkbox c = optionsGroup.getCurrent();
                if (c.getLabel().equals("Verbose")) {
		  if (lines.hasMoreTokens()) {
		    lines.nextToken(); // skip line one
                  }
		  header.setText("  Volume State   Status       Options");
		  if (lines.hasMoreTokens()) { 
		    // nextToken("") drops all delimiters, so this returns the whole remaining output,
		    // starting at the newline after the skipped line.
		    volstatus.setText(lines.nextToken(""));
		  }
                } else if (c.getLabel().equals("RAID Info")) {
                  header.setText("RAID Disk        HA.Disk_ID      Used (MB/blks)  Phys (MB/blks)"); 
                  if (lines.hasMoreTokens()) {
                    // RAID output is shown whole, with no lines skipped, if it has at least one
                    // non-empty line.
                    volstatus.setText(str);
                  }
                } else if (c.getLabel().equals("Disk Info")) {
                  // Disk Info output loses its first two lines before display.
                  header.setText(" HA.Disk_ID  Disk Vital Product Information");
		  if (lines.hasMoreTokens()) {
		    lines.nextToken(); // skip line one
                  }
		  if (lines.hasMoreTokens()) {
		    lines.nextToken(); // skip line two
                  }
		  if (lines.hasMoreTokens()) {
		    volstatus.setText(lines.nextToken(""));
                  }
                } else {
		  if (lines.hasMoreTokens()) {
		    lines.nextToken(); // skip line one
                  }
		  header.setText("  Volume State   Status       Options");
		  if (lines.hasMoreTokens()) { 
		    volstatus.setText(lines.nextToken(""));
                  }
		}
	    }
	} catch (Exception e) {
	    // just leave it blank
	}

	// Reached after both success and a caught command failure.
	volstatus.enable(true);
    }
}
