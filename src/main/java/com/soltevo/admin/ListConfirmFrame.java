package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.console.FilerConsole;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * A frame that edits row i (lo) of a list editor. Subclasses add their fields with the builders
 * and supply checkInput, HandleOK and HandleRevert. OK applies the entry only when checkInput
 * returns "", else it shows the messages and the frame stays open; OK, Cancel and the close box
 * release the editor with setFrame(null).
 */
abstract class ListConfirmFrame extends Frame {
    FilerListUIApplet applet;
    LineObject lo;
    int i;
    String helpLoc;
    GridBagConstraints cRight, cRemainder;
    Font fieldFont;
    Panel buttons;
    Button okButton, revertButton, cancelButton, helpButton;

    public ListConfirmFrame(FilerListUIApplet a, LineObject lo, int i, String helpLoc) {
	applet = a;
	this.lo = lo;
	this.i = i;
	this.helpLoc = helpLoc;
	setLayout(new GridBagLayout());
	setBackground(Color.white);
	fieldFont = a.dialogManager.getPlainFixedFont();
	cRight = new GridBagConstraints();
	cRight.anchor = GridBagConstraints.EAST;
	cRemainder = new GridBagConstraints();
	cRemainder.anchor = GridBagConstraints.WEST;
	cRemainder.gridwidth = GridBagConstraints.REMAINDER;
    }

    public Label addLabel(String s, GridBagConstraints c) {
	Label l = new Label(s);
	add(l, c);
	return l;
    }
    public TextField addTextField(int columns, GridBagConstraints c) {
	TextField t = new TextField(columns);
	add(t, c);
	return t;
    }
    public Choice addChoice(GridBagConstraints c) {
	Choice ch = new Choice();
	add(ch, c);
	return ch;
    }

    /** The buttons go in below the fields when the frame is first packed. */
    public void addNotify() {
	if (buttons == null) {
	    buttons = new Panel();
	    buttons.add(okButton = new Button("OK"));
	    buttons.add(revertButton = new Button("Revert"));
	    buttons.add(cancelButton = new Button("Cancel"));
	    buttons.add(helpButton = new Button("Help"));
	    GridBagConstraints c = new GridBagConstraints();
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    c.anchor = GridBagConstraints.CENTER;
	    add(buttons, c);
	}
	super.addNotify();
    }

    public abstract void HandleOK() throws Exception;
    /** "" accepts the entry; otherwise the messages, one a line. */
    public abstract String checkInput();
    public abstract void HandleRevert();

    /** Inserts the row at i (never after the end-of-file row) and selects it. */
    protected void HandleOK(LineObject row) {
	int n = Math.max(0, Math.min(i, applet.lineList.length() - 1));
	applet.lineList.insertElementAt(row, n);
	applet.lineList.select(n);
	applet.setModified(true);
    }
    /** Puts the row in the place of lo; lo's child rows become the new row's. */
    protected void HandleModify(LineObject row) {
	for (int n = 0; n < applet.lineList.length(); n++) {
	    LineObject x = (LineObject) applet.lineList.elementAt(n);
	    if (x != lo && x.parent == lo) x.parent = row;
	}
	applet.lineList.setElementAt(row, i);
	applet.lineList.select(i);
	applet.setModified(true);
    }
    /** A comment as the files hold it: starting with '#'. */
    static String fileComment(String s) {
	s = s.trim();
	if (s.length() == 0 || s.charAt(0) == '#') return s;
	return "# " + s;
    }

    void close() {
	dispose();
	applet.setFrame(null);
    }
    public boolean action(Event evt, Object what) {
	if (evt.target == okButton) {
	    String w = checkInput();
	    if (w != null && w.length() > 0) {
		applet.dialogManager.poseAlert(w);
		return true;
	    }
	    try {
		HandleOK();
	    } catch (Exception e) {
		applet.dialogManager.poseAlert(e.getMessage() == null ? e.toString() : e.getMessage());
		return true;
	    }
	    close();
	    return true;
	} else if (evt.target == revertButton) {
	    HandleRevert();
	    return true;
	} else if (evt.target == cancelButton) {
	    close();
	    return true;
	} else if (evt.target == helpButton) {
	    if (applet.dialogManager instanceof FilerConsole)
		((FilerConsole) applet.dialogManager).showHelp(helpLoc);
	    return true;
	}
	return false;
    }
    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) {
	    close();
	    return true;
	}
	return super.handleEvent(evt);
    }

    /** A host name or address: not empty, no blanks, none of : , # = (they separate list fields). */
    public boolean checkHost(String s) {
	if (s == null || s.length() == 0) return false;
	for (int k = 0; k < s.length(); k++) {
	    char ch = s.charAt(k);
	    if (Character.isWhitespace(ch) || ":,#=".indexOf(ch) >= 0) return false;
	}
	return true;
    }
    /** An absolute path with no blanks or '#'. */
    public boolean checkPath(String s) {
	if (s == null || !s.startsWith("/")) return false;
	for (int k = 0; k < s.length(); k++) {
	    char ch = s.charAt(k);
	    if (Character.isWhitespace(ch) || ch == '#') return false;
	}
	return true;
    }
    /** A size: digits with an optional K, M or G, or "-" for none. */
    public boolean checkNumber(String s) {
	if (s == null) return false;
	s = s.trim();
	if (s.equals("-")) return true;
	int n = s.length();
	if (n > 1 && "KMGkmg".indexOf(s.charAt(n - 1)) >= 0) n--;
	if (n == 0) return false;
	for (int k = 0; k < n; k++)
	    if (!Character.isDigit(s.charAt(k))) return false;
	return true;
    }
    /** A dotted quad of numbers 0 to 255. */
    public boolean checkIP(String s) {
	if (s == null) return false;
	String parts[] = s.split("\\.", -1);
	if (parts.length != 4) return false;
	for (int k = 0; k < 4; k++) {
	    String p = parts[k];
	    if (p.length() == 0 || p.length() > 3) return false;
	    for (int j = 0; j < p.length(); j++)
		if (!Character.isDigit(p.charAt(j))) return false;
	    if (Integer.parseInt(p) > 255) return false;
	}
	return true;
    }
    /** "" for a comment of up to maxLen characters, else spacer and the message. */
    public String commentCheck(String spacer, String comment, int maxLen) {
	if (comment.length() > maxLen)
	    return spacer + "Comment must not exceed " + maxLen + " characters";
	return "";
    }
}
