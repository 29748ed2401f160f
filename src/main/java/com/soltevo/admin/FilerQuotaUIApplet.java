/*
 * Shows the output of the filer's quota report command in a text area with a Reload button.
 * Pressing Reload calls reload, which forces loadValues to fetch the report again and may prompt
 * for the password. loadValues clears the area and runs the command. It then shows either the
 * report or a placeholder when quotas are off.
 */
package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.CommandModule;
import com.soltevo.gui.CmdText;

import java.awt.Button;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.IOException;

public class FilerQuotaUIApplet extends FilerTaskUIApplet
{
    TextArea report;
    Button reloadButton;
    /**
     * When true and no kick-start is requested, loadValues returns without fetching.
     */
    boolean loaded = false;

    public void init()
    {
        super.init();

        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridBag);

        dialogManager.getBoldFixedFont();
        Font plainFont = dialogManager.getPlainFixedFont();

        // Report text area
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 10, 0, 10);
        c.weightx = 1.0;
        report = new CmdText(14, 80, plainFont);
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.setConstraints(report, c);
        add(report);

        // Reload button
        Panel panel = new Panel();
        reloadButton = new Button("Reload");
        panel.add(reloadButton);
        c.anchor = GridBagConstraints.CENTER;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.setConstraints(panel, c);
        add(panel);
    }

    public boolean action(Event e, Object arg)
    {
        if (e.target == reloadButton) {
            reload(true);
        }
        return true;
    }

    public void reload(boolean promptIfNecessary)
    {
        try {
            // This always forces a fresh load and may prompt for the password. A failure of the
            // command is shown by loadValues; anything else is swallowed.
            loadValues(true, true);
        }
        catch (Exception e) {
        }
    }

    void loadValues(boolean kickStart,
                    boolean promptIfNecessary)
        throws Exception
    {
        // With kickStart true, which reload always passes, the report is fetched every time.
        if (!kickStart && loaded)
            return;

        String password = passwordManager.getPassword(promptIfNecessary);

        report.setText("");

        try {
            CommandModule module = new CommandModule(filerName, "root", "root",
                                                     password, false);
            String response = module.execute("quota report");

            if (response != null) {
                // A response saying quotas are off is replaced by a placeholder, and the area is
                // disabled. The early return skips the re-enable at the end.
                if (response.indexOf("quotas are off") != -1) {
                    report.setText("<quotas are off>");
                    report.enable(false);
                    return;
                }
                report.setText(response);
                // Reached only for a non-null response, after its text has been set.
                toTop(report);
            }
        }
        catch (AuthException | IOException e) {
            dialogManager.poseAlert("Error running quota report: " + e.getMessage());
        }
        catch (Exception e) {
        }

        // This is reached after a report, a null response, or an error alike.
        report.enable(true);
    }

    /**
     * Replaces the first character with itself, so the text is unchanged while an edit is made at
     * position 0. substring(0,1) needs the text to hold at least one character.
     */
    private void toTop(TextArea textArea)
    {
        String text = textArea.getText();
        textArea.replaceText(text.substring(0,1), 0, 1);
    }

}
