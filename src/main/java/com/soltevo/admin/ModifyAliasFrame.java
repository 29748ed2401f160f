/*
 * Edits one interface alias. The row's columns fill three fields, and checkInput vets them.
 * HandleOK then sends a removal and an addition through a single IfconfigCmdModule before it
 * reloads the applet's list. The first column of the parent row names the interface; it is used in
 * the title and in both commands.
 */
package com.soltevo.admin;

import com.soltevo.cmd.IfconfigCmdModule;
import com.soltevo.cmd.LineObject;

import java.awt.TextField;

/** This frame changes the IP number, subnet mask and broadcast address of an
    interface alias: the old alias is removed and the new one added. */

class ModifyAliasFrame extends ListConfirmFrame {

    TextField addr;
    TextField mask;
    TextField broadcast;

    public ModifyAliasFrame(FilerIfconfigUIApplet a, LineObject l, int i) {
        super(a, l, i, "/dialoghelp/add_alias.htm");
        setTitle("Modify Alias for " + lo.parent.cols[0]);
        addLabel("IP Address: ", cRight);
        addr = addTextField(20, cRemainder);
        addr.setFont(fieldFont);
        addLabel("Subnet Mask: ", cRight);
        mask = addTextField(20, cRemainder);
        mask.setFont(fieldFont);
        addLabel("Broadcast Address: ", cRight);
        broadcast = addTextField(20, cRemainder);
        broadcast.setFont(fieldFont);
        HandleRevert();
    }

    public void HandleOK() throws Exception {
        FilerListUIApplet a = applet;
        IfconfigCmdModule cmd = new IfconfigCmdModule(a.filerName,
            "root", "root", a.passwordManager.getPassword(true), false);
        // The removal uses the address stored in the row, not the edited field, so the alias taken
        // down is the old one even when the address was changed.
        cmd.removeAlias(lo.parent.cols[0], lo.cols[1]);
        cmd.addAlias(lo.parent.cols[0], addr.getText(),
            mask.getText(), broadcast.getText());
        // The reload comes only after both commands, so the list is rebuilt from the alias as it
        // now stands.
        a.reload(true);
    }

    /** The address must be valid; mask and broadcast, when given, too. */
    public String checkInput() {
        // A newline goes only between messages, so a bad address and a bad mask give "Invalid IP
        // number for Address\nInvalid Subnet Mask"; an empty string means no message.
        String err = "";
        String newline = "";
        if (!checkIP(addr.getText())) {
            err += newline + "Invalid IP number for Address";
            newline = "\n";
        }
        if (mask.getText().length() > 0 && !checkIP(mask.getText())) {
            err += newline + "Invalid Subnet Mask";
            newline = "\n";
        }
        if (broadcast.getText().length() > 0 && !checkIP(broadcast.getText())) {
            err += newline + "Invalid Broadcast";
        }
        return err;
    }

    /**
     * Columns 1 to 3 of the alias row are address, mask and broadcast; column 0 is not used by
     * this frame.
     */
    public void HandleRevert() {
        addr.setText(lo.cols[1]);
        mask.setText(lo.cols[2]);
        broadcast.setText(lo.cols[3]);
    }
}
