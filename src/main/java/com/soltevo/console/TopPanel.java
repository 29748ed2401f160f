/*
 * Header strip for the console: a Help button, a filer label, an optional filer choice and a
 * centred task label, inside a 3-pixel gray frame. layout places each control by hand from the
 * bold font's metrics, and setText changes the task label and recentres it at once.
 */
package com.soltevo.console;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;

class TopPanel extends Panel {
	FilerConsole _c;
	FontMetrics _fm;

	static final int inset = 3;

	Button _helpbutton;
	Label _filerNameLabel;
	Label _taskLabel;
	Choice _filerChoice;

	public TopPanel(FilerConsole c)
	{
		super();
		this._c = c;

		_fm = getFontMetrics(c._boldFont);

		setBackground(FilerConsole.bgWhite);

		_helpbutton = new FilerConsoleHelpButton(c);
		_helpbutton.setBackground(FilerConsole.bgGray);
		_helpbutton.setForeground(Color.black);
		_helpbutton.setLabel("Help");

		_filerChoice = null;

		_filerNameLabel = new Label();
		_filerNameLabel.setFont(c._boldFont);
		_filerNameLabel.setText("Filer:");
		_filerNameLabel.setBackground(FilerConsole.bgWhite);


		_taskLabel = new Label("");
		_taskLabel.setFont(c._boldFont);
		_taskLabel.setBackground(FilerConsole.bgWhite);
		_taskLabel.setAlignment(Label.CENTER);

		// In multi-filer mode a fixed choice list is added and the label keeps only "Filer:";
		// otherwise the label carries the filer's name.
		if ( _c._multiFiler )	 {
			// TODO -- make this up dynamically/instead.
			_filerChoice = new FilerConsoleChoice(c);
			_filerChoice.addItem("filer-a.example");
			_filerChoice.addItem("filer-b.example");
			_filerChoice.addItem("filer-c.example");
			_filerChoice.addItem("filer-d.example");
			_filerChoice.addItem("filer-e.example");
			_filerChoice.setBackground(FilerConsole.bgGray);
			_filerChoice.setForeground(Color.black);

			add(_filerChoice);
		}

		if ( !_c._multiFiler ) // if it's not a multi-filer setup, name the filer in the label.
			_filerNameLabel.setText("Filer:  "+_c._filerName);  // multiFiler false -- use label instead...
		add(_helpbutton);
		add(_filerNameLabel);
		add(_taskLabel);
	}

	public void setText(String s) // the value of the task "currently running"
	{
		_taskLabel.setText(s);
		layoutInnerLabel();

		
	}


	/**
	 * Fills the area inside the inset with white, then paints the four 3-pixel border strips over
	 * the edges.
	 */
	void drawBg(Graphics g) {
		Dimension sz = this.size();
		g.setColor(FilerConsole.bgWhite);
		g.fillRect(inset,inset,sz.width-(2*inset),sz.height-(2*inset));
		g.setColor(FilerConsole.borderGray);

		g.fillRect(0,0,sz.width,inset);
		g.fillRect(0,0,inset,sz.height);
		g.fillRect(sz.width-inset,0,inset,sz.height);
		g.fillRect(0,sz.height-inset,sz.width,inset);
	}

	public void paint(Graphics g) {
		drawBg(g);
		super.paint(g);
	}

	public void update(Graphics g) {
		drawBg(g);
		super.update(g);
	}

	void layoutInnerLabel()
	{
		Dimension sz = this.size();
		String s = _taskLabel.getText();
		// Empty task text hides the label instead of sizing it to zero width.
		if ( s.length() <= 0 ) {
			_taskLabel.hide();  // don't allow the border to show up when invisible
			return;
		}

		int w = _fm.stringWidth(s);
		// The label is exactly as wide as its text, centred on the panel's midline, and spans the
		// height inside the border.
		_taskLabel.reshape((sz.width/2) - (w/2) ,inset,w,sz.height-(2*inset));
		_taskLabel.show();
	}

	public void layout()
	{
		Dimension sz = size();
		int s = _fm.stringWidth("x");
		int sb = _fm.stringWidth("  Help  ");

		// Controls are 12 pixels shorter than the panel to clear the border; with an "x" 7 pixels
		// wide the choice starts at x=69 and is 56 wide, and the Help button's right edge sits 6
		// pixels from the panel's.
		int ht = sz.height-(4*inset);

		// layout the components
		layoutInnerLabel();
		if ( _filerChoice != null )
			_filerChoice.reshape((2*inset)+(9*s),3*inset,8*s,ht);
		_helpbutton.reshape(sz.width-sb-(2*inset),2*inset,sb,ht);
		int w = _fm.stringWidth(_filerNameLabel.getText()) + s ;
		_filerNameLabel.reshape(2*inset,inset,w,sz.height-(2*inset));
	}


};
