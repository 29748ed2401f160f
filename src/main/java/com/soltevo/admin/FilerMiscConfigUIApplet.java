/*
 * Builds the miscellaneous settings page: NDMP and save-core switches stored as on/off under their
 * configuration keys, with an empty label placed after them on the panel.
 */
package com.soltevo.admin;

import java.awt.Label;

public class FilerMiscConfigUIApplet extends FilerConfigUIApplet {
    String yesnoChoices[] = {"Yes","No"};
    String onoffValues[] = {"on","off"};
    
    void addFields(SettingsPanel p) {
	p.addLabeledField("NDMP Enabled: ", new ChoiceSetting(configManager, dialogManager, 
						       "ndmpd.enable", yesnoChoices, onoffValues), "", 0, "misc_help.html#ndmp"); 
	p.addLabeledField("Save Core Files:", new ChoiceSetting(configManager, dialogManager, 
						       "rc.savecore", yesnoChoices, onoffValues), "(on boot)", 0, "misc_help.html#savecore");
	p.addNonField(new Label(""));
    }
}
