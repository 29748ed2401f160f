/*
 * Reuses the new-access dialog to change the rights of an existing CIFS share access. It pre-fills
 * the dialog from the access entry and locks the type and name fields. OK sends the same share,
 * type and user or group again with the edited rights, then reloads the applet.
 */
package com.soltevo.admin;

import com.soltevo.cmd.CIFSAccess;
import com.soltevo.cmd.CIFSShare;
import com.soltevo.cmd.CIFSSharesCmdModule;

class ModifyAccessFrame extends NewAccessFrame {

    public ModifyAccessFrame(FilerCIFSSharesUIApplet a, CIFSAccess  l, int i) {
        super(a, l, i, "/dialoghelp/cifs_modify_access.htm");

        setTitle("Modify an Access for Share "+((CIFSShare)l.parent).name);

        rwx.set(l.rights);
        // isgroup maps to index 0, "Access by Group:", to match the item order in NewAccessFrame.
        accessChoice.select(l.isgroup?0:1);
        userGroupField.setText(l.usergroup);

        accessChoice.disable();
        userGroupField.disable();
    }

    /**
     * Every field except the rights comes from the stored access object, not from the disabled
     * widgets.
     */
    public void HandleOK() throws Exception {
        FilerListUIApplet a = applet;
        CIFSSharesCmdModule c = new CIFSSharesCmdModule(
            a.filerName, "root", "root",
            a.passwordManager.getPassword(true), false);
        CIFSAccess accessObject = (CIFSAccess)lo;

        c.NewAccess(
               ((CIFSShare)lo.parent).name,
               accessObject.isgroup,
               accessObject.usergroup,
               rwx.getText());

        a.reload(true);
    }

    public void HandleRevert() {
        CIFSAccess l = (CIFSAccess) lo;
    
        // Only the rights are restored, because the other fields cannot be edited.
        rwx.set(l.rights);
    }
}
