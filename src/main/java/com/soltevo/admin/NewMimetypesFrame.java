/*
 * Builds one mimetypes line from an extension, a type, a subtype and a comment. checkField vets
 * each entry field, and the check on '/' applies to extension and type but not subtype. HandleOK
 * inserts the line made by MimetypesFileModule.Construct.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.MimetypesFileModule;

import java.awt.TextField;

// Confirmation frame for inserting a new /etc/httpd.mimetypes line before the selected one
class NewMimetypesFrame extends ListConfirmFrame
{
    TextField ext;
    TextField type;
    TextField subtype;
    TextField comment;

    public NewMimetypesFrame(FilerMimetypesFileUIApplet app, LineObject o, int lineNum) {
	this(app, o, lineNum, "/dialoghelp/mimetypes_insert.htm");
    }

    public NewMimetypesFrame(FilerMimetypesFileUIApplet app, LineObject o, int lineNum, String helpLoc) {
	super(app, o, lineNum, helpLoc);
	setTitle("Create a New /etc/httpd.mimetypes Line");
	addLabel("Extension: ", cRight);
	ext = addTextField(50, cRemainder);
	addLabel("MIME Type: ", cRight);
	type = addTextField(50, cRemainder);
	addLabel("Subtype: ", cRight);
	subtype = addTextField(50, cRemainder);
	addLabel("Comment: ", cRight);
	comment = addTextField(50, cRemainder);
    }

    LineObject line() {
	return MimetypesFileModule.Construct(ext.getText().trim(), type.getText().trim(),
					     subtype.getText().trim(), fileComment(comment.getText()));
    }

    public void HandleOK() throws Exception {
	HandleOK(line());
    }

    // A field of one word; the extension and type also without '/', which ends the type.
    boolean checkField(String s, boolean slash) {
	// An empty field fails here, so once any of the three has text, all three must.
	if (s.length() == 0) return false;
	for (int k = 0; k < s.length(); k++) {
	    char ch = s.charAt(k);
	    // Examples: "tar.gz" passes everywhere. "x/y" fails as an extension or type but passes as
	    // a subtype. "a b" and "a#b" fail in every field.
	    if (Character.isWhitespace(ch) || ch == '#' || (slash && ch == '/')) return false;
	}
	return true;
    }

    /**
     * Extension, type and subtype go together; with all three empty the line is a comment.
     */
    public String checkInput() {
	String warnings = "";
	String spacer = "";
	String e = ext.getText().trim(), t = type.getText().trim(), s = subtype.getText().trim();
	// All three empty skips the entry checks, and the line holds only the comment.
	if ((e.length() > 0) || (t.length() > 0) || (s.length() > 0)) {
	    if (!checkField(e, true)) {
		warnings += spacer + "Invalid Extension";
		spacer = "\n";
	    }
	    if (!checkField(t, true)) {
		warnings += spacer + "Invalid MIME Type";
		spacer = "\n";
	    }
	    // The subtype may contain '/', since the slash check is off for it.
	    if (!checkField(s, false)) {
		warnings += spacer + "Invalid Subtype";
		spacer = "\n";
	    }
	}
	// The comment is checked in every case, after any field messages.
	warnings += commentCheck(spacer, comment.getText(), 125);
	return warnings;
    }

    public void HandleRevert() {
	ext.setText("");
	type.setText("");
	subtype.setText("");
	comment.setText("");
    }
}
