/*
 * Builds the NFS settings page. It has a license code field, Yes/No switches stored as on/off for
 * NFS, PCNFS, WebNFS, per-client statistics, TCP, version 3 and the 2GB report limit, and text
 * fields for the PCNFS umask and the WebNFS root directory. Each field ties one configuration key
 * to a widget and a help anchor.
 */
package com.soltevo.admin;

public class FilerNFSConfigUIApplet extends FilerConfigUIApplet {
    String licenseChoices[] = {"Not Licensed"};
    String licenseValues[] = {"not licensed"};
    String yesnoChoices[] = {"Yes","No"};
    String onoffValues[] = {"on","off"};

    void addFields(SettingsPanel p) {
	p.addLabeledField("NFS License: ", new ComboSetting(configManager, dialogManager, 
						   "nfs.license", licenseChoices, licenseValues, 
						   "Code", 20), "", 0, "nfs_help.html#license");
	p.addLabeledField("NFS Enabled: ", new ChoiceSetting(configManager, dialogManager, 
						   "nfs.enable", yesnoChoices, onoffValues), "", 0, "nfs_help.html#enable");
	p.addLabeledField("PCNFS Enabled: ", new ChoiceSetting(configManager, dialogManager, 
						   "pcnfsd.enable", yesnoChoices, onoffValues), "", 0, "nfs_help.html#pcnfsd");
	// The umask field gets 3 where the other text fields get 20.
	p.addLabeledField("PCNFS umask: ", new TextSetting(configManager, dialogManager, 
						   "pcnfsd.umask", 3), "", 0, "cifs_help.html#pcnfsdumask");
	// WebNFS enable, root-directory enable and root directory are three separate keys that share
	// one help anchor.
	p.addLabeledField("WebNFS Enable ", new ChoiceSetting(configManager, dialogManager, 
						       "nfs.webnfs.enable", yesnoChoices, onoffValues), "", 0, "nfs_help.html#webnfs"); 
	p.addLabeledField("WebNFS Root Directory Enable ", new ChoiceSetting(configManager, dialogManager, 
						       "nfs.webnfs.rootdir.set", yesnoChoices, onoffValues), "", 0, "nfs_help.html#webnfs"); 
	p.addLabeledField("WebNFS Root Directory: ", new TextSetting(configManager, dialogManager, 
						   "nfs.webnfs.rootdir", 20), "", 0, "nfs_help.html#webnfs");
	p.addLabeledField("Per-Client Statistics: ", new ChoiceSetting(configManager, dialogManager, 
						       "nfs.per_client_stats.enable", yesnoChoices, onoffValues), "", 0, "nfs_help.html#per_client_stats"); 
	p.addLabeledField("NFS over TCP: ", new ChoiceSetting(configManager, dialogManager, 
						       "nfs.tcp.enable", yesnoChoices, onoffValues), "", 0, "nfs_help.html#tcp"); 
	p.addLabeledField("NFS Version 3: ", new ChoiceSetting(configManager, dialogManager, 
						       "nfs.v3.enable", yesnoChoices, onoffValues), "", 0, "nfs_help.html#v3"); 


	// As with the other switches, "Yes" stores "on" and "No" stores "off" for this key.
	p.addLabeledField("Report Maximum of 2GB: ", new ChoiceSetting(configManager, dialogManager, 
						       "nfs.v2.df_2gb_lim", yesnoChoices, onoffValues), "", 0, "nfs_help.html#df_2gb_lim");
    }
}
