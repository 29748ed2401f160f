/*
 * addFields builds the page: Yes/No choices for nfs.mount_rootonly and wafl.root_only_chown, then
 * a text field for telnet.hosts. Each is bound to its key through the inherited configManager and
 * dialogManager and has an anchor in security_help.html.
 */
package com.soltevo.admin;

import java.awt.Label;

/**
 * Security > Security Config: root-only mounts and chown, and the hosts allowed to telnet.
 */
public class FilerSecurityConfigUIApplet extends FilerConfigUIApplet {
    /**
     * The two choices take these two lists: the labels and the values, two of each.
     */
    String yesnoChoices[] = {"Yes","No"};
    String onoffValues[] = {"on","off"};

    void addFields(SettingsPanel p) {
	p.addLabeledField("Only root allowed to mount: ", new ChoiceSetting(configManager, dialogManager,
						   "nfs.mount_rootonly", yesnoChoices, onoffValues), "", 0, "security_help.html#mount_rootonly");
	p.addLabeledField("Only root allowed to chown: ", new ChoiceSetting(configManager, dialogManager,
						   "wafl.root_only_chown", yesnoChoices, onoffValues), "", 0, "security_help.html#root_only_chown");
	// This is the only free-text setting on the page, and its field is the widest at 40 columns.
	p.addLabeledField("Hosts allowed to telnet: ", new TextSetting(configManager, dialogManager,
						   "telnet.hosts", 40), "", 0, "security_help.html#telnet_hosts");
	p.addNonField(new Label(""));
    }
}
