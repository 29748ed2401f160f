/*
 * Edits the quotas file as a table of target, type, disk and files columns, and saves it in three
 * ordered steps. First, save runs the qtree command for each tree-type entry. Second, it writes
 * the table back through QuotasFileModule and reloads it. Third, it resizes quotas when they are
 * enabled or when a previous resize failed. The hadSaveError flag carries a failed resize over to
 * the next save, so the resize is retried even if quotas now read as disabled.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CmdParserException;
import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.QuotaCmdModule;
import com.soltevo.cmd.QuotasFileModule;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.Vector;

public class FilerQuotasFileUIApplet extends FilerListUIApplet
{
    LineObject hdr;
    /**
     * Set when the resize step throws and cleared after a resize step completes. While it is set,
     * the next save resizes regardless of the enabled state.
     */
    boolean hadSaveError = false;

    public FilerQuotasFileUIApplet()
    {
        try {
            String[] vals = {"Quota Target ", "Type ", "Disk ", "Files"};
            hdr = new LineObject(vals);
        }
        catch (Exception e) {
        }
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
        QuotasFileModule module = new QuotasFileModule(filerName,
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
        // 0x1a0000 is 0x100000 | 0x80000 | 0x20000: Save, Modify and Insert, added when a row list
        // is given.
        return (0x1a0000L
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
        if ((cmd & ~0xffffL) == 1048576L) {
            QuotaCmdModule quotaModule =
                new QuotaCmdModule(filerName, "root", "root",
                                   password, false, null);
            // pass each tree-type entry to the qtree command
            try {
                // The try wraps the whole loop, so the first exception stops the qtree calls for
                // all remaining entries. A CmdParserException also stops the save; any other
                // exception lets the save go on.
                for (int l = 0; l < lineList.length(); l++) {
                    LineObject line = (LineObject)lineList.elementAt(l);
                    // only look at qtree type entries
                    if (line.cols.length == 5 && line.cols[1].equals("tree")) {
                        String path = line.cols[0];
                        // A target such as "/home" becomes "home", while "/vol/vol0/q" is passed
                        // unchanged.
                        if (!path.startsWith("/vol/"))
                            // remove leading slash
                            path = path.substring(1);
                        quotaModule.qtree(path);
                    }
                }
            }
            catch (CmdParserException ex) {
                dialogManager.poseAlert(ex.getMessage());
                return false;
            }
            catch (Exception ex) {
                // ignore
            }

            try {
                QuotasFileModule module =
                    new QuotasFileModule(filerName, "root", "root",
                                         password, false);
                module.SaveToFiler(lineList.objs);
                isModified = false;
                // The reload comes before the resize step, so the table shows the saved file even
                // if the resize then fails.
                reload(true);
            }
            catch (Exception e) {
                String msg = e.getMessage();
                dialogManager.poseAlert("Error saving /etc/quotas" + (msg != null ? (": " + msg) : "."));
                return false;
            }

            try {
                // if resizing fails, turn quotas off and on again
                if (hadSaveError || quotaModule.getEnabled()) {
                    // When resize returns false, quotas are switched off and then back on. The
                    // order matters, since enabling first would leave them off.
                    if (quotaModule.resize() == false) {
                        quotaModule.setEnabled(false);
                        quotaModule.setEnabled(true);
                    }
                    hadSaveError = false;
                }
            }
            catch (CmdParserException e) {
                hadSaveError = true;
                dialogManager.poseAlert(e.getMessage());
                return false;
            }
            catch (Exception e) {
                hadSaveError = true;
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
            if (!lockFrame())
                return false;
            setFrame(new NewQuotasFrame(this, obj, row));
            return true;
        }

        if (command == 524288L) {
            if (!lockFrame())
                return false;
            setFrame(new ModQuotasFrame(this, obj, row));
            return true;
        }

        return super.Handle(cmd, obj, row);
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
