package com.soltevo.admin;

import com.soltevo.cmd.AuthException;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

// SettingsPanel - Panel that can hold a series of Setting's,
// Fields, and Labels.

public class SettingsPanel extends Panel {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    FilerTaskUIApplet applet;
    GridBagLayout gridBag;
    /**
     * Only components that implement Setting, in the order added; loadValues walks them in this
     * order.
     */
    Vector settings;

    public SettingsPanel(FilerTaskUIApplet app) {
	applet = app;
	gridBag = new GridBagLayout();
	setLayout(gridBag);
	settings = new Vector();
    }

    public void addLabeledField(String label,
				Component c,
				String trailer,
				int numrows,
				String helpfile) {
	// The label, the component and the trailer share one row.
	addLabeledField(label, c, trailer, numrows, 0, helpfile);
    }

    public void addLabeledField(String label,
				int align,
				Component c,
				String trailer,
				int numrows,
				String helpfile) {
	addLabeledField(label, align, c, trailer, numrows, 1, helpfile);
    }

    public void addLabeledField(String label,
				Component c,
				String trailer,
				int numrows,
				int eol,
				String helpfile) {
	addLabeledField(label, Label.RIGHT, c, trailer,
			numrows, eol, helpfile);
    }

    /**
     * Adds one row: optional label, the component, then an optional trailer. trailer must not be
     * null, since its length is read. A centered label is bold and, with eol 1, takes a row of its
     * own.
     */
    public void addLabeledField(String label,
				int align,
				Component c,
				String trailer,
				int numrows,
				int eol,
				String helpfile) {
	GridBagConstraints g = new GridBagConstraints();

	Font fixedFont = applet.dialogManager.getPlainFixedFont();
	Font boldFixedFont = applet.dialogManager.getBoldFixedFont();
	
	g.fill = GridBagConstraints.HORIZONTAL;
	g.ipady = 2;

	if (label != null) {
	    Label lab = new Label(label, align);
	    if (align == Label.CENTER) {
		lab.setFont(boldFixedFont);
		g.anchor = GridBagConstraints.CENTER;
		g.fill = GridBagConstraints.HORIZONTAL;
		if (eol == 1)
		    g.gridwidth = GridBagConstraints.REMAINDER;
		else
		    g.gridwidth = 1;
		gridBag.setConstraints(lab, g);
		add(lab);
	    } else {
		lab.setFont(fixedFont);
		g.anchor = GridBagConstraints.EAST;
		g.gridwidth = 1;
		gridBag.setConstraints(lab, g);
		add(lab);
		// With eol 1 an empty filler ends the label's row, so the component starts the next row.
		if (eol == 1) {
		    Label fil1 = new Label("");
		    g.gridwidth = GridBagConstraints.REMAINDER;
		    gridBag.setConstraints(fil1, g);
		    add(fil1);
		}
	    }
	}

	// If we're on a different line than the prompt, put us on
	// the next line
	
	// numrows 0 counts as one row (0 would be REMAINDER and push the next rows to the right).
	g.gridheight = Math.max(1, numrows);
	g.anchor = GridBagConstraints.WEST;
	// With eol 0, or with a trailer, the trailer label (empty if none) ends the row after the
	// component; with eol 1 and no trailer, the component itself ends the row.
	if (eol == 0)
	    g.gridwidth = 1;
	else if (trailer.length() > 0)
	    g.gridwidth = 2;
	else
	    g.gridwidth = GridBagConstraints.REMAINDER;
	c.setFont(fixedFont);
	gridBag.setConstraints(c, g);
	add(c);

	if ((eol == 0) || (trailer.length() > 0)) { // This isn't the last
	    // Create a label for the trailer to end the row

	    Label trail = new Label(trailer);
	    g.gridwidth = GridBagConstraints.REMAINDER;
	    gridBag.setConstraints(trail, g);
	    add(trail);
	}
	if (c instanceof Setting) {
	    settings.addElement(c);
	}
    }

    // Add a non-field to the panel
    public void addNonField(Component c) {
	GridBagConstraints g = new GridBagConstraints();
	
	g.fill = GridBagConstraints.HORIZONTAL;
	g.anchor = GridBagConstraints.EAST;
	g.gridwidth = GridBagConstraints.REMAINDER;
	gridBag.setConstraints(c, g);
	add(c);
    }

    // Add a nothing to the panel
    public void addLabelSpacer(int nrows) {
	Label lab = new Label("");
	GridBagConstraints g = new GridBagConstraints();

	g.fill = GridBagConstraints.HORIZONTAL;
	g.anchor = GridBagConstraints.WEST;
	// nrows sets the column span here.
	g.gridwidth = nrows;
	gridBag.setConstraints(lab, g);
	add(lab);

    }

    // Remove a non-field from the panel
    public void removeNonField(Component c) {
	remove(c);
    }

    /**
     * Any exception other than AuthException stops the loop and propagates.
     */
    public void loadValues(boolean nocache, boolean allowLogin) throws Exception {
	Enumeration e = settings.elements();
	while (e.hasMoreElements()) {
	    try {
		((Setting) e.nextElement()).loadValue(nocache, allowLogin);

	    // After an auth exception, load the remaining settings
	    // without allowing a login
	    
	    } catch (AuthException ee) {
		// The remaining settings still load, but with allowLogin false.
		allowLogin = false;
	    }
	}
    }
}
