/*
 * Builds a one-column dialog with a bold label, a masked text field and an OK/Cancel row. action()
 * then sets or clears the stored answer before hiding, and callers read it afterwards.
 */
package com.soltevo.console;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Modal prompt for a filer's root password. getPassword() is the text on OK or Enter, null on
 * Cancel or close.
 */
public class FilerConsolePasswordDialog extends ClosableDialog {
    TextField _field;
    Button _okButton, _cancelButton;
    String _password;

    public FilerConsolePasswordDialog(Frame owner, String title, boolean modal,
				      String host, Font plainFont, Font boldFont) {
        super(owner, title, modal);
	setFont(plainFont);
        setBackground(Color.white);
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	setLayout(gridbag);
	c.insets = new Insets(5, 10, 5, 10);
	// REMAINDER ends the row at each component, so the label, field and buttons stack vertically.
	c.gridwidth = GridBagConstraints.REMAINDER;

	Label label = new Label("Enter the root password of " + host + ":");
	label.setFont(boldFont);
	gridbag.setConstraints(label, c);
	add(label);

	_field = new TextField(20);
	_field.setEchoChar('*');
	gridbag.setConstraints(_field, c);
	add(_field);

	Panel buttons = new Panel();
	buttons.add(_okButton = new Button("OK"));
	buttons.add(_cancelButton = new Button("Cancel"));
	gridbag.setConstraints(buttons, c);
	add(buttons);
	pack();
    }

    public boolean action(Event evt, Object arg) {
	// Enter in the text field posts an action event from _field, so it accepts the text just as OK
	// does.
	if (evt.target == _okButton || evt.target == _field) {
	    _password = _field.getText();
	    // Hiding rather than disposing keeps the dialog and _password readable once a modal show
	    // returns.
	    hide();
	    return true;
	}
	if (evt.target == _cancelButton) {
	    closeMe();
	    return true;
	}
	return false;
    }

    public void closeMe() {
	// Clearing here means a cancel after an earlier OK on the same dialog still reads null.
	_password = null;
	hide();
    }

    public String getPassword() {
	return _password;
    }
}
