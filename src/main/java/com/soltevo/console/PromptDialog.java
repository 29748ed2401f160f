/*
 * A modal dialog with a centred message, a text field and an OK button, placed by hand at absolute
 * positions computed from the font's metrics; pressing OK or calling closeMe hides it and passes
 * true and the field's text to the callback.
 */
package com.soltevo.console;

import com.soltevo.gui.DialogCallback;

import java.awt.Button;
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
import java.awt.TextField;
import java.awt.Toolkit;

// this is the dialog that asks the user for a line of text and hands it
// to a callback when "OK" is pressed.

public class PromptDialog extends Dialog {

	Panel panel1;
	Button button1;
	Label label1;

	TextField textField1;

	String msg1;

        boolean ok;

	FontMetrics _fm;

	int minwidth = 200;

	DialogCallback _cb;  // notified when the user hits "OK".  that's all.

        public PromptDialog(Frame parent, String title, boolean modal, String msg1, String defaultVal, Font font, DialogCallback cb) {
                super(parent, title, modal);
		setFont(font);
		this._cb = cb;
		_fm = getFontMetrics(font);

                this.msg1 = msg1;

		panel1 = new Panel();

		button1 = new PromptDialogButton(this);
		button1.setLabel("OK");

		label1 =  new Label(msg1,Label.CENTER);

		textField1 = new TextField();
		if ( defaultVal != null )
			textField1.setText(defaultVal);

		panel1.setLayout(null);
		setLayout(null);

		panel1.add(label1);
		panel1.add(button1);
		panel1.add(textField1);
		add(panel1);

		pack();
		Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension sz = preferredSize();
		resize(sz);
		move((ss.width - sz.width)/2, (ss.height-sz.height)/2);
		setBackground(Color.white);
		layout();
	}


	/**
	 * Since msgWidth never returns less than 200, the width is the message width plus 100 with a
	 * floor of 300; the height is 11 line heights, 165 px for a 15 px font.
	 */
	public Dimension preferredSize() {
		// compute the space needed for all that...
		int w = msgWidth();

		w = w + 100;  // extra space!
		if ( w < minwidth )
			w = minwidth;

		int h = _fm.getHeight() * 11;

		return new Dimension(w, h);

	}
	
	private int msgWidth()
	{
		int w = _fm.stringWidth(msg1);
		if ( w < minwidth )
			w = minwidth;
		return w;
	}

	/**
	 * Rows are stacked from the top inset: the label one line down, the text field two lines below
	 * the label, both msgWidth wide and centred; the button sits two lines above the bottom inset,
	 * 1.5 times the width of "cancel".
	 */
	public void layout() {
		Insets ins = insets();

		int w = msgWidth();

		Dimension sz = size();
		panel1.reshape(0,0,sz.width,sz.height);
		int currentY = ins.top;

		int h = _fm.getHeight();

		currentY += h;
		int xoff = (sz.width/2) - (w/2);
		if ( xoff<0) 
			xoff = 0;

		label1.reshape(xoff,currentY,w,3*h/2);

		textField1.reshape(xoff,currentY+2*h,w,7*h/4);

		w = 3 * _fm.stringWidth("cancel") / 2;
		button1.reshape((sz.width/2) - (w/2),sz.height-(2*h)-ins.bottom,w,3*h/2);
	} 


	/**
	 * hide releases the modal show that the opening thread is blocked in, and only then is the
	 * callback run.
	 */
	public void gotOk() {
		ok = true;
		hide();
		_cb.callback(true,getText());  // notify our callback (which should be the results 
					       // processor)
	}


	public String getText() {
		return textField1.getText();
	}



	public void closeMe()
	{
	   	gotOk();
	}


	public boolean action(Event evt, Object arg)
	{
	   return false;
	}


	public boolean handleEvent(Event evt) {
		return super.handleEvent(evt);
	}
 	 
        
	
}
