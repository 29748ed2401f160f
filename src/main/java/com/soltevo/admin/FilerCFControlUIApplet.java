/*
 * Shows the partner name and the output of "cf status" in a text area, with buttons that each send
 * one fixed cf command to the filer. init asks for the password and, when one is known, fetches
 * the partner through "cf partner". It then lays out the partner label, a blank line, the header,
 * the status area and the button row between two vertical spacers. Button presses and loadValues
 * both go through doCfCommand, which shows the current status after each command.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.CommandModule;
import com.soltevo.gui.CmdText;
import com.soltevo.util.Debug;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.util.StringTokenizer;

public class FilerCFControlUIApplet extends FilerTaskUIApplet {

    TextArea cfStatus;
    Button reloadStatusButton;
    Button cfEnableButton;
    Button cfDisableButton;
    Button takeoverButton;
    Button givebackButton;
    Button forceTakeoverButton;
    Button forceGivebackButton;
    Button givebackCIFSButton;
    boolean loaded = false;
    /**
     * Prefix for the partner label; init appends the first token of the "cf partner" output unless
     * that token begins with "Clust".
     */
    String  partnerbuf="Partner:";
    /**
     * Stays empty when no password is known or the partner command throws, because setText is
     * reached only on success.
     */
    Label partner=new Label("");
    Label blankline=new Label("");
    Label header=new Label("Cluster Status");

    public void init() {
	    if (Debug.isOn)
		    System.out.println("Enter init:");

        super.init();
		setBackground(Color.white);
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);

        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        // Ten-pixel left and right insets apply to every row added with these constraints; the
        // spacers use their own constraints without insets.
        constraints.insets = new Insets(0, 10, 0, 10);

		// We need to get the partner name and insert at header
		vertispacer(layout); // get a blank line from the top of the page
		// Made before the password check, which writes to it when no password is known; it is
		// added below the header.
		cfStatus = new CmdText(5, 80, dialogManager.getPlainFixedFont());
		// A null result leaves the partner label empty and disables the status area until a
		// doCfCommand run that has a password enables it again.
		String passwd = passwordManager.getPassword(true);
		if (passwd == null) {
			// Choose a message that looks similar to the
			// value of cfStatus
			cfStatus.setText ("<password required>");
			cfStatus.enable (false);
		} else {
			// Password known, go ahead and try to do the command
			CommandModule c = new CommandModule (filerName,
                    "root", "root", passwd, false);
			try {
				String out = c.execute ("cf partner");
				// Only the first whitespace-separated token of the output is used.
				StringTokenizer tok = new StringTokenizer (out);
				if (tok.hasMoreTokens()) {
					String partnerName = tok.nextToken();
					// Example: output "node2 ..." gives "Partner:node2", with no space added,
					// while output starting with "Cluster" leaves just "Partner:".
					if (!partnerName.startsWith ("Clust")) {
						partnerbuf += partnerName;
					}
				}
				// Empty output still sets the label, showing the bare prefix.
				partner.setText(partnerbuf);
			}
			catch (Exception e) {
				// ignore error
			}
		}
		partner.setFont (dialogManager.getBoldFixedFont());
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(partner, constraints);
		add(partner);
		layout.setConstraints(blankline, constraints);
		add(blankline);
		header.setFont (dialogManager.getBoldFixedFont());
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(header, constraints);
		add(header);

        // From here on weighty is 1.0, so the status area and the button row share leftover height
        // with the two spacers.
        constraints.weighty = 1.0;
        // The status area stretches only horizontally; the button row below switches back to BOTH.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(cfStatus, constraints);
        add(cfStatus);

        Container p = new Panel();
		// The eight buttons share one centered flow row, which wraps when the panel is narrower
		// than their combined width.
		p.setLayout (new FlowLayout (FlowLayout.CENTER));
        reloadStatusButton = new Button("Reload Status");
        cfEnableButton = new Button("Enable Takeover");
        cfDisableButton = new Button("Disable Takeover");
        takeoverButton = new Button("Initiate Takeover");
        givebackButton = new Button("Initiate Giveback");
        givebackCIFSButton = new Button("Initiate Giveback and Clean Up for CIFS");
        forceTakeoverButton = new Button("Force Takeover");
        forceGivebackButton = new Button("Force Giveback");
        p.add(reloadStatusButton);
        p.add(cfEnableButton);
        p.add(cfDisableButton);
        p.add(takeoverButton);
        p.add(givebackButton);
        p.add(givebackCIFSButton);
        p.add(forceTakeoverButton);
        p.add(forceGivebackButton);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		layout.setConstraints(p, constraints);
        add(p);
		// Spacer below the buttons; together with the top spacer, which also has weighty 1.0, it
		// takes a share of the leftover height.
		vertispacer(layout);
    }
	/**
	 * Adds a blank label that ends its row, with weighty 1.0 and vertical fill so it absorbs
	 * leftover height. Its position in the layout depends on when it is called, because each
	 * component is placed in the order it is added.
	 */
	private void vertispacer (GridBagLayout l) {
		GridBagConstraints v = new GridBagConstraints();
		v.gridwidth = GridBagConstraints.REMAINDER;
		v.weighty = 1.0;
		v.fill = GridBagConstraints.VERTICAL;
		Label l1 = new Label (" ");
		l.setConstraints (l1, v);
		add (l1);
	}

    public boolean action(Event evt, Object arg) {
	    if (Debug.isOn)
		    System.out.println("Enter action:");

        // Each button maps to one fixed command string. "Reload Status" runs "cf status", which
        // doCfCommand shows without an alert.
        if (evt.target == reloadStatusButton) {
            doCfCommand("cf status");
        } else if (evt.target == cfEnableButton) {
            doCfCommand("cf enable");
        } else if (evt.target == cfDisableButton) {
            doCfCommand("cf disable");
        } else if (evt.target == takeoverButton) {
            doCfCommand("cf takeover");
        } else if (evt.target == givebackButton) {
            doCfCommand("cf giveback");
        } else if (evt.target == forceTakeoverButton) {
            doCfCommand("cf forcetakeover");
        } else if (evt.target == forceGivebackButton) {
            doCfCommand("cf forcegiveback");
        } else if (evt.target == givebackCIFSButton) {
            doCfCommand("cf giveback -f");
        } else {
            // Unmatched events are logged but still reported as handled.
            System.out.println("CFControlUIApplet: Unrecognized target? ");
        }
        return true;
    }

    void loadValues(boolean force, boolean prompt) throws Exception {
        if (force || !loaded) {
            doCfCommand("cf status");
        }
        return;
    }

    /**
     * Clears the status area, then runs cmd. For any command other than "cf status", non-empty
     * output is shown in an alert, and then status is fetched again. The area then shows the state
     * after the command. On an exception the area is left empty and the failure is shown in an
     * alert.
     */
    private void doCfCommand(String cmd) {
        String passwd = passwordManager.getPassword(true);
        // Returning here skips the enable call at the end, so the status area keeps its current
        // enabled state.
        if (passwd == null) {
            // Choose a message that looks similar to the valid value
            cfStatus.setText("<password required>");
            return;
        }
		if (Debug.isOn)
			System.out.println ("doCfCommand cmd:" + cmd);
        // Cleared first so that, if the command throws, the area stays empty instead of showing
        // old status.
        cfStatus.setText("");
        CommandModule c = new CommandModule(filerName, "root", "root", passwd, false);
        try {
            String out = c.execute(cmd);
			// Example: when "cf takeover" prints a message, the message is shown in an alert and a
			// second execute of "cf status" supplies the text shown; empty output skips the alert.
			if (!cmd.equals ("cf status")) {
				if (!out.equals(""))
                	dialogManager.poseAlert(out);
				// The same module makes the follow-up call. If this call throws, the first
				// command's output may already have been shown in an alert.
				out = c.execute("cf status");
			}
			cfStatus.setText(out);
        } catch (AuthException e) {
            dialogManager.poseAlert("Password incorrect, please try again.");
        } catch (Exception e) {
            dialogManager.poseAlert("Error communicating with filer.");
        }
        // Runs after success and after any caught failure, which undoes the disable that init
        // applies when no password was known.
        cfStatus.enable(true);
    }
}
