/*
 * Shows a message in an AWT dialog with one centered Label per message line and an OK button. The
 * constructor splits the text on newlines and carriage returns and remembers the longest line. It
 * sizes the dialog through preferredSize and centers it on the screen. Both dialog and panel use a
 * null layout, so layout places the labels and the button by hand from font metrics. Pressing OK
 * or closing the window sets _ok and hides the dialog.
 */
package com.soltevo.console;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class AlertDialog extends Dialog {
    Panel _panel;
    AlertOkButton  _okButton;
    Vector       _labels;
    /**
     * Longest line by character count, later measured in pixels; null when the message yields no
     * lines.
     */
    String       _longest;
    boolean       _ok;
    int _minWidth = 200;
    FontMetrics _fm;


    public AlertDialog(Frame owner, String title, boolean modal, String message, Color bgColor, Font font) {
    	super(owner, title, modal);
	_panel = new Panel();
	setFont(font);
	// _fm must be set before preferredSize and layout run, since both measure with it.
	_fm = getFontMetrics(font);
	_okButton = new AlertOkButton(this);
	_okButton.setLabel("OK");
	_panel.setLayout(null);
	_panel.add(_okButton);

        // Adjacent separators yield no empty tokens, so "\r\n" is one break and blank lines
        // disappear.
        StringTokenizer st = new StringTokenizer(message, "\n\r");
        _labels = new Vector();
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            Label lab = new Label(s);
	    if (_longest == null || _longest.length() < s.length())
		_longest = s;
	    lab.setAlignment(Label.CENTER);
	    _labels.addElement(lab);
	    _panel.add(lab);
	}

	setLayout(null);
	add(_panel);

        // center this dialog on the screen
        Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension me = preferredSize();
	resize(me);
	move((sz.width - me.width)/2, (sz.height - me.height)/2);
        setBackground(bgColor);
 	pack();
	layout();
    }

    public Dimension preferredSize() {
	// Width is the longest line plus 100 pixels, at least _minWidth; an empty message gives 200 +
	// 100 = 300.
	int w = msgWidth() + 100;
	if (w < _minWidth)
	    w = _minWidth;
	// Example: a 16-pixel line height with 2 labels gives 16 * (7 + 2) = 144 pixels.
	int h = _fm.getHeight() * (7 + _labels.size());
	return new Dimension(w, h);
    }

    private int msgWidth() {
	if (_longest == null)
	    return _minWidth;
	return _fm.stringWidth(_longest);
    }

    public void layout() {
	Insets in = insets();
	int mw = msgWidth();
	Dimension rt = size();
	_panel.reshape(0, 0, rt.width, rt.height);
	
	int mh = _fm.getHeight();
	int x = rt.width / 2 - mw / 2;
	if (x < 0)
	    x = 0;
	// The button is one and a half times the width of "cancel", the same sizing ConfirmDialog
	// uses.
	int okx = 3 * _fm.stringWidth("cancel")/2;

	// Labels stack downward from one line below the top inset, each one line tall and as wide as
	// the longest line.
	int y = in.top + mh;
	for (Enumeration e = _labels.elements(); e.hasMoreElements(); ) {
	    Label l = (Label)e.nextElement();
	    l.reshape(x, y, mw, mh);
	    y += mh;
	}
	// The button is centered horizontally, with its top two line heights above the bottom inset.
	_okButton.reshape(rt.width / 2 - okx / 2, 
			  rt.height - 2 * mh - in.bottom, 
			  okx, 3 * mh / 2);
    }

    
    public void gotOk() {
	_ok = true;
	this.hide();
    }

    public boolean handleEvent(Event evt) {
        // Closing the window is treated the same as pressing OK.
        if (evt.id == Event.WINDOW_DESTROY) {
    	    System.out.println("WINDOW_DESTROY!");
            gotOk();
            return true;
        } else 
            return super.handleEvent(evt);
    }
}
