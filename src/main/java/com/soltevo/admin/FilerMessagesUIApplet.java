/*
 * Shows the filer's /etc/messages file in a text area with a Reload button. loadValues fetches the
 * password, clears the area and reads the file through RWFileCmdModule. While the area holds less
 * than the full text, it keeps only the newest part below a notice. A read error leaves the area
 * empty, and reload drops any error thrown by loadValues.
 */
package com.soltevo.admin;

import com.soltevo.cmd.RWFileCmdModule;
import com.soltevo.gui.CmdText;

import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;

public class FilerMessagesUIApplet extends FilerTaskUIApplet {
    TextArea messages;
    Button reloadButton;
    boolean loaded = false;

    public void init() {
	super.init();

	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	setLayout(gridbag);
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1.0;
	c.insets = new Insets(0,10,0,10);

	messages = new CmdText(20,80,dialogManager.getPlainFixedFont());
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = GridBagConstraints.REMAINDER; //end row
	gridbag.setConstraints(messages, c);
	add(messages);

	Container buttonPanel = new Panel();
	reloadButton = new Button("Reload");
	buttonPanel.add(reloadButton);
	c.anchor = GridBagConstraints.CENTER;
	c.gridwidth = GridBagConstraints.REMAINDER; //end row
	gridbag.setConstraints(buttonPanel, c);
	add(buttonPanel);
    }
    public boolean action(Event evt, Object obj) {
	if (evt.target == reloadButton) {
	    reload(true);
	}
	return true;
    }
    public void reload(boolean prompt) {
	try {
	    loadValues(true,true);
	} catch (Exception e) {
	}
    }

    void loadValues(boolean reload, boolean prompt) throws Exception {
	if (!reload && loaded) return;
	String password = passwordManager.getPassword(prompt);
	String currentValue = "";
	messages.setText(currentValue);
	try {
	    RWFileCmdModule mfm = new RWFileCmdModule(filerName, "root", "root", password, false);
	    currentValue = mfm.readFile("/etc/messages");
	    if (currentValue != null) {
		messages.setText(currentValue);
		// drop the older half until the text area holds the whole text
		while (messages.getText().length() < currentValue.length()) {
		    int len = currentValue.length();
		    currentValue = currentValue.substring(len/2);
		    int n = currentValue.indexOf("\n");
		    if ((n > 0) && (n < (len-1)))
			currentValue = currentValue.substring(n+1);
		    currentValue = "***\n*** There were too many messages to display.\n" +
			"*** Only the newest messages are shown below.\n***\n" + currentValue;
		    messages.setText(currentValue);
		}
	    }
	} catch (Exception e) { }
	messages.enable(true);
    }
}
