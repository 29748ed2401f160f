/*
 * Declares the HTTP page of the filer settings UI. addFields puts six labeled fields on the panel,
 * and each one ties a configuration key to an input widget, an optional unit label such as
 * "Seconds" or "Bytes", and an anchor in the HTTP help page.
 */
package com.soltevo.admin;

public class FilerHTTPConfigUIApplet extends FilerConfigUIApplet {
    final String licenseChoices[] = {"Not Licensed"};
    final String licenseValues[] = {"not licensed"};
    /**
     * Choice fields get the Yes/No labels and the on/off values side by side, index for index, so
     * "Yes" pairs with "on" and "No" pairs with "off".
     */
    final String yesnoChoices[] = {"Yes","No"};
    final String onoffValues[] = {"on","off"};
    
    void addFields(SettingsPanel p) {
	p.addLabeledField("HTTP License:", new ComboSetting(configManager, dialogManager, 
						   "http.license", licenseChoices, licenseValues, 
						   "Code", 20), "", 0, "http_help.html#license");
	p.addLabeledField("HTTP Enabled:", new ChoiceSetting(configManager, dialogManager, 
						   "httpd.enable", yesnoChoices, onoffValues), "", 0, "http_help.html#enable");
	p.addLabeledField("HTTP Root Directory:", new TextSetting(configManager, dialogManager, 
						   "httpd.rootdir", 20), "", 0, "http_help.html#rootdir");
	p.addLabeledField("HTTP Timewait Enabled: ", new ChoiceSetting(configManager, dialogManager, 
						   "httpd.timewait.enable", yesnoChoices, onoffValues), "", 0, "http_help.html#timewait");
	p.addLabeledField("Request Timeout:", new TextSetting(configManager, dialogManager, 
						   "httpd.timeout", 20), "Seconds", 0, "http_help.html#timeout");
	p.addLabeledField("Maximum Log File Size: ", new TextSetting(configManager, dialogManager, 
						   "httpd.log.max_file_size", 20), "Bytes", 0, "http_help.html#log_max");
    }
}
