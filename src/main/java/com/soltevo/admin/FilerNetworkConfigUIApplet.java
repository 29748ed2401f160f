/*
 * addFields builds the page: a text field for route.default and Yes/No choices for routed.enable
 * and ip.path_mtu_discovery.enable. Each is bound to its key through the inherited configManager
 * and dialogManager and has an anchor in network_help.html.
 */
package com.soltevo.admin;

import java.awt.Label;

/**
 * Network > Network Config: the default gateway, RIP snooping and path MTU discovery.
 */
public class FilerNetworkConfigUIApplet extends FilerConfigUIApplet {
    /**
     * Both choices below take these two lists: the labels and the values, two of each.
     */
    String yesnoChoices[] = {"Yes","No"};
    String onoffValues[] = {"on","off"};

    void addFields(SettingsPanel p) {
	p.addLabeledField("Default Gateway: ", new TextSetting(configManager, dialogManager,
						   "route.default", 20), "", 0, "network_help.html#gateway");
	p.addLabeledField("Routed Enabled: ", new ChoiceSetting(configManager, dialogManager,
						   "routed.enable", yesnoChoices, onoffValues), "", 0, "network_help.html#routed");
	p.addLabeledField("MTU Discovery: ", new ChoiceSetting(configManager, dialogManager,
						   "ip.path_mtu_discovery.enable", yesnoChoices, onoffValues), "", 0, "network_help.html#mtu");
	p.addNonField(new Label(""));
    }
}
