/*
 * Gathers a share name, mount point, description, user limit and force group, validates them, and
 * on OK passes all five strings to a CIFS shares command module built from the filer's name, the
 * strings root and root, and a password from the applet's password manager, then reloads the
 * applet's list. HandleRevert clears every field.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CIFSSharesCmdModule;
import com.soltevo.cmd.LineObject;

import java.awt.TextField;

// Confirmation frame for creating a new CIFS share
class NewShareFrame extends ListConfirmFrame
{
    TextField name;
    TextField mount;
    TextField descr;
    TextField maxusers;
    TextField forcegroup;

    public NewShareFrame(FilerCIFSSharesUIApplet app,
			 LineObject o,
			 int lineNum) {
	this(app, o, lineNum, "/dialoghelp/cifs_create_share.htm");
    }

    public NewShareFrame(FilerCIFSSharesUIApplet app,
			 LineObject o,
			 int lineNum,
                         String helpLoc) {
	super(app, o, lineNum, helpLoc);
	setTitle("Create a New Share");
	addLabel("Share name: ", cRight);
	name = addTextField(50, cRemainder);
	addLabel("Mount point: ", cRight);
	mount = addTextField(50, cRemainder);
	addLabel("Description: ", cRight);
	descr = addTextField(50, cRemainder);
	addLabel("User limit: ", cRight);
	maxusers = addTextField(50, cRemainder);
	addLabel("Forcegroup: ", cRight);
	forcegroup = addTextField(50, cRemainder);
    }

    public void HandleOK() throws Exception {
	CIFSSharesCmdModule ccmd = 
	  new CIFSSharesCmdModule(applet.filerName, 
				  "root", "root", 
				  applet.passwordManager.getPassword(true),
				  false);

	ccmd.NewShare(name.getText(), mount.getText(), descr.getText(),
		      maxusers.getText(), forcegroup.getText());
	applet.reload(true);
    }

    public String checkInput() {
	String warnings = "";
	// Every check runs independently, and spacer puts each warning after the first on its own
	// line.
	String spacer = "";
	if (name.getText().length() == 0) {
	    warnings += spacer + "Share name required";
	    spacer = "\n";
	}
	if (!checkPath(mount.getText())) {
	    warnings += spacer + "Invalid Mount point";
	    spacer = "\n";
	}
	// The description may have at most 32 characters, while the share name only has to be
	// non-empty.
	if (descr.getText().length() > 32) {
	    warnings += spacer + "Description length must not exceed 32 characters";
	    spacer = "\n";
	}
	// An empty user limit is skipped; otherwise 0, -3 or abc all reach the catch, because a
	// non-positive value throws just as a failed parse does.
	if (maxusers.getText().length() > 0) {
	    try {
		if (Integer.parseInt(maxusers.getText()) <= 0)
		    throw new Exception();
	    } catch (Exception e) {
		warnings += spacer + "User limit must be a positive integer";
		spacer = "\n";
	    }
	}
	return warnings;
    }

    public void HandleRevert() {
	name.setText("");
	mount.setText("");
	descr.setText("");
	maxusers.setText("");
	forcegroup.setText("");
    }
}
