/*
 * Turns the new-share dialog into an editor for an existing CIFS share. The name and mount fields
 * are locked. The comment, max users and force group fields are compared with the stored share,
 * and only the ones that changed are sent, each as its own command.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CIFSShare;
import com.soltevo.cmd.CIFSSharesCmdModule;

class ModifyShareFrame extends NewShareFrame {
    public ModifyShareFrame(FilerCIFSSharesUIApplet a, CIFSShare s, int i) {
	super(a, s, i, "/dialoghelp/cifs_modify_share.htm");

	setTitle("Modify a Share");

	name.setText(s.name);

	name.disable();
	mount.disable();

	// Run after the parent constructor so the inherited fields exist before they are filled from
	// the share.
	HandleRevert();
    }

    public void HandleOK() throws Exception {
	FilerListUIApplet a = applet;
	CIFSSharesCmdModule c = new CIFSSharesCmdModule(
	    a.filerName, "root", "root",
	    a.passwordManager.getPassword(true), false);
	CIFSShare s = (CIFSShare) lo;

	// Comparisons use the share's stored strings, so only edited fields produce commands.
	if(!descr.getText().equals(s.descr)) {
	    c.ModifyShareComment(s.name, descr.getText());
	}

	if(!maxusers.getText().equals(s.maxusers)) {
	    c.ModifyShareMaxusers(s.name, maxusers.getText());
	}

	if(!forcegroup.getText().equals(s.forcegroup)) {
	    c.ModifyShareForcegroup(s.name, forcegroup.getText());
	}
	a.reload(true);
    }

    public void HandleRevert() {
	CIFSShare s = (CIFSShare) lo;

	mount.setText(s.mount);
	descr.setText(s.descr);
	maxusers.setText(s.maxusers);
	forcegroup.setText(s.forcegroup);
    }
}
