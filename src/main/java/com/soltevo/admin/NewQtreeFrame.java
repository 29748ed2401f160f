/*
 * Collects a volume name and a qtree name, and on OK sends the joined path to a qtree command
 * module built from the filer's name, the strings root and root, and a password from the applet's
 * password manager, then reloads the applet's list. HandleRevert empties both fields.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.QtreeCmdModule;

import java.awt.TextField;

// Confirmation frame for creating a new qtree
class NewQtreeFrame extends ListConfirmFrame
{
    TextField volume;
    TextField tree;

    public NewQtreeFrame(FilerQtreeUIApplet app,
                         LineObject o,
                         int lineNum) {
	this(app, o, lineNum, "/dialoghelp/qtree_create.htm");
    }
    public NewQtreeFrame(FilerQtreeUIApplet app,
                         LineObject o,
                         int lineNum,
                         String helpLoc) {
	super(app, o, lineNum, helpLoc);
	setTitle("Create a new Qtree");
	addLabel("Volume: ", cRight);
	volume = addTextField(50, cRemainder);
	addLabel("Qtree: ", cRight);
	tree = addTextField(50, cRemainder);
    }

    public void HandleOK() throws Exception {
	FilerListUIApplet app = applet;

	QtreeCmdModule qcmd = new QtreeCmdModule(app.filerName, "root", "root",
					    app.passwordManager.getPassword(true),
					    false);

	// The path is built as /vol/<volume>/<qtree>, so volume vol0 and qtree proj give
	// /vol/vol0/proj; neither field is trimmed here.
	qcmd.NewQtree("/vol/" + volume.getText() + "/" + tree.getText());
	app.reload(true);
    }

    /**
     * The else-if reports only the first missing name, and the result is empty only when both
     * fields have text.
     */
    public String checkInput() {
	String warnings = "";

	// Check volume name

	if (volume.getText().length() == 0)
	    warnings += "Volume name is missing";

	// Check qtree name

	else if (tree.getText().length() == 0)
	    warnings += "Qtree name is missing";

	return warnings;
    }

    public void HandleRevert() {
	volume.setText("");
	tree.setText("");
    }
}
