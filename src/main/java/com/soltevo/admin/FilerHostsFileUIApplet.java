/*
 * Shows the filer's /etc/hosts file as a three-column table and lets the user insert, modify,
 * delete and save lines. GetLines loads the rows through HostsFileModule, using the password the
 * base class fetched just before. Insert and Modify open an editing frame, and Delete is left to
 * the base class. Save writes every row back and then reloads.
 */
package com.soltevo.admin;

import com.soltevo.cmd.HostsFileModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ListObject;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerHostsFileUIApplet extends FilerListUIApplet {
    LineObject hdr;
    public FilerHostsFileUIApplet() {
	String cols[] = {"IP ","Host Name ","Aliases"};
	hdr = new LineObject(cols);
    }
    public void init() {
	super.init();
	addTableList(470,12,this);
	// Save carries flag bit 8 (0x100008), so the base class enables it only after an edit; the
	// other buttons carry plain operation bits.
	addButton("Save",1048584L);
	addButton("Insert",131072L);
	addButton("Modify",524288L);
	addButton("Delete",262144L);
    }
    Vector GetLines() throws Exception {
	HostsFileModule hfm = new HostsFileModule(filerName, "root", "root", password, false);
	return hfm.LoadFromFiler();
    }
    public long Supports() { return 0x100000L | super.Supports(); }
    /**
     * For a selected row this adds Insert (0x20000) and Modify (0x80000) to Save, Reload and the
     * base class's Delete (0x40000); with no selection the applet answers through Supports(long),
     * which matches only Save and Reload.
     */
    public long Supports(ListObject lo) { return 0xa0000L | Supports() | super.Supports(lo); }
    public boolean Supports(long op) { if ((Supports() & op) == 0) return false; return true; }
    public boolean Handle(long op,int sel) { 
	// Masking off the low 16 flag bits turns the Save button's 0x100008 into 0x100000, so the test
	// matches whatever flags the button carries.
	if ((op & ~0xffffL) == 1048576L) {
	    try {
		HostsFileModule hfm=new HostsFileModule(filerName, "root", "root", password, false);
		hfm.SaveToFiler(lineList.objs);
		isModified = false;
		reload(true);
		return true;
	    } catch (Exception ex) {
		String msg = ex.getMessage();
		dialogManager.poseAlert("Error saving /etc/hosts" + (msg != null ? (": " + msg) : "."));
		return false;
	    }
	}
	return super.Handle(op, sel);
    }
    public boolean Handle(long op, LineObject lo, int sel) {
	if ((op & ~0xffffL) == 131072L) {
	    if (!lockFrame()) return false;
	    Frame frame = new NewHostsFrame(this, lo, sel);
	    setFrame(frame);
	    return true;
	}
	if ((op & ~0xffffL) == 524288L) {
	    if (!lockFrame()) return false;
	    Frame frame = new ModHostsFrame(this, lo, sel);
	    setFrame(frame);
	    return true;
	}
	return super.Handle(op,lo,sel); 
    }
    public String listString() { return hdr.listString(); }
    public String[] listStrings() { return hdr.listStrings(); }
    public GridBagConstraints[] listConstraints() { return hdr.listConstraints(); }
}
