/*
 * Collects a path, the access (rw or ro), an anonymous UID and a comment, and checks them. It then
 * passes the line built by ExportsFileModule.Construct to the inherited HandleOK. HandleRevert
 * runs in the constructor too, so a new frame opens with its defaults set.
 */
package com.soltevo.admin;

import com.soltevo.cmd.ExportsFileModule;
import com.soltevo.cmd.LineObject;

import java.awt.Choice;
import java.awt.TextField;

// Confirmation frame for inserting a new /etc/exports line before the selected one
class NewExportsFrame extends ListConfirmFrame
{
    TextField path;
    Choice access;
    TextField anon;
    TextField comment;

    public NewExportsFrame(FilerExportsFileUIApplet app, LineObject o, int lineNum) {
	this(app, o, lineNum, "/dialoghelp/exports_insert.htm");
    }

    public NewExportsFrame(FilerExportsFileUIApplet app, LineObject o, int lineNum, String helpLoc) {
	super(app, o, lineNum, helpLoc);
	setTitle("Create a New /etc/exports Line");
	addLabel("Path: ", cRight);
	path = addTextField(50, cRemainder);
	addLabel("Permissions: ", cRight);
	access = addChoice(cRemainder);
	access.addItem("rw");
	access.addItem("ro");
	addLabel("Anon UID: ", cRight);
	anon = addTextField(10, cRemainder);
	addLabel("Comment: ", cRight);
	comment = addTextField(50, cRemainder);
	HandleRevert();
    }

    LineObject line() {
	return ExportsFileModule.Construct(path.getText().trim(), access.getSelectedItem(),
					   anon.getText().trim(), fileComment(comment.getText()));
    }

    // On an option row the line goes before its export, so that the export keeps its options.
    public void HandleOK() throws Exception {
	// On an export row lo.parent is lo itself, and the insertion index stays at the selected row.
	if (lo.parent != lo)
	    i = applet.lineList.indexOf(lo.parent);
	HandleOK(line());
    }

    public String checkInput() {
	String warnings = "";
	String spacer = "";
	if (!checkPath(path.getText().trim())) {
	    warnings += spacer + "Invalid Path";
	    spacer = "\n";
	}
	// An optional minus and then digits: "65534" and "-2" pass, while "", "1.5" and "abc" fail, so
	// the field can't be left empty.
	if (!anon.getText().trim().matches("-?[0-9]+")) {
	    warnings += spacer + "Anon UID must be a number";
	    spacer = "\n";
	}
	warnings += commentCheck(spacer, comment.getText(), 125);
	return warnings;
    }

    public void HandleRevert() {
	path.setText("");
	access.select(0);
	// The UID field starts from ExportsFileModule.NOBODY rather than empty, and a reverted form
	// keeps a value in it.
	anon.setText(ExportsFileModule.NOBODY);
	comment.setText("");
    }
}
