/*
 * Lets the user send an autosupport mail with a typed subject. init lays out a subject field and a
 * Send Mail button. loadValues reads autosupport.enable once, or again when forced, and enables
 * the button only when the value is "on"; otherwise it replaces the subject with a notice.
 * Pressing the button runs doit, which writes the subject as autosupport.doit. reloadSettings
 * forces a fresh read and drops any error.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.CmdParserException;
import com.soltevo.cmd.OptionsCmdModule;
import com.soltevo.gui.ActionTextField;

import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class FilerAutosupportUIApplet extends FilerTaskUIApplet implements ConfigClient {

    TextField subject;
    Button doitButton;
    boolean loaded = false;
    /**
     * Stays false until a read returns "on"; any read failure resets it to false, which disables
     * the button.
     */
    boolean enabled = false;

    public void init() {
        super.init();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);

        constraints.fill = GridBagConstraints.HORIZONTAL;
        Label l = new Label("Subject:");
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridwidth = 1;
        layout.setConstraints(l, constraints);
        add(l);
        subject = new ActionTextField(60);
        constraints.anchor = GridBagConstraints.WEST;
        // The subject field ends the row after its label.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(subject, constraints);
        add(subject);
        // Default subject; loadValues overwrites it when autosupport is not enabled.
        subject.setText("Testing");

        Container p = new Panel();
        doitButton = new Button("Send Mail");
        p.add(doitButton);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(p, constraints);
        add(p);
    }

    public boolean action(Event evt, Object arg) {
        if (evt.target == doitButton) {
            doit();
        }
        // Every event is reported as handled, including events from other targets.
        return true;
    }

    /**
     * Sends the subject text as the value of autosupport.doit. A failure is shown in an alert.
     */
    public void doit() {
	    String passwd = passwordManager.getPassword(true);
	    try {
            OptionsCmdModule opt = new OptionsCmdModule(filerName,
                "root", "root", passwd, false);
            opt.setOption("autosupport.doit", subject.getText());
	    } catch (AuthException e) {
		    dialogManager.poseAlert("Password incorrect, please try again.");
	    } catch (CmdParserException e) {
		    dialogManager.poseAlert(e.getMessage());
	    } catch (Exception e) {
		    dialogManager.poseAlert("Error communicating with filer.");
	    }
    }

    void loadValues(boolean force, boolean background) throws Exception {
        // Without force, an earlier successful load skips the read. loaded stays false after a
        // failure, so the next unforced call tries again.
        if (force || !loaded) {
            try {
                String passwd = passwordManager.getPassword(false);
                OptionsCmdModule opt = new OptionsCmdModule(filerName,
                    "root", "root", passwd, false);
                // Any value other than exactly "on" counts as disabled. A null result would throw
                // here and land in the catch.
                enabled = opt.getOption("autosupport.enable").equals("on");
                if (!enabled) {
                    subject.setText("Autosupport is disabled.  Use the Autosupport page to enable it.");
                }
                loaded = true;
            } catch (Exception e) {
                enabled = false;
            }
            // Runs after both success and failure, so the button state follows enabled.
            doitButton.enable(enabled);
        }
    }

    public void reloadSettings() {
        try {
            // Forces a new read even when values are already loaded.
            loadValues(true, true);
        } catch (Exception e) {
            // ignore error
        }
    }
}
