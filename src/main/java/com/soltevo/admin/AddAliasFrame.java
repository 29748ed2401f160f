/*
 * Collects an IP address, subnet mask and broadcast address for a new alias on the interface named
 * in the line's first column, then sends them through an ifconfig command module and reloads the
 * applet. The constructor builds the three rows and clears them through HandleRevert. checkInput
 * validates only the address, so the mask and broadcast are sent as typed, even when empty.
 */
package com.soltevo.admin;

import com.soltevo.cmd.IfconfigCmdModule;
import com.soltevo.cmd.LineObject;

import java.awt.TextField;

/** This frame allows the user to set the IP number, subnet mask, and
    broadcast address for a new interface alias. */

class AddAliasFrame extends ListConfirmFrame {

    TextField addr;
    TextField mask;
    TextField broadcast;

    public AddAliasFrame(FilerIfconfigUIApplet a, LineObject l, int i) {
        super(a, l, i, "/dialoghelp/add_alias.htm");
        setTitle("Add Alias for " + lo.cols[0]);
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
        cmd.addAlias(lo.cols[0], addr.getText(),
            mask.getText(), broadcast.getText());
        // The reload runs only after addAlias returns; if addAlias throws, the reload is skipped
        // and the exception reaches the caller.
        a.reload(true);
    }

    public String checkInput() {
        if (!checkIP(addr.getText())) {
            return ("Invalid IP number for Address");
        }
        return ("");
    }

    public void HandleRevert() {
        addr.setText("");
        mask.setText("");
        broadcast.setText("");
    }
}
