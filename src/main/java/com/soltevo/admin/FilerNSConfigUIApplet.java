/*
 * Builds the name-service settings page as three headed groups: the lookup sources for hosts,
 * passwd, shadow, group and netgroup entries, then DNS, then NIS. addFields first adds a heading
 * row. For each field it then adds a one-column spacer and a labeled setting, which is bound to a
 * configuration key through configManager and has a help anchor. The order of the add calls is the
 * order on screen, because the panel's GridBagLayout places each row as it is added. addHeader
 * closes its own row, so the field after a heading always starts on a new line.
 */
package com.soltevo.admin;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Label;

public class FilerNSConfigUIApplet extends FilerConfigUIApplet
{
    /**
     * Shown labels and stored values are parallel arrays. The label at index i stores the value at
     * the same index, so "DNS" stores "dns" and the blank first entry stores an empty value. Both
     * arrays must keep the same length and order.
     */
    static final String[] fndChoices = { "", "Files", "NIS", "DNS" };
    static final String[] fndValues = { "", "files", "nis", "dns" };
    /**
     * Same pairing as above without DNS, used for the user, group and netgroup lookups.
     */
    static final String[] fnChoices = { "", "Files", "NIS" };
    static final String[] fnValues = { "", "files", "nis" };
    /**
     * Paired with onoffValues by index, so choosing "Yes" stores "on" and "No" stores "off".
     */
    static final String[] yesnoChoices = { "Yes", "No" };
    static final String[] onoffValues = { "on", "off" };

    void addFields(SettingsPanel panel)
    {
        addHeader(panel, "Name Service");

        panel.addLabelSpacer(1);
        panel.addLabeledField("Hosts: ",
                              new NChoiceSetting(configManager, dialogManager,
                                                 "nsswitch.hosts", 3, fndChoices, fndValues, " "),
                              "", 0,
                              "ns_help.html#hosts");

        panel.addLabelSpacer(1);
        panel.addLabeledField("Passwd: ",
                              new NChoiceSetting(configManager, dialogManager,
                                                 "nsswitch.passwd", 2, fnChoices, fnValues, " "),
                              "", 0,
                              "ns_help.html#passwd");

        panel.addLabelSpacer(1);
        panel.addLabeledField("Shadow: ",
                              new NChoiceSetting(configManager, dialogManager,
                                                 "nsswitch.shadow", 2, fnChoices, fnValues, " "),
                              "", 0,
                              "ns_help.html#shadow");

        panel.addLabelSpacer(1);
        panel.addLabeledField("Group: ",
                              new NChoiceSetting(configManager, dialogManager,
                                                 "nsswitch.group", 2, fnChoices, fnValues, " "),
                              "", 0,
                              "ns_help.html#group");

        panel.addLabelSpacer(1);
        panel.addLabeledField("Netgroup: ",
                              new NChoiceSetting(configManager, dialogManager,
                                                 "nsswitch.netgroup", 2, fnChoices, fnValues, " "),
                              "", 0,
                              "ns_help.html#netgroup");

        addHeader(panel, "DNS");

        panel.addLabelSpacer(1);
        panel.addLabeledField("DNS Enabled: ",
                              new ChoiceSetting(configManager, dialogManager,
                                                "dns.enable", yesnoChoices, onoffValues),
                              "", 0,
                              "dns_help.html#enable");

        panel.addLabelSpacer(1);
        panel.addLabeledField("Domain Name: ",
                              new TextSetting(configManager, dialogManager,
                                              "dns.domainname", 20),
                              "", 0,
                              "dns_help.html#domainname");

        // Adds three server fields bound to dns.server1, dns.server2 and dns.server3. Only the
        // first row carries the "Servers: " caption, so the three read as one captioned group.
        for (int i = 1; i <= 3; i++) {
            panel.addLabelSpacer(1);
            panel.addLabeledField((i == 1 ? "Servers: " : ""),
                                  new TextSetting(configManager, dialogManager,
                                                  "dns.server" + i, 30),
                                  "", 0,
                                  "dns_help.html#servers");
        }

        addHeader(panel, "NIS");

        panel.addLabelSpacer(1);
        panel.addLabeledField("NIS Enabled: ",
                              new ChoiceSetting(configManager, dialogManager,
                                                "nis.enable", yesnoChoices, onoffValues),
                              "", 0,
                              "nis_help.html#enable");

        panel.addLabelSpacer(1);
        panel.addLabeledField("Domain Name: ",
                              new TextSetting(configManager, dialogManager,
                                              "nis.domainname", 20),
                              "", 0,
                              "nis_help.html#domainname");

        // An empty heading still adds a full row, leaving blank space below the NIS group.
        addHeader(panel, "");
    }

    /**
     * Adds a heading as two labels: the bold text in one cell, then a blank label with gridwidth
     * REMAINDER that ends the grid row. Without the second label, the next spacer and field would
     * continue on the heading's row.
     */
    public void addHeader(SettingsPanel panel, String s)
    {
        Component headerLabel = new Label(s);
        headerLabel.setFont(dialogManager.getBoldFixedFont());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;
        panel.gridBag.setConstraints(headerLabel, c);
        panel.add(headerLabel);

        headerLabel = new Label(" ");
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        panel.gridBag.setConstraints(headerLabel, c);
        panel.add(headerLabel);
    }
}
