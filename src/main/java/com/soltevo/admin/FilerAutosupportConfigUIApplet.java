/*
 * Declares the autosupport settings form: addFields adds one labeled row per option key, each
 * bound to a setting widget and a help anchor. The enable row pairs the shown Yes/No with stored
 * on/off values. The mail host and recipient rows use multi-row text settings that are given a
 * comma argument.
 */
package com.soltevo.admin;

public class FilerAutosupportConfigUIApplet extends FilerConfigUIApplet {

    /**
     * Index-matched with onoffValues, so "Yes" pairs with "on" and "No" pairs with "off".
     */
    final String[] yesnoChoices = { "Yes", "No" };
    final String[] onoffValues = { "on", "off" };

    void addFields(SettingsPanel panel) {
        panel.addLabeledField("Autosupport Enabled: ", new ChoiceSetting(
            configManager, dialogManager, "autosupport.enable",
            yesnoChoices, onoffValues),
            "", 0, "autosup_help.html#enable");
        panel.addLabeledField("Mailhosts: ", new NTextSetting(
            configManager, dialogManager, "autosupport.mailhost", 4, 40, ","),
            "", 0, 5, "autosup_help.html#mailhost");
        panel.addLabeledField("To: ", new NTextSetting(
            configManager, dialogManager, "autosupport.to", 5, 40, ","),
            "", 0, 5, "autosup_help.html#to");
        panel.addLabeledField("Note To: ", new NTextSetting(
            configManager, dialogManager, "autosupport.noteto", 4, 40, ","),
            "", 0, 5, "autosup_help.html#noteto");
        panel.addLabeledField("From: ",
            new TextSetting(configManager, dialogManager, "autosupport.from", 40), 
            "", 0, "autosup_help.html#from");
    }
}
