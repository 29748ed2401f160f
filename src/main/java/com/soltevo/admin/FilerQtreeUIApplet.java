/*
 * Lists qtrees with their volume, style and oplocks columns, loaded from the filer by
 * QtreeCmdModule, and opens a create or modify frame for them. Create works without a selected
 * row; Modify needs one.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.QtreeCmdModule;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerQtreeUIApplet extends FilerListUIApplet
{
    LineObject hdr;

    public FilerQtreeUIApplet()
    {
        String[] vals = {"Volume  ", "Qtree   ", "Style   ", "Oplocks "};
        hdr = new LineObject(vals);
    }

    public void init()
    {
        super.init();
        addTableList(500, 12, this);
        // 131073 masks to 131072, the create code matched in both Handle methods.
        addButton("Create", 131073L);
        addButton("Modify", 524288L);
    }

    Vector GetLines() throws Exception
    {
        QtreeCmdModule module = new QtreeCmdModule(filerName,
                                                   "root", "root",
                                                   password, false);
        return module.LoadFromFiler();
    }

    public long Supports()
    {
        return super.Supports();
    }

    public long Supports(ListObject list)
    {
        // Only Modify (0x80000) is added for a selected row. This class adds nothing to the set
        // used when no list is given.
        return (0x80000L
                | Supports()
                | super.Supports(list));
    }

    public boolean Supports(long cmd)
    {
        long supportedCmds = Supports();

        if ((supportedCmds & cmd) == 0)
            return false;
        else
            return true;
    }

    public boolean Handle(long cmd, int row)
    {
        // the low 16 bits of a command carry extra flags
        if ((cmd & ~0xffffL) == 131072L) {
            if (!lockFrame())
                return false;
            // Passing null as the row object opens an empty create form.
            setFrame(new NewQtreeFrame(this, null, row));
            return true;
        }

        return super.Handle(cmd, row);
    }

    public boolean Handle(long cmd, LineObject obj, int row)
    {
        long command = cmd & ~0xffffL;

        if (command == 524288L) {
            // Both frames take the frame lock first. A false return means no frame opened.
            if (!lockFrame())
                return false;
            setFrame(new ModifyQtreeFrame(this, obj, row));
        }
        else if (command == 131072L) {
            if (!lockFrame())
                return false;
            setFrame(new NewQtreeFrame(this, obj, row));
        }
        else {
            // Unmatched commands go to this class's own Handle(cmd, row), which still handles
            // create itself and passes the rest to the superclass.
            return Handle(cmd, row);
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
