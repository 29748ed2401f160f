/*
 * Shows the filer's HTTP MIME types file as a four-column table for insert, modify, delete and
 * save. Rows load through MimetypesFileModule with the password the base class fetched. Insert and
 * Modify take the base class's frame lock and open an editing frame, and Delete falls through to
 * the base class. Save writes all rows back, marks the list unmodified and reloads.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.MimetypesFileModule;
import com.soltevo.gui.ListObject;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerMimetypesFileUIApplet extends FilerListUIApplet {
    LineObject hdr;
    public FilerMimetypesFileUIApplet() {
	try {
	    String cols[] = {"Extension ","MIME Type ", "Subtype ", "Comment"}; 
	    hdr = new LineObject(cols);
	} catch (Exception e) {
	}
    }
    public void init() {
	super.init();
	addTableList(500,12,this);
	addButton("Save",1048584L);
	addButton("Insert",131072L);
	addButton("Modify",524288L);
	addButton("Delete",262144L);
    }
    Vector GetLines() throws Exception {
	MimetypesFileModule mfm = new MimetypesFileModule(filerName, "root", "root", password, false);
	return mfm.LoadFromFiler();
    }
    public long Supports() { return 0x100000L | super.Supports(); }
    /**
     * 0x1a0000 adds Save, Modify and Insert for a selected row; Delete comes from the base class's
     * 0x40000.
     */
    public long Supports(ListObject lo) { return  0x1a0000L | Supports() | super.Supports(lo); }
    public boolean Supports(long op) { if ((Supports() & op) == 0) return false; return true; }
    public boolean Handle(long op,int sel) { 
	if ((op & ~0xffffL) == 1048576L) {
	    try {
		MimetypesFileModule mfm=new MimetypesFileModule(filerName, "root", "root", password, false);
		mfm.SaveToFiler(lineList.objs);
		isModified = false;
		// Reload runs after isModified is cleared, so it does not ask to discard changes; a failed
		// save keeps the edits and shows an alert.
		reload(true);
		return true;
	    } catch (Exception ex) {
		String msg = ex.getMessage();
		dialogManager.poseAlert("Error saving /etc/httpd.mimetypes" + (msg != null ? (": " + msg) : "."));
		return false;
	    }
	}
	return super.Handle(op, sel); 
    }
    public boolean Handle(long op, LineObject lo, int sel) {
	if ((op & ~0xffffL) == 131072L) {
	    if (!lockFrame()) return false;
	    Frame frame = new NewMimetypesFrame(this, lo, sel);
	    setFrame(frame);
	    return true;
	}
	if ((op & ~0xffffL) == 524288L) {
	    if (!lockFrame()) return false;
	    Frame frame = new ModMimetypesFrame(this, lo, sel);
	    setFrame(frame);
	    return true;
	}
	return super.Handle(op,lo,sel); 
    }
    public String listString() { return hdr.listString(); }
    public String[] listStrings() { return hdr.listStrings(); }
    public GridBagConstraints[] listConstraints() { return hdr.listConstraints(); }
}
