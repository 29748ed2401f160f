/*
 * Builds one volume command from form fields and runs it on the filer when OK is pressed. A radio
 * group picks the operation: clicking one of its boxes only enables the panels that operation
 * needs and resets some default field values, and no command runs. Any other action event builds
 * the command in commandBuffer from the current operation and fields, asks for the password, runs
 * it through CommandModule, and shows non-blank output or the error in an alert. Choice events are
 * ignored. After each run the option group is reset to None.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CommandModule;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

// FilerVolumeUIApplet -- implements the create/add/destroy/rename/
// online/offline/options volume commands

public class FilerVolumeUIApplet extends FilerTaskUIApplet
{
    private static final boolean debug = false;
    private static final boolean disappear = true;
    private static final int boldStyle = 1;

    TextArea report;
    /**
     * Shared by create, where it becomes "-r n", and by options, where it becomes "raidsize n";
     * blank means the setting is left out.
     */
    TextField raidGroupSize;
    TextField newvolname;
    /**
     * Disk count for automatic create and add, followed by a size suffix taken from diskSize.
     */
    TextField ndisks;
    TextField fsid;
    TextField volname;
    /**
     * Appended verbatim after "-d" for manual create and add.
     */
    TextField spareDisks;
    /**
     * Items are "4GB", "9GB" and "Any"; only the first character of a sized item reaches the
     * command.
     */
    Choice diskSize;
    Button okButton;

    NetAppLabel voloptionsLabel;
    /**
     * Each label is enabled and disabled together with its field, so a greyed field has a greyed
     * caption.
     */
    NetAppLabel sdisksLabel;
    NetAppLabel newvolumenameLabel;
    NetAppLabel raidgroupsizeLabel;
    NetAppLabel labelNdisks;
    NetAppLabel labelDisksize;
    
    /**
     * Operation boxes in selectionGroup; action compares event targets and the current selection
     * against them by identity.
     */
    Checkbox createAutoCheckbox;
    Checkbox createManualCheckbox;
    Checkbox addAutoCheckbox;
    Checkbox addManualCheckbox;
    Checkbox destroyCheckbox;
    Checkbox renameCheckbox;
    Checkbox onlineCheckbox;
    Checkbox offlineCheckbox;
    Checkbox optionsCheckbox;   

    /**
     * Option boxes in optionsGroup: one option at a most per options command, with None meaning
     * only a raid size is sent.
     */
    Checkbox noneCheckbox;
    Checkbox rootCheckbox;
    Checkbox minraCheckbox;
    Checkbox atimeCheckbox;
    Checkbox snapCheckbox;
    Checkbox snapdirCheckbox;
    Checkbox nominraCheckbox;
    Checkbox noatimeCheckbox;
    Checkbox nosnapCheckbox;
    Checkbox nosnapdirCheckbox;

    Panel raidGroupSizePanel;
    Panel diskPanel;
    Panel sdisksPanel;
    Panel renamePanel;
    Panel optionsPanel;

    CheckboxGroup volstateGroup = new CheckboxGroup();
    CheckboxGroup selectionGroup = new CheckboxGroup();   
    CheckboxGroup optionsGroup = new CheckboxGroup();    

    /**
     * Recreated as "vol " at the start of every action, so text from an earlier event never
     * carries over; the error alert also reads it.
     */
    StringBuffer commandBuffer; 
    boolean loaded = false;

    public FilerVolumeUIApplet() {
    }

    public void init() {
        super.init();

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridbag);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.WEST;
        // Only the title row gets horizontal weight; it is set back to 0 below for the remaining
        // rows.
        c.weightx = 1.0;

        Label label = new Label("Volume Manager");
	label.setFont(new Font("Courier",Font.BOLD, 14));
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(label, c);
        add(label);

        c.weightx = 0.0;
        Panel selection = new Panel();
        selection.add(createAutoCheckbox = new Checkbox("Create"));
        createAutoCheckbox.setCheckboxGroup(selectionGroup);
        selection.add(createManualCheckbox = new Checkbox("Create (specify disks)"));
        createManualCheckbox.setCheckboxGroup(selectionGroup);
        selection.add(addAutoCheckbox = new Checkbox("Add"));
        addAutoCheckbox.setCheckboxGroup(selectionGroup);
        selection.add(addManualCheckbox = new Checkbox("Add (specify disks)"));
        addManualCheckbox.setCheckboxGroup(selectionGroup);
        selection.add(destroyCheckbox = new Checkbox("Destroy"));
        destroyCheckbox.setCheckboxGroup(selectionGroup);
        selection.add(renameCheckbox = new Checkbox("Rename"));
        renameCheckbox.setCheckboxGroup(selectionGroup);
        selection.add(onlineCheckbox = new Checkbox("Online"));
        onlineCheckbox.setCheckboxGroup(selectionGroup);
        selection.add(offlineCheckbox = new Checkbox("Offline"));
        offlineCheckbox.setCheckboxGroup(selectionGroup);
        selection.add(optionsCheckbox = new Checkbox("Options"));
        optionsCheckbox.setCheckboxGroup(selectionGroup);
        // Create is selected first, which matches the enable states set at the end of init.
        selectionGroup.setCurrent(createAutoCheckbox);

        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        // The selection row spans three grid rows with vertical weight; both values are set back
        // to defaults right after.
        c.gridheight = 3;
        c.weighty = 1;
        gridbag.setConstraints(selection, c);
        add(selection);

        c.gridheight = 1;
        c.weighty = 0;
        Panel volnamePanel = new Panel();
	Label volnameLabel;
        volnamePanel.add(volnameLabel = new Label("Volume name"));
	volnameLabel.setFont(new Font("Courier",Font.BOLD, 12));
        volname = new TextField(20);
        volname.setText("");
        volnamePanel.add(volname);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(volnamePanel, c);
        add(volnamePanel);

        raidGroupSizePanel = new Panel();
        raidgroupsizeLabel = new NetAppLabel("Raid Group Size");
	raidgroupsizeLabel.setFont(new Font("Courier",Font.BOLD, 12));
        raidGroupSizePanel.add(raidgroupsizeLabel);
        raidGroupSize = new TextField(10);
        // Default raid group size; action restores this same value whenever either Create box is
        // clicked.
        raidGroupSize.setText("14");
        raidGroupSizePanel.add(raidGroupSize);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(raidGroupSizePanel, c);
        add(raidGroupSizePanel);

        diskPanel = new Panel();
        labelNdisks = new NetAppLabel("Number of Disks");
	labelNdisks.setFont(new Font("Courier",Font.BOLD, 12));
        diskPanel.add(labelNdisks);
        ndisks = new TextField(10);
        // Starts at 2 for Create; Add sets it to 1, and clicking Create again does not restore 2.
        ndisks.setText("2");
        diskPanel.add(ndisks);
        labelDisksize = new NetAppLabel("Disk Size");
	labelDisksize.setFont(new Font("Courier",Font.BOLD, 12));
        diskPanel.add(labelDisksize);
        diskSize = new Choice();
        diskSize.addItem("4GB");
        diskSize.addItem("9GB");
        diskSize.addItem("Any");
        diskPanel.add(diskSize);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(diskPanel, c);
        add(diskPanel);

        sdisksPanel = new Panel();
        sdisksLabel = new NetAppLabel("Spare Disks");
	sdisksLabel.setFont(new Font("Courier",Font.BOLD, 12));
        sdisksPanel.add(sdisksLabel);
        spareDisks = new TextField(40);
        spareDisks.setText("");
        sdisksPanel.add(spareDisks);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(sdisksPanel, c);
        add(sdisksPanel);

        renamePanel = new Panel();
        newvolumenameLabel = new NetAppLabel("New Volume Name");
	newvolumenameLabel.setFont(new Font("Courier",Font.BOLD, 12));
        renamePanel.add(newvolumenameLabel);
        newvolname = new TextField(20);
        newvolname.setText("");
        renamePanel.add(newvolname);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(renamePanel, c);
        add(renamePanel);

        voloptionsLabel = new NetAppLabel("Volume Options");
	voloptionsLabel.setFont(new Font("Courier",Font.BOLD, 13));
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(voloptionsLabel, c);
        add(voloptionsLabel);

        optionsPanel = new Panel();
        optionsPanel.add(minraCheckbox = new Checkbox("Minra (on)"));
        minraCheckbox.setCheckboxGroup(optionsGroup);
        optionsPanel.add(nominraCheckbox = new Checkbox("Minra (off)"));
        nominraCheckbox.setCheckboxGroup(optionsGroup);
        optionsPanel.add(atimeCheckbox = new Checkbox("Update_atime (on)"));
        atimeCheckbox.setCheckboxGroup(optionsGroup);
        optionsPanel.add(noatimeCheckbox = new Checkbox("Update_atime (off)"));
        noatimeCheckbox.setCheckboxGroup(optionsGroup);
        optionsPanel.add(snapCheckbox = new Checkbox("Snap (on)"));
        snapCheckbox.setCheckboxGroup(optionsGroup);
        optionsPanel.add(nosnapCheckbox = new Checkbox("Snap (off)"));
        nosnapCheckbox.setCheckboxGroup(optionsGroup);
        optionsPanel.add(snapdirCheckbox = new Checkbox("Snapdir (on)"));
        snapdirCheckbox.setCheckboxGroup(optionsGroup);
        optionsPanel.add(nosnapdirCheckbox = new Checkbox("Snapdir (off)"));
        nosnapdirCheckbox.setCheckboxGroup(optionsGroup);
        optionsPanel.add(rootCheckbox = new Checkbox("Root"));
        rootCheckbox.setCheckboxGroup(optionsGroup);
        optionsPanel.add(noneCheckbox = new Checkbox("None"));
        noneCheckbox.setCheckboxGroup(optionsGroup);
        // None is the default, so an options command needs either a raid size or a pick from this
        // group.
        optionsGroup.setCurrent(noneCheckbox);

        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 3;
        c.weighty = 1;
        gridbag.setConstraints(optionsPanel, c);
        add(optionsPanel);

        Panel ok = new Panel();
        okButton = new Button("OK");
        ok.add(okButton);
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(ok, c);
        add(ok);

        // These states mirror the createAutoCheckbox branch in action and must be kept in step
        // with it.
        raidGroupSizePanelEnable(true);
        diskPanelEnable(true);
        sdisksPanelEnable(false);
        renamePanelEnable(false);   
        optionsPanelEnable(false);   
        voloptionsLabel.disable();  
    }

    /**
     * Enables or disables the new-name field and its label as a pair; used only for Rename.
     */
    private void renamePanelEnable(boolean state) {
        if (state) {
            newvolumenameLabel.enable();
            newvolname.enable();
        } else {
            newvolumenameLabel.disable();
            newvolname.disable();
        }
    }

    /**
     * Enables or disables the raid group size field and its label; used for both Create forms and
     * Options.
     */
    private void raidGroupSizePanelEnable(boolean state) {
        if (state) {
            raidgroupsizeLabel.enable();
            raidGroupSize.enable();
        } else {
            raidgroupsizeLabel.disable();
            raidGroupSize.disable();
        }
    }

    /**
     * Enables or disables the spare disk list and its label; used for the "specify disks" forms.
     */
    private void sdisksPanelEnable(boolean state) {
        if (state) {
            sdisksLabel.enable();
            spareDisks.enable();
        } else {
            sdisksLabel.disable();
            spareDisks.disable();
        }
    }

    /**
     * Enables or disables the count and size inputs with both labels; used for the automatic
     * Create and Add.
     */
    private void diskPanelEnable(boolean state) {
        if (state) {
            labelNdisks.enable();
            ndisks.enable();
            labelDisksize.enable();
            diskSize.enable();
        } else {
            labelNdisks.disable();
            ndisks.disable();
            labelDisksize.disable();
            diskSize.disable();
        }
    }

    /**
     * Also switches voloptionsLabel, which sits outside optionsPanel as its own row.
     */
    private void optionsPanelEnable(boolean state) {
        if (state) {
            voloptionsLabel.enable();
            minraCheckbox.enable();
            nominraCheckbox.enable();
            atimeCheckbox.enable();
            noatimeCheckbox.enable();
            snapCheckbox.enable();
            nosnapCheckbox.enable();
            snapdirCheckbox.enable();
            nosnapdirCheckbox.enable();
            rootCheckbox.enable();
            noneCheckbox.enable();
        } else {
            voloptionsLabel.disable();
            minraCheckbox.disable();
            nominraCheckbox.disable();
            atimeCheckbox.disable();
            noatimeCheckbox.disable();
            snapCheckbox.disable();
            nosnapCheckbox.disable();
            snapdirCheckbox.disable();
            nosnapdirCheckbox.disable();
            rootCheckbox.disable();
            noneCheckbox.disable();
        }
    }

    /**
     * Checkbox clicks only reconfigure the form; the OK button, or any other non-Choice,
     * non-Checkbox event, builds and runs a command. Returns true in every path.
     */
    public boolean action(Event evt, Object what) {
        // ok, do the change
        commandBuffer = new StringBuffer("vol ");

        // ignore some actions
        if (evt.target instanceof Choice) {
            return true;
        } else if (evt.target instanceof Checkbox) {

            // Each branch enables exactly the inputs that the matching builder branch below reads,
            // plus volname, which is never disabled.
            if (evt.target == createAutoCheckbox) {
                raidGroupSizePanelEnable(true);
                raidGroupSize.setText("14");
                diskPanelEnable(true);
                sdisksPanelEnable(false);
                renamePanelEnable(false);   
                optionsPanelEnable(false);   
            } else if (evt.target == createManualCheckbox) { 
                raidGroupSizePanelEnable(true);
		raidGroupSize.setText("14");
                sdisksPanelEnable(true);
                diskPanelEnable(false);
                renamePanelEnable(false);   
                optionsPanelEnable(false);   
            } else if (evt.target == addAutoCheckbox) {
                diskPanelEnable(true);
                // Add defaults to a single disk; this value persists if the user then switches
                // back to Create.
                ndisks.setText("1");
		raidGroupSizePanelEnable(false);
                sdisksPanelEnable(false);
                renamePanelEnable(false);   
                optionsPanelEnable(false);   
            } else if (evt.target == addManualCheckbox) {
                sdisksPanelEnable(true);
		raidGroupSizePanelEnable(false);
                diskPanelEnable(false);
                renamePanelEnable(false);   
                optionsPanelEnable(false);   
            } else if (evt.target == destroyCheckbox) {
		raidGroupSizePanelEnable(false);
                diskPanelEnable(false);
                sdisksPanelEnable(false);
                renamePanelEnable(false);   
                optionsPanelEnable(false);   
            } else if (evt.target == renameCheckbox) {
                renamePanelEnable(true);   
		raidGroupSizePanelEnable(false);
                diskPanelEnable(false);
                sdisksPanelEnable(false);
                optionsPanelEnable(false);   
            } else if (evt.target == onlineCheckbox) {
		raidGroupSizePanelEnable(false);
                diskPanelEnable(false);
                sdisksPanelEnable(false);
                renamePanelEnable(false);   
                optionsPanelEnable(false);   
            } else if (evt.target == offlineCheckbox) {
		raidGroupSizePanelEnable(false);
                diskPanelEnable(false);
                sdisksPanelEnable(false);
                renamePanelEnable(false);   
                optionsPanelEnable(false);   
            } else if (evt.target == optionsCheckbox) {
                raidGroupSizePanelEnable(true);
		// Blank means the options command sends no raidsize unless the user types one.
		raidGroupSize.setText("");
                optionsPanelEnable(true);   
                diskPanelEnable(false);
                sdisksPanelEnable(false);
                renamePanelEnable(false);   
            }

	    // Clicking any option box clears the raid size, so a size has to be typed after the option
	    // is picked.
	    if (((Checkbox)evt.target).getCheckboxGroup() == optionsGroup) {
		raidGroupSize.setText("");
	    }

            // Reconfiguring the form never runs a command.
            return true;
        } else {
            // state-sensitive command buffer construction
            Checkbox selected = selectionGroup.getCurrent();
            // Example: name "vol1", size "14", disks "2" and "9GB" give "vol create vol1 -r 14
            // 2@9"; with "Any" the result ends "... -r 14 2".
            if (selected == createAutoCheckbox) {
                commandBuffer.append("create ");
                commandBuffer.append(volname.getText());
		// The trimmed text only decides whether to add "-r"; the untrimmed text is what gets
		// appended.
		if (!raidGroupSize.getText().trim().equals("")) {
		    commandBuffer.append(" -r ");
		    commandBuffer.append(raidGroupSize.getText());
		}
                commandBuffer.append(" ");
                commandBuffer.append(ndisks.getText());
		String choice = diskSize.getSelectedItem();
                if (!choice.equals("Any")) {
                    commandBuffer.append("@");
                    // Keeps the first character only: "4GB" becomes "@4".
                    commandBuffer.append(choice.substring(0,1));
                }
            } else if (selected == createManualCheckbox) {
                commandBuffer.append("create ");
                commandBuffer.append(volname.getText());
		if (!raidGroupSize.getText().trim().equals("")) {
		    commandBuffer.append(" -r ");
		    commandBuffer.append(raidGroupSize.getText());
		}
                // Example: "vol create vol1 -r 14 -d " followed by the spare disk text as typed.
                commandBuffer.append(" -d ");
                commandBuffer.append(spareDisks.getText());
            } else if (selected == addAutoCheckbox) {
                commandBuffer.append("add ");
                commandBuffer.append(volname.getText());
                commandBuffer.append(" ");
                commandBuffer.append(ndisks.getText());
		String choice = diskSize.getSelectedItem();
                if (!choice.equals("Any")) {
                    commandBuffer.append("@");
                    commandBuffer.append(choice.substring(0,1));
                }
            } else if (selected == addManualCheckbox) {
                commandBuffer.append("add ");
                commandBuffer.append(volname.getText());
                commandBuffer.append(" -d ");
                commandBuffer.append(spareDisks.getText());
            } else if (selected == destroyCheckbox) {
                commandBuffer.append("destroy ");
                commandBuffer.append(volname.getText());
                // "-f" is always appended after the volume name.
                commandBuffer.append(" -f");
            } else if (selected == renameCheckbox) {
                commandBuffer.append("rename ");
                commandBuffer.append(volname.getText());
                commandBuffer.append(" ");
                // Example: "vol rename old new", with both names taken unchanged from the fields.
                commandBuffer.append(newvolname.getText());
            } else if (selected == onlineCheckbox) {
                commandBuffer.append("online ");
                commandBuffer.append(volname.getText());
            } else if (selected == offlineCheckbox) {
                commandBuffer.append("offline ");
                commandBuffer.append(volname.getText());
            } else if (selected == optionsCheckbox) {
		Checkbox opt = optionsGroup.getCurrent();

		// check legality of the commands
		if (raidGroupSize.getText().trim().equals("") 
			&& opt == noneCheckbox) {
		    return true;
		}

                // Example: name "vol1", blank size and "Minra (on)" give "vol options vol1 minra
                // true ", with a trailing space.
                commandBuffer.append("options ");
                commandBuffer.append(volname.getText());
		commandBuffer.append(" ");

		if (!raidGroupSize.getText().trim().equals("")) {
                    commandBuffer.append("raidsize ");
                    commandBuffer.append(raidGroupSize.getText());
		    commandBuffer.append(" ");
		}

		if (opt == rootCheckbox) {
		    commandBuffer.append("root ");
		} else if (opt == minraCheckbox) {
		    commandBuffer.append("minra true ");
		} else if (opt == nominraCheckbox) {
		    commandBuffer.append("minra false ");
		} else if (opt == atimeCheckbox) {
		    // The labels are phrased the other way round from the keyword: "Update_atime (on)"
		    // sends no_atime_update false.
		    commandBuffer.append("no_atime_update false ");
		} else if (opt == noatimeCheckbox) {
		    commandBuffer.append("no_atime_update true ");
		} else if (opt == snapCheckbox) {
		    commandBuffer.append("nosnap false");
		} else if (opt == nosnapCheckbox) {
		    commandBuffer.append("nosnap true ");
		} else if (opt == snapdirCheckbox) {
		    commandBuffer.append("nosnapdir false ");
		} else if (opt == nosnapdirCheckbox) {
		    commandBuffer.append("nosnapdir true ");
		}
            }
        }

        // The password is requested interactively before every command run.
        String password = passwordManager.getPassword(true);
        try {
            CommandModule cm = new CommandModule(filerName,
                    "root", "root", password, false);
            // Output is trimmed and shown in an alert only if it is non-blank. Any exception,
            // including one from a null result, is shown in an alert of its own.
            String str = cm.execute(commandBuffer.toString()).trim();

            if (!str.equals(""))
                dialogManager.poseAlert(str);
        } catch (Exception e) {
            String msg = e.getMessage();
            // Example: a failing "vol online vol1" whose exception has no message gives "Error
            // running 'vol online vol1'.".
            dialogManager.poseAlert("Error running '" + commandBuffer + "'" + (msg != null ? (": " + msg) : "."));
        }

	// Runs after success and failure alike; raidGroupSize and the other fields keep their text.
	optionsGroup.setCurrent(noneCheckbox);

        return true;
    }

    /**
     * Empty body, so a load request fetches nothing; all filer work happens in action.
     */
    void loadValues(boolean force, boolean interactive) throws Exception {

    }
}
