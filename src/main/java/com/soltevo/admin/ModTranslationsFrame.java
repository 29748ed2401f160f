package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.translationsLine;

// Confirmation frame for changing the selected /etc/httpd.translations line
class ModTranslationsFrame extends NewTranslationsFrame
{
    public ModTranslationsFrame(FilerTranslationsFileUIApplet app, LineObject o, int lineNum) {
	super(app, o, lineNum, "/dialoghelp/translations_modify.htm");
	setTitle("Modify an /etc/httpd.translations Line");
	HandleRevert();
    }

    public void HandleOK() throws Exception {
	HandleModify(line());
    }

    // A comment row shows its text as the comment.
    public void HandleRevert() {
	super.HandleRevert();
	if (lo instanceof translationsLine) {
	    command.setText(lo.cols[0]);
	    template.setText(lo.cols[1]);
	    result.setText(lo.cols[2]);
	    comment.setText(lo.cols[3]);
	} else
	    comment.setText(lo.cols[0]);
    }
}
