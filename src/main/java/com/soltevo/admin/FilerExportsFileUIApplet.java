/*
 * Edits the filer's exports file as a table, where a path line may be followed by option lines,
 * and can re-export every filesystem. Save writes all lines back through ExportsFileModule and
 * reloads. Export All runs ExportfsCmdModule.exportAll only when no edits are unsaved. Both Handle
 * overloads accept Export All, so it works with or without a selected line.
 */
package com.soltevo.admin;

import com.soltevo.cmd.ExportfsCmdModule;
import com.soltevo.cmd.ExportsFileModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.ListObject;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerExportsFileUIApplet extends FilerListUIApplet
{
    LineObject hdr;
    Button exportButton;

    public FilerExportsFileUIApplet()
    {
	String headers[] = { "Path ", "Permissions ", "Anon UID ", "Comment" };
	hdr = new LineObject(headers);
    }

    public void init()
    {
	super.init();

	addTableList(500, 12, this);
	addButton("Export All", 4194304L);
	addButton("Save", 1048584L);
	addButton("Insert Line", 131072L);
	addButton("Add Option", 2097152L);
	addButton("Modify", 524288L);
	addButton("Delete", 262144L);
    }

    Vector GetLines() throws Exception
    {
	return new ExportsFileModule(filerName, "root", "root", password,
	    false).LoadFromFiler();
    }

    public long Supports()
    {
	// 0x500000 is Export All (0x400000) plus Save (0x100000), the operations offered without a
	// selection.
	return super.Supports() | 0x500000L;
    }

    public long Supports(ListObject obj)
    {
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
	long masked = op & ~0xffffL;
	if(masked == 1048576L)
	{ 
	    try 
	    {
		new ExportsFileModule(filerName, "root", "root", password,
		    false).SaveToFiler(lineList.objs);
		// Cleared only after a successful write, which is what lets Export All go ahead.
		isModified = false;
		reload(true);
		return true;
	    }
	    catch(Exception e)
	    {
		System.err.println("FilerExportsFileUIApplet.Handle: Exception " + e);
		String msg = e.getMessage();
		dialogManager.poseAlert("Error saving /etc/exports" + (msg != null ? (": " + msg) : "."));
		return false;
	    }
	}
	else if(masked == 4194304L)
	    return reExport();

	return super.Handle(op, sel);
    }

    public boolean reExport()
    {
	// Refuses while the list holds unsaved edits, and tells the user to press Save first.
	if(isModified)
	{
	    dialogManager.poseAlert("You need to \"Save\" your changes before you can \"Export All\"\nPlease press the \"Save\" button, then \"Export All\"");
	    return false;
	}

	try 
	{
	    new ExportfsCmdModule(filerName, "root", "root", 
		password, false).exportAll();
	}
	catch(Exception e)
	{
	    System.out.println("reExport: Exception " + e);
	    dialogManager.poseAlert("Error while exporting: " + e.getMessage());
	    return false;
	}
	// The success alert appears only when exportAll returned without throwing.
	dialogManager.poseAlert("Filesystems have been successfully exported");
	return true;
    }

    public boolean Handle(long op, LineObject line, int sel)
    {
	long masked = op & ~0xffffL;
	if(masked == 131072L)
	{ 
	    if(!lockFrame())
		return false;
	    setFrame(new NewExportsFrame(this, line, sel));
	}
	else if(masked == 2097152L)
	{ 
	    if(!lockFrame())
		return false;
	    setFrame(new NewOptionFrame(this, line, sel));
	}
	else if(masked == 524288L)
	{ 
	    if(!lockFrame())
		return false;

	    // Lines with exactly two columns are taken as option lines and open the option editor; all
	    // other lines open the export line editor.
	    if(line.cols.length == 2) // kludge, but it works!
		setFrame(new ModOptionFrame(this, line, sel));
	    else
		setFrame(new ModExportsFrame(this, line, sel));
	}
	else if(masked == 4194304L)
	    return reExport();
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
