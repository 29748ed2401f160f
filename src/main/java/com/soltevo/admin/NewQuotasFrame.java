/*
 * Builds one quota line from a target, a type, disk and file limits and a comment. The type list
 * offers user, group and tree, then user@ and group@ choices for earlier tree lines and for each
 * volume the command module reports. checkInput validates the fields, and HandleOK passes the
 * constructed LineObject on to the inherited HandleOK(LineObject).
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.QuotasFileModule;
import com.soltevo.cmd.VolumeCmdModule;

import java.awt.Choice;
import java.awt.TextField;

// Confirmation frame for creating a new quota entry
class NewQuotasFrame extends ListConfirmFrame
{
    TextField target;
    Choice typ;
    TextField disk;
    TextField files;
    TextField comment;

    FilerQuotasFileUIApplet _applet;

    public NewQuotasFrame(FilerQuotasFileUIApplet app,
			  LineObject o,
			  int lineNum) {
	this(app, o, lineNum, "/dialoghelp/quota_insert.htm");
	_applet = app;
    }

    public NewQuotasFrame(FilerQuotasFileUIApplet app,
			  LineObject o,
			  int lineNum,
			  String helpLoc) {
	super(app, o, lineNum, helpLoc);
	_applet = app;
	setTitle("Create a New /etc/quotas Line");
	addLabel("Quota Target: ", cRight);
	target = addTextField(50, cRemainder);
	addLabel("Type: ", cRight);
	typ = addChoice(cRemainder);
	typ.addItem("user");
	typ.addItem("group");
	typ.addItem("tree");

	// Only lines above lineNum are scanned; each five-column tree entry whose target starts with
	// neither /vol/ nor // adds choices without its first character, so /home adds user@home and
	// group@home.
	for (int i = 0 ; i < lineNum ; i++) {
	    LineObject o2 = (LineObject) app.lineList.elementAt(i);
	    if ((o2.cols.length == 5) && (o2.cols[1].equals("tree"))) {
		String targ = o2.cols[0];
		if ((!targ.startsWith("/vol/")) && 
		    (!targ.startsWith("//"))) {
		    typ.addItem("user@"+targ.substring(1));
		    typ.addItem("group@"+targ.substring(1));
		}
	    }
	}

	// A failure to list volumes is only logged, so the dialog still opens with the choices added
	// so far.
	try {
	    VolumeCmdModule vcmd =
		new VolumeCmdModule(app.filerName, "root", "root", app.password,
					  false);
	    String vols[] = vcmd.getVolumeNames();
	    for (int i = 0 ; (i < vols.length) ; i++) {
		typ.addItem("user@/vol/"+vols[i]);
		typ.addItem("group@/vol/"+vols[i]);
	    }
	} catch (Exception e) {
	    System.err.println("Exception while trying to get volume names, msg=" + e.getMessage());
	}

	addLabel("Disk Space (G,M,K): ", cRight);
	disk = addTextField(50, cRemainder);
	addLabel("Files (G,M,K): ", cRight);
	files = addTextField(50, cRemainder);
	addLabel("Comment: ", cRight);
	comment = addTextField(50, cRemainder);
    }

    public void HandleOK() throws Exception {
	LineObject newline =
	    QuotasFileModule.Construct(target.getText(),
				       typ.getSelectedItem(),
				       disk.getText(),
				       files.getText(),
				       comment.getText());
	HandleOK(newline);
    }

    /**
     * Strips /vol/<volume> and checks for a second slash: /vol/vol0/proj becomes /proj and gives
     * false, /vol/vol0/a/b becomes /a/b and gives true, and /a/b outside /vol/ gives true.
     */
    public boolean checkTooDeep(String s) {
	if (s.startsWith("/vol/")) {
	    s = s.substring(5);
	    int p;
	    if ((p = s.indexOf("/")) >= 0)
		s = s.substring(p);
	}

	if (s.indexOf('/', 1) >= 0)
	    return true;

	else
	    return false;
    }

    public String checkInput() {
	String warnings = "";

	// spacer stays empty until the first warning, so each later warning starts on a new line.
	String spacer = "";

	// Check non-defaults line

	if ((target.getText().length() > 0) ||
	    (disk.getText().length() > 0) ||
	    (files.getText().length() > 0)) {
	    if (target.getText().length() == 0) {
		warnings += spacer + "Must specify Target";
		spacer = "\n";
	    } else if ((typ.getSelectedItem().equals("tree")) &&
		       ((!checkPath(target.getText())) ||
			(target.getText().length() < 2) ||
			(checkTooDeep(target.getText())))) {
		warnings += spacer + "Target path for tree must be exactly one level deep.";
		spacer = "\n";
	    }
	    if (!checkNumber(disk.getText())) {
		warnings += spacer + "Invalid Disk Space Limit";
		spacer = "\n";
	    }
	    String f = files.getText();
	    // An empty or all-blank file limit is accepted, while the disk limit always goes through
	    // checkNumber.
	    if ((f != null) &&
		(!f.trim().equals("")) &&
		(!checkNumber(f))) {
		warnings += spacer + "Invalid File Limit";
		spacer = "\n";
	    }
	}
	warnings += commentCheck(spacer, comment.getText(), 125); // Max Length = 125
	return warnings;
    }

    public void HandleRevert() {
	target.setText("");
	typ.select(0);
	disk.setText("");
	files.setText("");
	comment.setText("");
    }
}
