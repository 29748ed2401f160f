/*
 * Changes the security style and oplocks setting of one qtree row. It shows the row's volume and
 * qtree names read-only and selects its current style and oplocks values. On OK it sends one
 * command for each setting that differs from the row, then reloads the applet.
 */
package com.soltevo.admin;

import com.soltevo.cmd.LineObject;
import com.soltevo.cmd.QtreeCmdModule;

import java.awt.Choice;
import java.awt.TextField;

class ModifyQtreeFrame extends ListConfirmFrame {
    TextField volume, tree;
    /**
     * Columns 0–3 of the row are volume, qtree, style and oplocks, in that order.
     */
    Choice style, oplocks;

    public ModifyQtreeFrame(FilerQtreeUIApplet a, LineObject l, int i) {
        this(a, l, i, "/dialoghelp/qtree_modify.htm");
    }

    public ModifyQtreeFrame(FilerQtreeUIApplet a, LineObject l, int i, String helpfile) {
        super(a, l, i, helpfile);

        setTitle("Modify Qtree /vol/"+l.cols[0]+"/"+l.cols[1]);

        addLabel("Volume: ", cRight);
        volume = addTextField(50, cRemainder);
        volume.disable();

        addLabel("Qtree: ", cRight);
        tree = addTextField(50, cRemainder);
        tree.disable();

        addLabel("Style: ", cRight);
        style = addChoice(cRemainder);
        style.addItem("unix");
        style.addItem("mixed");
        style.addItem("ntfs");

        addLabel("Oplocks: ", cRight);
        oplocks = addChoice(cRemainder);
        oplocks.addItem("enabled");
        oplocks.addItem("disabled");

        HandleRevert();
    }

    public void HandleOK() throws Exception {
        // When nothing changed, it returns without contacting the filer or reloading.
        if(style.getSelectedItem().equals(lo.cols[2]) &&
           oplocks.getSelectedItem().equals(lo.cols[3]))
             return;

        FilerListUIApplet a = applet;
        QtreeCmdModule q = new QtreeCmdModule(
            a.filerName, "root", "root",
            a.passwordManager.getPassword(true), false);

        // Builds the path from the shown names, for example "/vol/vol0/q1".
        String qtree = "/vol/"+volume.getText()+"/"+tree.getText();

        // Each setting is sent only if it differs from the row, so an oplocks-only change issues a
        // single command.
        if(!style.getSelectedItem().equals(lo.cols[2])) {
            q.ModifyQtreeSecurity(qtree, style.getSelectedItem());
        }

        if(!oplocks.getSelectedItem().equals(lo.cols[3])) {
            q.ModifyQtreeOplocks(qtree, oplocks.getSelectedItem());
        }

        a.reload(true);
    }

    public String checkInput() {
        // The empty string reports no errors, because both choices only offer fixed values.
        return "";
    }

    public void HandleRevert() {
        volume.setText(lo.cols[0]);
        tree.setText(lo.cols[1]);
        for(int i = 0; i < style.countItems(); i++) {
            // If the row's value matches no item, the previous selection is kept.
            if(style.getItem(i).equals(lo.cols[2])) {
                style.select(i);
                break;
            }
        }
        for(int i = 0; i < oplocks.countItems(); i++) {
            if(oplocks.getItem(i).equals(lo.cols[3])) {
                oplocks.select(i);
                break;
            }
        }
    }
}
