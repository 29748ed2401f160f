/*
 * Builds the SNMP settings form: an enable choice, contact and location text fields, then
 * numCommunity community rows and numTraphosts traphost rows, each bound to its own configuration
 * key.
 */
package com.soltevo.admin;

public class FilerSNMPConfigUIApplet extends FilerConfigUIApplet
{
	// displayed choices and the values stored for them
	final String[] yesnoChoices = { "Yes", "No" };
	final String[] onezeroValues = { "1", "0" };

	public int numTraphosts = 6;
	public int numCommunity = 6;

	void addFields(SettingsPanel panel)
	{
		panel.addLabeledField("SNMP Enabled: ",
				new ChoiceSetting(configManager, dialogManager,
						"snmp.init", yesnoChoices, onezeroValues), "", 0,
				"snmp_help.html#init");

		panel.addLabeledField("Contact: ",
				new TextSetting(configManager, dialogManager,
						"snmp.contact", 30), "", 0,
				"snmp_help.html#contact");
		panel.addLabeledField("Location: ",
				new TextSetting(configManager, dialogManager,
						"snmp.location", 30), "", 0,
				"snmp_help.html#location");

		// Keys are numbered from 1, so with numCommunity = 6 the rows use snmp.community1 through
		// snmp.community6; only the first row gets a group label.
		for (int i = 1; i <= numCommunity; i++)
			panel.addLabeledField((i == 1) ? "Communities: " : "",
					new CommunitySetting(configManager, dialogManager,
							"snmp.community" + i), "", 0,
					"snmp_help.html#community");

		for (int i = 1; i <= numTraphosts; i++)
			panel.addLabeledField((i == 1) ? "Traphosts: " : "",
					new TextSetting(configManager, dialogManager,
							"snmp.traphost" + i, 30),"", 0,
					"snmp_help.html#traphost");
	}
}
