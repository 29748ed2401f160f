/*
 * Edits the filer's hosts.equiv entries in a table that is loaded through EquivFileModule and
 * written back in full by Save. Insert and Modify open entry frames for the selected line; other
 * operations go to the superclass.
 */
package com.soltevo.admin;

import com.soltevo.cmd.EquivFileModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

/**
 * Deals with the equivfile.
 */
public class FilerEquivFileUIApplet extends FilerListUIApplet
{
    LineObject hdr;

    public FilerEquivFileUIApplet()
    {
	try 
	{
	    String headers[] = { "Host/IP ", "User (on host) ", "Comment" };
	    hdr = new LineObject(headers);
	}
	catch(Exception e) { }
    }

    public void init()
    {
	super.init();

	addTableList(500, 12, this);
	addButton("Save", 1048584L);
	addButton("Insert", 131072L);
	addButton("Modify", 524288L);
	addButton("Delete", 262144L);
    }

    Vector GetLines() throws Exception
    {
	return new EquivFileModule(filerName, "root", "root", password, 
	    false).LoadFromFiler();
    }

    public long Supports()
    {
	// 0x100000 is the Save code with its low 16 bits cleared, so Save is offered without a
	// selection.
	return super.Supports() | 0x100000L;
    }

    public long Supports(ListObject obj)
    {
	// 0xa0000 adds Insert (0x20000) and Modify (0x80000) when a line is selected.
	return Supports() | super.Supports(obj) | 0xa0000L;
    }

    public boolean Supports(long op)
    {
	if((Supports() & op) == 0)
	    return false;
	return true;
    }

    public boolean Handle(long op, int sel)
    {
	// The Save button's value 1048584 matches here because clearing its low 16 bits leaves
	// 1048576.
	if((op & ~0xffffL) == 1048576L)
	{
	    try
	    {
		new EquivFileModule(filerName, "root", "root", password,
		    false).SaveToFiler(lineList.objs);
		// The modified flag is cleared only after a successful write, and then the list is
		// reloaded from the filer; on failure the flag stays set.
		isModified = false;
		reload(true);
		return true;
	    }
	    catch(Exception e) 
	    {
		String msg = e.getMessage();
		dialogManager.poseAlert("Error saving /etc/hosts.equiv" + (msg != null ? (": " + msg) : "."));
		return false;
	    }
	}

	return super.Handle(op, sel);
    }

    public boolean Handle(long op, LineObject line, int sel)
    {
	long masked = op & ~0xffffL;
	if(masked == 131072L)
	{ 
	    if(!lockFrame())
		return false;
	    setFrame(new NewEquivFrame(this, line, sel));
	}
	else if(masked == 524288L)
	{ 
	    if(!lockFrame())
		return false;
	    setFrame(new ModEquivFrame(this, line, sel));
	}
	else
	    return super.Handle(op, line, sel);
	return true;
    }

    public String listString()
    {
	return hdr.listString();
    }

    public String[] listStrings()
    {
	return hdr.listStrings();
    }

    public GridBagConstraints[] listConstraints()
    {
	return hdr.listConstraints();
    }
}
