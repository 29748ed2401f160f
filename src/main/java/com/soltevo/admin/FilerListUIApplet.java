/*
 * Base for the list-style admin pages: a TableList of LineObject rows with ListButtons below it,
 * each button carrying a long operation code. A press goes through action to the selected row's
 * Handle, or to the applet when nothing is selected. updateButtons then re-enables buttons by
 * asking that object's Supports. Subclasses supply GetLines, which loadValues calls after storing
 * the password in the shared password field. Editing frames open one at a time: lockFrame must
 * succeed before setFrame shows a frame, and setFrame(null) or stopFrame releases the lock.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ActionList;
import com.soltevo.gui.ListButton;
import com.soltevo.gui.ListObject;
import com.soltevo.gui.ListOwnerObject;
import com.soltevo.gui.TableList;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.util.Vector;

public abstract class FilerListUIApplet extends FilerTaskUIApplet implements ListOwnerObject {
    static final boolean debug = false;
    String password;
    /**
     * Set by row deletes and cleared by loading and by subclass saves; it gates buttons with flag
     * bit 8 and triggers the discard and save prompts.
     */
    boolean isModified;
    public TableList lineList;
    Frame openFrame;
    Panel panel;
    Button reloadButton;
    protected boolean buttonsDisabled;
    /**
     * True while an editing frame holds the lock; lockFrame refuses a second one.
     */
    private boolean locked = false;

    public void init() {
	super.init();
	panel = new Panel();
	// 65537 is 0x10001: the Reload operation 0x10000 plus bit 1, so this button is enabled even
	// without a password or a selection.
	panel.add(reloadButton = new ListButton("Reload",65537L));
    }
    public void addTableList(int width, int rows, ListOwnerObject owner) {
	lineList = new TableList(width,rows,owner,dialogManager.getPlainFixedFont(),dialogManager.getBoldFixedFont());
	// The list stays disabled until loadValues fills it, and loadValues uses that state to tell
	// whether a first load has happened.
	lineList.enable(false);
	GridBagConstraints c = new GridBagConstraints();
	 c.anchor = GridBagConstraints.CENTER;
	 c.gridwidth = GridBagConstraints.REMAINDER; //end row
	 ((GridBagLayout)lineList.getLayout()).setConstraints(panel, c);
	 lineList.add(panel);
	 setLayout(new BorderLayout());
	 add("Center", lineList);
    }
    public void addButton(String label,long op) { panel.add(new ListButton(label,op)); }
    public synchronized void disableButtons() {
	buttonsDisabled = true;
	Component comp[] = panel.getComponents();
	for (int i = 0; i < comp.length; i++) {
	    if (comp[i] instanceof ListButton) comp[i].enable(false);
	}
    }
    public synchronized void enableButtons() {
	buttonsDisabled = false;
	updateButtons();
    }	
    public synchronized boolean lockFrame() { 
	// Returns false when a frame is already open; otherwise the buttons stay disabled until
	// setFrame(null) releases the lock.
	if (locked) return false; disableButtons(); locked = true; return true;
    }
    public synchronized void setFrame(Frame frame) {
	openFrame = frame; 
	if (frame == null) {
	    locked = false;
	    enableButtons(); 
	} else {
	    frame.pack();
	    frame.show();
	    try {
		// Pauses briefly after showing the frame; the lock stays held until setFrame(null) or
		// stopFrame.
		Thread.currentThread().sleep(200);
	    } catch (Exception e) { 
	    }
	}
    }
    public synchronized void stopFrame() {
	if (openFrame != null) openFrame.dispose();
	// Releases the lock only when one is held, so calling this with no lock taken leaves the
	// buttons as they are.
	if (locked) setFrame(null);
    }
    public synchronized void updateButtons() {
	if (buttonsDisabled) return;
	boolean havePassword = (passwordManager.getPassword(false) == null?false:true);
	ListObject lo = lineList.getSelectedObject();
	if (lo == null) lo = this;
	Component comp[] = panel.getComponents();
	for (int i = 0; i < comp.length; i++) {
	    if (comp[i] instanceof ListButton) {
		ListButton b = (ListButton)comp[i];
		boolean enabled = false;
		// bit 1: always enabled, bit 2: usable without a password, bit 8: only when modified
		if ((b.Operation() & 1L) != 0)
		    enabled = true;
		else if (havePassword || ((b.Operation() & 2L) != 0)) {
		    // Example: Save is 0x100008 with neither bit 1 nor bit 2 set, so it needs a password,
		    // then a Supports match, and then isModified because of bit 8.
		    enabled = lo.Supports(b.Operation());
		    if (enabled && ((b.Operation() & 8L) != 0) && !isModified)
			enabled = false;
		}
		b.enable(enabled);
	    }
	}
    }
    public synchronized boolean action(Event evt, Object what) {
	if (((evt.target instanceof ActionList) || (evt.target == lineList))) {
	    updateButtons();
	} else if (evt.target instanceof ListButton) {
	    try {
		long op = ((ListButton)evt.target).Operation(); 
		ListObject lo = lineList.getSelectedObject();
		int sel = lineList.getSelectedIndex();
		// With no selection the applet handles the operation itself, receiving whatever index the
		// list reports.
		if (lo == null) lo = this;
		lo.Handle(op, sel); 
		updateButtons();
	    } catch (Exception e) {
		System.err.println("FilerListUIApplet.action: Error " + e);
	    }
	}
	return true;
    }
    public synchronized void setModified(boolean newValue) { isModified = newValue; updateButtons(); }
 
    public synchronized void reload(boolean prompt) {
	// The prompt argument is unused, so loading may always prompt for the password. A load error
	// is shown, and the list keeps what it showed.
	if (isModified && !dialogManager.poseConfirm("There are unsaved changes. Discard them and reload data from filer?")) return;
	try {
	    loadValues(true,true);
	} catch (Exception e) {
	    String msg = e.getMessage();
	    dialogManager.poseAlert("Error reloading data from filer" + (msg != null ? (": " + msg) : "."));
	}
    }
 
    abstract Vector GetLines() throws Exception;

    synchronized void loadValues(boolean reload, boolean prompt) throws Exception {
	// Without reload the call does nothing once the list is enabled, so an ordinary load runs only
	// the first time.
	if (!reload && lineList.isEnabled()) return;
	isModified = false;
	// Subclass GetLines methods read this field, so it must be set before they run.
	password = passwordManager.getPassword(prompt);
	Vector lines = GetLines();
	lineList.InstantiateList(lines);
	lineList.enable(true);
	updateButtons();
    }
    public void select(int n) { lineList.select(n); }
    public long Supports() { return 65536L; }
    public long Supports(ListObject lo) { return 0x40000L | Supports(); }
    public boolean Supports(long op) { if ((Supports() & op) == 0) return false; return true; }
    public synchronized boolean Handle(long op,int sel) { 
	// Clearing the low 16 flag bits makes Reload's 0x10001 match 0x10000.
	if ((op & ~0xffffL) == 65536L) {
	    reload(true); 
	    return true; 
	}
	return false;
    }
    public synchronized boolean Handle(long op, LineObject lo, int sel) {
	if ((op & ~0xffffL) == 262144L) {
	    // Delete changes only the local list and marks it modified; nothing is sent to the filer
	    // here.
	    lineList.removeElements(lo);
	    isModified = true;
 	    return true;
	}
	return Handle(op,sel); 
    }
    public String listString() { return ""; }
    public String[] listStrings() { return null; }
    public GridBagConstraints[] listConstraints() { return null; }
    public synchronized void onUnload() { 
	stopFrame(); 
	// Only applets whose Supports includes Save (0x100000) offer to save; -1 is passed because no
	// row is involved.
	if (isModified && Supports(1048576L) && 
	    dialogManager.poseConfirm("There are unsaved changes. Click 'OK' to save now. Click 'Cancel' to proceed without saving.")) {
	    Handle(1048576L,-1);
	}
    }
}
