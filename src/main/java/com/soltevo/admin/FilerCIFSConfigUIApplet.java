/*
 * Declares the CIFS settings form: addFields adds one labeled row per option key, each bound to a
 * setting widget and a help anchor. Choice rows pair each shown label with the stored value at the
 * same array index. The access-semantics row passes typeChoices as both arrays, so "UNIX" or "PC"
 * is stored exactly as shown. The license row is a combo setting given the single "Not Licensed"
 * choice, a "Code" label and a width of 20.
 */
package com.soltevo.admin;

import java.awt.Label;

public class FilerCIFSConfigUIApplet extends FilerConfigUIApplet {

	Label l;
    final String[] licenseChoices = { "Not Licensed" };
    final String[] licenseValues = { "not licensed" };
    final String[] workdomChoices = { "No", "Yes" };
    final String[] workdomValues = { "no", "yes" };
    final String[] yesnoChoices = { "Yes", "No" };
    final String[] onoffValues = { "on", "off" };
    final String[] authChoices = { "/etc/passwd", "*automatic" };
    final String[] authValues = { "/", "*automatic" };
    final String[] typeChoices = { "UNIX", "PC" };
    final String[] codepageChoices =
        { "0 (ASCII)", "437 (English)", "850 (Western Europe)" };
    /**
     * Index-matched with codepageChoices, so "437 (English)" pairs with "437".
     */
    final String[] codepageValues = { "0", "437", "850" };

    void addFields(SettingsPanel panel) {
        panel.addLabeledField("CIFS License: ", new ComboSetting(
            configManager, dialogManager, "cifs.license", licenseChoices,
            licenseValues, "Code", 20), "", 0, "cifs_help.html#license");
        // Adds four rows for the keys cifs.ip0 through cifs.ip3; only the first row carries the
        // "WINS Servers" label, and the other three get an empty label.
        for (int i = 0; i < 4; i++) {
            panel.addLabeledField((i == 0 ? "WINS Servers: " : ""),
			    new TextSetting(configManager, dialogManager, "cifs.ip" + i, 40),
			    "", 0, "cifs_help.html#wins");
        }
	    // typeChoices is passed as both the shown choices and the stored values.
	    panel.addLabeledField("Access Semantics: ", new ChoiceSetting(
		    configManager, dialogManager, "cifs.semantics",
		    typeChoices, typeChoices), "", 0, "cifs_help.html#semantics");
	    panel.addLabeledField("Guest Account: ", new TextSetting(configManager, dialogManager,
		    "cifs.guest_account", 40), "", 0, "cifs_help.html#guest_account");
	    panel.addLabeledField("Home Directory: ", new TextSetting(configManager, dialogManager,
		    "cifs.home_dir", 40), "", 0, "cifs_help.html#home_dir");
	    panel.addLabeledField("Generic Account: ", new TextSetting(configManager, dialogManager,
		    "cifs.generic_account", 40), "", 0, "cifs_help.html#guest_account");
	    panel.addLabeledField("Scope ID: ", new TextSetting(configManager, dialogManager,
		    "cifs.scopeid", 40), "", 0, "cifs_help.html#guest_account");
	    panel.addLabeledField("Comment: ", new TextSetting(configManager, dialogManager,
		    "cifs.comment", 40), "", 0, "cifs_help.html#comment");
	    // Example: choosing "850 (Western Europe)" pairs with the stored value "850" at index 2.
	    panel.addLabeledField("Codepage: ", new ChoiceSetting(
		    configManager, dialogManager, "cifs.codepage",
		    codepageChoices, codepageValues),
		    "", 0, "cifs_help.html#codepage");
	    panel.addLabeledField("Oplocks Enabled: ", new ChoiceSetting(
		    configManager, dialogManager, "cifs.oplocks.enable",
		    yesnoChoices, onoffValues), "", 0,
		    "cifs_help.html#guest_account");
    }
}
