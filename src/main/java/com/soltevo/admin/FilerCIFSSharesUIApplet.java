/*
 * Lists the filer's CIFS shares and their entries in a table filled by GetLines, and sends toolbar
 * operations to edit frames. Operation codes are compared after their low 16 bits are cleared. The
 * Supports overloads report which codes are offered with and without a selected line. Handle with
 * a line picks a frame by the line's type; anything it does not take goes to the line-free Handle,
 * and from there to the superclass.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CIFSAccess;
import com.soltevo.cmd.CIFSShare;
import com.soltevo.cmd.CIFSShareOpt;
import com.soltevo.cmd.CIFSSharesCmdModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerCIFSSharesUIApplet extends FilerListUIApplet
{
    LineObject hdr;

    public FilerCIFSSharesUIApplet()
    {
	String headers[] = { "Name ", "Mount Point ", "Description" };
	hdr = new LineObject(headers);
    }

    public void init()
    {
	super.init();

	addTableList(500, 12, this);
	addButton("New Share", 131072L);
	addButton("New Access", 2097152L);
	addButton("Modify", 524288L);
	addButton("Delete", 262144L);
    }

    Vector GetLines() throws Exception
    {
	return new CIFSSharesCmdModule(filerName, "root", "root", password,
	    false).LoadFromFiler();
    }

    public long Supports()
    {
	// 0x20000 is 131072, the New Share code, so New Share is offered even when nothing is
	// selected.
	return super.Supports() | 0x20000L;
    }

    public long Supports(ListObject obj)
    {
	// 0x280000 adds New Access (0x200000) and Modify (0x80000), which both need a selected line.
	return Supports() | super.Supports(obj) | 0x280000L;
    }

    public boolean Supports(long op)
    {
	// Checks only the selection-free set, and any shared bit counts as supported.
	if((Supports() & op) == 0)
	    return false;
	return true;
    }

    public boolean Handle(long op, int sel)
    {
	if((op & ~0xffffL) == 131072L)
	{ 
	    if(!lockFrame())
		return false;
	    setFrame(new NewShareFrame(this, null, sel));
	    return true;
	}

	return super.Handle(op, sel);
    }

    public boolean Handle(long op, LineObject line, int sel)
    {
	try 
	{
	    long masked = op & ~0xffffL;
	    // An option line is edited through its owning share (opt.share), so Modify on a share or
	    // on one of its options opens the same share frame.
	    if(masked == 524288L && (line instanceof CIFSShare))
	    {
		if(!lockFrame())
		    return false;
		setFrame(new ModifyShareFrame(this, (CIFSShare) line, sel));
	    }
	    else if(masked == 524288L && (line instanceof CIFSShareOpt))
	    {
		if(!lockFrame())
		    return false;
		CIFSShareOpt opt = (CIFSShareOpt) line;
		setFrame(new ModifyShareFrame(this, opt.share, sel));
	    }
	    else if(masked == 524288L && (line instanceof CIFSAccess))
	    {
		if(!lockFrame())
		    return false;
		setFrame(new ModifyAccessFrame(this, 
		    (CIFSAccess)line, sel));
	    }
	    else if(masked == 2097152L)
	    {
		if(!lockFrame())
		    return false;
		setFrame(new NewAccessFrame(this, line, sel));
	    }
	    else
		return Handle(op, sel);
	}
	catch(Exception e)
	{
	    // Failures are only logged, and the method still returns true.
	    System.out.println("Exception in Handle, msg=" + e.getMessage());
	    e.printStackTrace();
	}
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
