/*
 * Collects a new CIFS access entry for the share that is the parent of the selected line. The user
 * picks group or user, gives a name, and sets rights. OK sends these in one NewAccess call and
 * reloads the applet. checkInput rejects an empty name.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CIFSShare;
import com.soltevo.cmd.CIFSSharesCmdModule;
import com.soltevo.cmd.LineObject;
import com.soltevo.gui.RWXChoice;

import java.awt.Choice;
import java.awt.TextField;

class NewAccessFrame extends ListConfirmFrame {
    RWXChoice rwx;
    Choice accessChoice;
    TextField userGroupField;

    public NewAccessFrame(FilerCIFSSharesUIApplet a, LineObject l, int i) {
        this(a, l, i, "/dialoghelp/cifs_new_access.htm");
    }

    public NewAccessFrame(FilerCIFSSharesUIApplet a, LineObject l, int i, String helpfile) {
        super(a, l, i, helpfile);

        // The line's parent must be a CIFSShare; the title and HandleOK both cast it.
        setTitle("Create a New Access for Share "+((CIFSShare)l.parent).name);

        // The choice is placed where other dialogs put a label, so it acts as the caption for the
        // name field.
        accessChoice = addChoice(cRight);
        accessChoice.addItem("Access by Group:");
        accessChoice.addItem("Access by User:");

        userGroupField = addTextField(50, cRemainder);
        userGroupField.setText("everyone");

        addLabel("Rights: ", cRight);

        rwx = new RWXChoice();
        rwx.setFont(fieldFont);
        add(rwx, cRemainder);
    }

    public void HandleOK() throws Exception {
        CIFSShare shareObject = (CIFSShare)lo.parent;
        FilerListUIApplet a = applet;

        CIFSSharesCmdModule c = new CIFSSharesCmdModule(
            a.filerName, "root", "root",
            a.passwordManager.getPassword(true), false);

        c.NewAccess(shareObject.name,
                accessChoice.getSelectedIndex() == 0,
                userGroupField.getText(),
                rwx.getText());

        a.reload(true);
    }

    public String checkInput() {
        // A non-empty result is the error message, and an empty one means the input is valid.
        if(userGroupField.getText().length() == 0)
            return "Access name is mising";

        return "";
    }

    public void HandleRevert() {
        // Restores the defaults: rights value 5, group access and "everyone".
        rwx.set(5);
        accessChoice.select(0);
        userGroupField.setText("everyone");
    }
}
