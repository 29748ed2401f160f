/*
 * Shows the netgroup file as an editable table of netgroup, member and comment columns, loaded
 * from the filer through NetgroupFileModule. Each button carries a command code. Supports reports
 * which codes apply, and the two Handle methods act on them: they open an edit frame for insert,
 * add-member and modify, or write the whole list back for save. A successful save clears the
 * modified flag and reloads the list from the filer.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.NetgroupFileModule;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerNetgroupFileUIApplet extends FilerListUIApplet
{
    LineObject hdr;

    public FilerNetgroupFileUIApplet()
    {
        String[] vals = {"Netgroup ", "Member ", "Comment"};
        hdr = new LineObject(vals);
    }

    public void init()
    {
        super.init();
        addTableList(500, 12, this);
        // The Save code is 1048584. Handle masks off its low 16 bits, leaving 1048576, the value
        // it compares against.
        addButton("Save", 1048584L);
        addButton("Insert Line", 131072L);
        addButton("Add Member", 2097152L);
        addButton("Modify", 524288L);
        addButton("Delete", 262144L);
    }

    Vector GetLines() throws Exception
    {
        NetgroupFileModule module = new NetgroupFileModule(filerName,
                                                           "root", "root",
                                                           password, false);
        return module.LoadFromFiler();
    }

    public long Supports()
    {
        return (0x100000L
                | super.Supports());
    }

    public long Supports(ListObject list)
    {
        // 0xa0000 is 0x80000 | 0x20000, the Modify and Insert Line codes, added when a list is
        // given.
        return (0xa0000L
                | Supports()
                | super.Supports(list));
    }

    public boolean Supports(long cmd)
    {
        long supportedCmds = Supports();

        // Any bit shared with the supported set counts, so Save's 1048584 passes through its
        // 0x100000 bit.
        if ((supportedCmds & cmd) == 0)
            return false;
        else
            return true;
    }

    public boolean Handle(long cmd, int row)
    {
        // the low 16 bits of a command carry extra flags
        if ((cmd & ~0xffffL) == 1048576L) {
            try {
                NetgroupFileModule module =
                    new NetgroupFileModule(filerName, "root", "root",
                                           password, false);
                module.SaveToFiler(lineList.objs);
                isModified = false;
                reload(true);
            }
            catch (Exception e) {
                String msg = e.getMessage();
                dialogManager.poseAlert("Error saving /etc/netgroup" + (msg != null ? (": " + msg) : "."));
                return false;
            }
            return true;
        }
        return super.Handle(cmd, row);
    }

    public boolean Handle(long cmd, LineObject obj, int row)
    {
        long command = cmd & ~0xffffL;

        if (command == 131072L) {
            // Each branch first takes the frame lock. If it cannot be taken, no frame opens and
            // false is returned.
            if (!lockFrame())
                return false;
            setFrame(new NewNetgroupFrame(this, obj, row));
        }
        else if (command == 2097152L) {
            if (!lockFrame())
                return false;
            setFrame(new NewMemberFrame(this, obj, row));
        }
        else if (command == 524288L) {
            if (!lockFrame())
                return false;
            // A row with exactly two columns is a member line and gets the member editor. Any
            // other column count is treated as a netgroup line.
            if (obj.cols.length == 2) // member
                setFrame(new ModMemberFrame(this, obj, row));
            else
                setFrame(new ModNetgroupFrame(this, obj, row));
        }
        else {
            return super.Handle(cmd, obj, row);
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
