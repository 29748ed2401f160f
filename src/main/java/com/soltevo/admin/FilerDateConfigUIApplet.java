package com.soltevo.admin;

import java.awt.Label;

/**
 * Filer > Date/Timezone: the filer's time zone and the host it takes the time from on boot.
 */
public class FilerDateConfigUIApplet extends FilerConfigUIApplet {

    void addFields(SettingsPanel p) {
	p.addLabeledField("Timezone: ", new TextSetting(configManager, dialogManager,
						   "timezone", 20), "", 0, "date_help.html#timezone");
	p.addLabeledField("Synchronize Time With: ", new TextSetting(configManager, dialogManager,
						   "rc.rdate", 30), "(on boot)", 0, "date_help.html#rdate");
	p.addNonField(new Label(""));
    }
}
