/*
 * addFields builds the page: a text field for wafl.maxdirsize and Yes/No choices for minra and
 * no_atime_update. Each is bound to its key through the inherited configManager and dialogManager
 * and has an anchor in fs_help.html.
 */
package com.soltevo.admin;

import java.awt.Label;

/**
 * Disks > File System: the directory size limit, read-ahead and access time updates.
 */
public class FilerFSConfigUIApplet extends FilerConfigUIApplet {
    /**
     * Both choices below take these two lists: the labels and the values, two of each.
     */
    String yesnoChoices[] = {"Yes","No"};
    String onoffValues[] = {"on","off"};

    void addFields(SettingsPanel p) {
	p.addLabeledField("Maximum Directory File Size: ", new TextSetting(configManager, dialogManager,
						   "wafl.maxdirsize", 10), "", 0, "fs_help.html#maxdirsize");
	p.addLabeledField("Minimal Read Ahead: ", new ChoiceSetting(configManager, dialogManager,
						   "minra", yesnoChoices, onoffValues), "", 0, "fs_help.html#minra");
	p.addLabeledField("No Access Time Updates: ", new ChoiceSetting(configManager, dialogManager,
						   "no_atime_update", yesnoChoices, onoffValues), "", 0, "fs_help.html#no_atime_update");
	p.addNonField(new Label(""));
    }
}
