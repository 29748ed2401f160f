/*
 * Changes the filer's root password from a form with old and new password fields and a button.
 * init lays out the form on a GridBagLayout. action runs the change when the button is pressed,
 * authenticating with the typed old password. On success the password held by passwordManager is
 * replaced with the new one, so later commands from the applet use it.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.PasswdCmdModule;

import java.awt.Button;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class FilerPasswdUIApplet extends FilerTaskUIApplet
{
    TextField oldPasswordField;
    TextField newPasswordField;
    Button changePasswordButton;

    public void init()
    {
        super.init();

        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridBag);

        // Old password label and field
        c.fill = GridBagConstraints.HORIZONTAL;
        Label oldPasswordLabel = new Label("Old Password:", Label.RIGHT);
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.EAST;
        // Each row is a label (right-aligned, anchored east), a field (anchored west), then an
        // empty filler whose gridwidth REMAINDER ends the row. The next row resets gridwidth to 1
        // before its label.
        gridBag.setConstraints(oldPasswordLabel, c);
        add(oldPasswordLabel);
        oldPasswordField = new TextField("", 10);
        // Typed characters are shown as '*'.
        oldPasswordField.setEchoCharacter('*');
        c.anchor = GridBagConstraints.WEST;
        gridBag.setConstraints(oldPasswordField, c);
        add(oldPasswordField);
        Label filler = new Label("", Label.LEFT);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.setConstraints(filler, c);
        add(filler);

        // New password label and field
        Label newPasswordLabel = new Label("New Password:", Label.RIGHT);
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.EAST;
        gridBag.setConstraints(newPasswordLabel, c);
        add(newPasswordLabel);
        newPasswordField = new TextField("", 10);
        newPasswordField.setEchoCharacter('*');
        c.anchor = GridBagConstraints.WEST;
        gridBag.setConstraints(newPasswordField, c);
        add(newPasswordField);
        filler = new Label("", Label.LEFT);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.setConstraints(filler, c);
        add(filler);

        // Change Password button
        Panel panel = new Panel();
        changePasswordButton = new Button("Change Password");
        panel.add(changePasswordButton);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.setConstraints(panel, c);
        add(panel);
    }

    public boolean action(Event e, Object arg)
    {
        if (e.target == changePasswordButton) {
            String oldPassword = oldPasswordField.getText();
            String newPassword = newPasswordField.getText();

            try {
                // The module is opened with the old password, so an AuthException here means that
                // password was rejected, and the message asks for it again.
                PasswdCmdModule module =
                    new PasswdCmdModule(filerName, "root", "root",
                                        oldPassword, false);
                module.changePassword(newPassword);
                // Updated only after changePassword returns. On any exception the stored password
                // stays as it was.
                passwordManager.setPassword(newPassword);
                dialogManager.poseAlert("Password Changed");
            }
            catch (AuthException ex) {
                dialogManager.poseAlert("Old password incorrect, please try again.");
            }
            catch (Exception ex) {
                dialogManager.poseAlert("Error communicating with filer. (4)");
            }
        }
        // Returns true for every event, including those from other components, so none are passed
        // on.
        return true;
    }

    /**
     * This form loads nothing from the filer, so reloads leave it unchanged.
     */
    public void loadValues(boolean kickStart, boolean promptIfNecessary)
    {
    }
}
