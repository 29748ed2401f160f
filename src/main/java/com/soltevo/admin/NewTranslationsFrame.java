/*
 * Builds one translations line from a command, a template, a result and a comment. checkInput
 * requires the command and template once any entry field is filled, and leaves the result
 * optional. checkField allows only one blank-free word per field. HandleOK inserts the line made
 * by TranslationsFileModule.Construct.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.TranslationsFileModule;

import java.awt.TextField;

// Confirmation frame for inserting a new /etc/httpd.translations line before the selected one
class NewTranslationsFrame extends ListConfirmFrame
{
    TextField command;
    TextField template;
    TextField result;
    TextField comment;

    public NewTranslationsFrame(FilerTranslationsFileUIApplet app, LineObject o, int lineNum) {
	this(app, o, lineNum, "/dialoghelp/translations_insert.htm");
    }

    public NewTranslationsFrame(FilerTranslationsFileUIApplet app, LineObject o, int lineNum, String helpLoc) {
	super(app, o, lineNum, helpLoc);
	setTitle("Create a New /etc/httpd.translations Line");
	addLabel("Command (Map, Redirect, Pass, Fail): ", cRight);
	command = addTextField(50, cRemainder);
	addLabel("Template: ", cRight);
	template = addTextField(50, cRemainder);
	addLabel("Result: ", cRight);
	result = addTextField(50, cRemainder);
	addLabel("Comment: ", cRight);
	comment = addTextField(50, cRemainder);
    }

    LineObject line() {
	return TranslationsFileModule.Construct(command.getText().trim(), template.getText().trim(),
						result.getText().trim(), fileComment(comment.getText()));
    }

    public void HandleOK() throws Exception {
	HandleOK(line());
    }

    // One word, as the file separates fields by blanks.
    boolean checkField(String s) {
	// An empty string passes here, so checkInput decides which fields are required. "Map" passes,
	// while "a b" and "a#b" fail.
	for (int k = 0; k < s.length(); k++) {
	    char ch = s.charAt(k);
	    if (Character.isWhitespace(ch) || ch == '#') return false;
	}
	return true;
    }

    /**
     * A command needs its template; with all three fields empty the line is a comment.
     */
    public String checkInput() {
	String warnings = "";
	String spacer = "";
	String c = command.getText().trim(), t = template.getText().trim(), r = result.getText().trim();
	// With all three entry fields empty, only the comment is checked.
	if ((c.length() > 0) || (t.length() > 0) || (r.length() > 0)) {
	    if ((c.length() == 0) || !checkField(c)) {
		warnings += spacer + "Invalid Command";
		spacer = "\n";
	    }
	    if ((t.length() == 0) || !checkField(t)) {
		warnings += spacer + "Invalid Template";
		spacer = "\n";
	    }
	    // The result may be empty; only a result with blanks or '#' is reported.
	    if (!checkField(r)) {
		warnings += spacer + "Invalid Result";
		spacer = "\n";
	    }
	}
	// The comment check follows the field messages and runs in every case.
	warnings += commentCheck(spacer, comment.getText(), 125);
	return warnings;
    }

    public void HandleRevert() {
	command.setText("");
	template.setText("");
	result.setText("");
	comment.setText("");
    }
}
