/*
 * Asks for OK or Cancel in a dialog showing one or two centered message lines. The constructor
 * places the labels and two buttons on a null-layout panel. It sizes the dialog from the wider
 * message through preferredSize, centers it on the screen, and calls layout to position everything
 * by hand. gotOk and gotCancel record the choice and hide the dialog, and wasOK reports it
 * afterwards. Closing the window counts as Cancel.
 */
package com.soltevo.console;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;

public class ConfirmDialog extends ClosableDialog {
    Panel _panel;
    Button _okButton, _cancelButton;
    Label _label1, _label2;
    String _msg1, _msg2;
    /**
     * false until gotOk runs; gotCancel sets it back to false.
     */
    boolean _ok;
    FontMetrics _fm;

    public ConfirmDialog(Frame owner, 
			 String title, boolean modal, 
			 String message1, 
			 String message2, 
			 Font font) {
        super(owner, title, modal);
        _msg1 = message1;
        _msg2 = message2;
	_panel = new Panel();
	setFont(font);
	_fm = getFontMetrics(font);
	_okButton = new ConfirmOkButton(this);
	_cancelButton = new ConfirmCancelButton(this);
	_label1 = new Label();
	_label2 = new Label();

	_panel.setLayout(null);
	setLayout(null);
	_panel.add(_label1);
	_panel.add(_label2);
	_panel.add(_okButton);
	_panel.add(_cancelButton);
	add(_panel);

	pack();
	_label1.setText(_msg1);
	_label2.setText(_msg2);
	_label1.setAlignment(Label.CENTER);
	_label2.setAlignment(Label.CENTER);
        // center this dialog on the screen
        Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension me = preferredSize();
	resize(me);
	move((sz.width - me.width)/2, (sz.height - me.height)/2);
        setBackground(Color.white);
	layout();
    }

    public Dimension preferredSize() {
	int w = msgWidth() + 100;
	if (w < 200)
	    w = 200;
	// Height is fixed at nine line heights whether or not a second message is given.
	int h = _fm.getHeight() * 9;
	return new Dimension(w, h);
    }

    private int msgWidth() {
	// _msg1 is measured directly and must not be null; _msg2 may be null.
	int w = _fm.stringWidth(_msg1);
	if (_msg2 != null) {
	    int m2w = _fm.stringWidth(_msg2);
	    if (m2w > w)
		w = m2w;
	}
	return w;
    }

    public void layout() {
	Insets in = insets();
	int mw = msgWidth();
	Dimension rt = size();
	_panel.reshape(0, 0, rt.width, rt.height);
	
	int mh = _fm.getHeight();
	int x = rt.width / 2 - mw / 2;
	int y = in.top + mh;
	if (x < 0)
	    x = 0;

	// Two messages sit on consecutive lines; a single message gets a label two lines tall, shifted
	// a third of a line down.
	if (_msg2 != null) {
	    _label1.reshape(x, y, mw, mh);
	    _label2.reshape(x, y + mh, mw, mh);
	} else {
	    _label1.reshape(x, y + mh / 3, mw, mh * 2);
	}
	
	int okx = 3 * _fm.stringWidth("cancel")/2;
	int oky = rt.height - 2 * mh - in.bottom;
	int okh = 3 * mh / 2;
	// Both buttons are one and a half times the width of "cancel" and sit 20 pixels either side of
	// center, OK on the left.
	_okButton.reshape(rt.width / 2 - okx - 20, oky, okx, okh);
	_cancelButton.reshape(rt.width / 2 + 20, oky, okx, okh);
    }
    
    public void gotOk() {
	_ok = true;
	this.hide();
    }
    public void gotCancel() {
	_ok = false;
	this.hide();
    }
    public boolean wasOK() {
	return _ok;
    }
    /**
     * Called by ClosableDialog on window close, so closing records Cancel.
     */
    public void closeMe() {
	gotCancel();
    }
}
