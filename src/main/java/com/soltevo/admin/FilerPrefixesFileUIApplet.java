package com.soltevo.admin;

import com.soltevo.cmd.AuthException;
import com.soltevo.cmd.CmdParserException;
import com.soltevo.cmd.CommandModule;
import com.soltevo.cmd.IfconfigCmdModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.PrefixesFileModule;
import com.soltevo.cmd.RWFileCmdModule;
import com.soltevo.gui.ListObject;

import java.awt.GridBagConstraints;
import java.util.StringTokenizer;
import java.util.Vector;

public class FilerPrefixesFileUIApplet extends FilerListUIApplet
{
    LineObject hdr;

    public FilerPrefixesFileUIApplet()
    {
        String[] vals = {"Prefix ", "Host Names/Addrs "};
        hdr = new LineObject(vals);
    }

    public void init()
    {
        super.init();
        addTableList(470, 12, this);
        addButton("Save", 1048584L);
        addButton("Insert", 131072L);
        addButton("Modify", 524288L);
        addButton("Delete", 262144L);
    }

    Vector GetLines() throws Exception
    {
        PrefixesFileModule module = new PrefixesFileModule(filerName,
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
        return (0xa0000L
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
            try {
                PrefixesFileModule module =
                    new PrefixesFileModule(filerName, "root", "root",
                                           password, false);
                module.SaveToFiler(lineList.objs);
                CreateVH(lineList.objs);
                isModified = false;
                reload(true);
            }
            catch (Exception e) {
                String msg = e.getMessage();
                dialogManager.poseAlert("Error saving /etc/httpd.hostprefixes" + (msg != null ? (": " + msg) : "."));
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
            setFrame(new NewPrefixFrame(this, obj, row));
            return true;
        }

        if (command == 524288L) {
            if (!lockFrame())
                return false;
            setFrame(new ModPrefixFrame(this, obj, row));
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

    void CreateVH(Vector objs) throws AuthException
    {
        RWFileCmdModule cmdModule =
            new RWFileCmdModule(filerName, "root", "root", password, false);

        Vector lines = null;
        try {
            lines = cmdModule.readFileVector("/etc/rc");
        }
        catch (AuthException ex) {
            throw ex;
        }
        catch (CmdParserException ex) {
            // no /etc/rc yet
            lines = new Vector();
        }
        catch (Exception ex) {
            // a file that could not be read is not rewritten
            String msg = ex.getMessage();
            dialogManager.poseAlert("Error reading /etc/rc" + (msg != null ? (": " + msg) : "."));
            return;
        }

        boolean sawStart = false; // start marker encountered
        boolean sawEnd = false;   // end marker encountered
        int posStart = -1;        // position to add "ifconfig" lines
        int sipos = -1;           // position to insert start marker
        String sl;

        for (int i = 0; i < lines.size(); i++) {
            sl = (String)lines.elementAt(i);

            if (sl.equals("# Begin HTTPD Virtual Hosts (created by FilerView -- do not edit)")) {
                sawStart = true;
                posStart = i + 1;

                // see if there is an end, and if so remove contents
                for (int j = posStart; j < lines.size(); j++) {
                    sl = (String)lines.elementAt(j);

                    if (sl.equals("# End HTTPD Virtual Hosts")) {
                        sawEnd = true;
                        for (int nl = j - posStart; nl > 0; nl--)
                            lines.removeElementAt(posStart);
                        break;
                    }
                }
                break;
            }

            StringTokenizer st = new StringTokenizer(sl, " \t");
            // find last "ifconfig" position as a fallback
            try {
                String token = st.nextToken();
                if (token.equals("ifconfig")) {
                    sipos = i;
                }
            }
            catch (Exception ex) {
                // ignore
            }
        }

        // want to insert lines if not already present
        if (sawStart == false) {
            lines.insertElementAt("# Begin HTTPD Virtual Hosts (created by FilerView -- do not edit)", sipos + 1);
            posStart = sipos + 2;
        }

        if (sawEnd == false) {
            lines.insertElementAt("# End HTTPD Virtual Hosts", posStart);
        }

        IfconfigCmdModule ifconfigModule =
            new IfconfigCmdModule(filerName, "root", "root", password, false);

        for(int l = 0; l < objs.size(); l++) {
            LineObject obj = (LineObject)objs.elementAt(l);

            if (obj.cols.length == 3) { // a real host line
                StringTokenizer tokens = 
                    new StringTokenizer(obj.cols[1], " \t");
                String token;
                while(tokens.hasMoreTokens()) {
                    try {
                        token = tokens.nextToken();
                        ifconfigModule.addAlias("vh", token, null, null);
                        lines.insertElementAt(CommandModule.buildCmd("ifconfig vh alias", new String[] {token}), posStart++);
                    }
                    catch (Exception ex) {
                        // the alias is not running, so its line is left out
                        String msg = ex.getMessage();
                        dialogManager.poseAlert("Error adding alias" + (msg != null ? (": " + msg) : "."));
                    }
                }
            }
        }

        try {
            cmdModule.writeFileVector("/etc/rc", lines);
        }
        catch (AuthException ex) {
            throw ex;
        }
        catch (CmdParserException ex) {
            dialogManager.poseAlert(ex.getMessage());
        }
        catch (Exception ex) {
            String msg = ex.getMessage();
            dialogManager.poseAlert("Error saving /etc/rc" + (msg != null ? (": " + msg) : "."));
        }
    }
}
