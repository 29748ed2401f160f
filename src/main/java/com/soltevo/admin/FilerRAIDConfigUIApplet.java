/*
 * Builds the RAID settings page: a timeout in hours, a reconstruct speed slider and a yes/no scrub
 * switch, each bound to its configuration key with a help anchor.
 */
package com.soltevo.admin;

import java.awt.Label;

public class FilerRAIDConfigUIApplet extends FilerConfigUIApplet
{
    String[] yesnoChoices = { "Yes", "No" };
    /**
     * Paired by index with yesnoChoices, so "Yes" stores "on".
     */
    String[] onoffValues = { "on", "off" };

    void addFields(SettingsPanel panel)
    {
        panel.addLabeledField("RAID Timeout: ",
                              new TextSetting(configManager, dialogManager,
                                              "raidtimeout", 10),
                              "Hours", 0,
                              "raid_help.html#timeout");

        // The slider covers 1 to 10, with "slow" at the low end and "fast" at the high end.
        panel.addLabeledField("RAID Reconstruct Speed: ",
                              new SliderSetting(configManager, dialogManager,
                                                "raid.reconstruct_speed",
                                                1, 10, "slow", "fast"),
                              "(1-10)", 0,
                              "raid_help.html#reconstruct_speed");

        panel.addLabeledField("RAID Scrub Enabled: ",
                              new ChoiceSetting(configManager, dialogManager,
                                                "raid.scrub.enable",
                                                yesnoChoices, onoffValues),
                              "", 0,
                              "raid_help.html#scrub_enable");

        // An empty label closes the panel after the last field.
        panel.addNonField(new Label(""));
    }
}
