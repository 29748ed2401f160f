/*
 * Lists the filer's network interfaces and their aliases from IfconfigCmdModule. It lets the user
 * modify an interface or an alias, add an alias, and delete one. Each button press reaches Handle
 * with the selected row. Alias rows get their own frame or a direct removeAlias call. Any other
 * row is swapped for its parent interface, which is reselected before Modify or Add Alias opens
 * its frame. There is no Save: an alias deletion runs at once and is followed by a reload.
 */
package com.soltevo.admin;

import com.soltevo.cmd.IfconfigCmdModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ListObject;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerIfconfigUIApplet extends FilerListUIApplet {
    LineObject hdr;
    public FilerIfconfigUIApplet() {
	String cols[] = {"Interface ","       ","Address ","Subnet Mask ","Broadcast"}; 
	hdr = new LineObject(cols);
    }
    public void init() {
	super.init();
	addTableList(500,12,this);
	addButton("Modify",524288L);
	addButton("Add Alias",131072L);
	addButton("Delete Alias",262144L);
    }
    Vector GetLines() throws Exception {
	IfconfigCmdModule ifconfig = new IfconfigCmdModule(filerName, "root", "root", password, false);
	return ifconfig.LoadFromFiler();
    }
    public long Supports() { 
	return super.Supports(); 
    }
    public long Supports(ListObject lo) { 
	// Adds Modify (0x80000) to the base class's Delete (0x40000) and Reload (0x10000).
	return 0x80000L  | Supports() | super.Supports(lo); 
    }
    public boolean Supports(long op) { if ((Supports() & op) == 0) return false; return true; }
    public boolean Handle(long op,int sel) { 
	return super.Handle(op, sel); 
    }
    public boolean Handle(long op, LineObject lo, int sel) {
	// alias lines are handled on their own; everything else acts on the parent interface
	if (((sel > 0) && (lo.cols.length == 4)) && 
	    ((lo.parent.cols[0].startsWith("vh")) || (((LineObject)lineList.elementAt(sel-1)).cols.length == 4))) {
	    if ((op & ~0xffffL) == 524288L) {
		if (!lockFrame()) return false;
		Frame frame = new ModifyAliasFrame(this, lo, sel);
		setFrame(frame);
		return true;
	    } 
	    if ((op & ~0xffffL) == 262144L) {
		try {
		    IfconfigCmdModule ifconfig = new IfconfigCmdModule(filerName, "root", "root", passwordManager.getPassword(true), false);
		    ifconfig.removeAlias(lo.parent.cols[0], lo.cols[1]);
		} catch (Exception e) {
		}
		// The list is reloaded whether or not the removal succeeded, because a failure is dropped
		// without notice.
		reload(true);
		return true;
	    } 
	}
	if (lo.parent != lo) {
	    lo = lo.parent;
	    sel = lineList.indexOf(lo);
	    lineList.select(sel);
	}
	if ((op & ~0xffffL) == 524288L) {
	    if (!lockFrame()) return false;
	    Frame frame = new ModifyIfFrame(this, lo, sel);
	    setFrame(frame);
	    return true;
	}
	if ((op & ~0xffffL) == 131072L) {
	    if (!lockFrame()) return false;
	    Frame frame = new AddAliasFrame(this, lo, sel);
	    setFrame(frame);
	    return true;
	}
	// Delete on an interface row goes on to Handle(op, sel), which acts only on Reload, so the
	// call returns false.
	return Handle(op, sel); 
    }
    public String listString() { return hdr.listString(); }
    public String[] listStrings() { return hdr.listStrings(); }
    public GridBagConstraints[] listConstraints() { return hdr.listConstraints(); }
}
