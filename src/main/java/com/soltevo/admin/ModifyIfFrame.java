/*
 * Edits one network interface taken from the applet's parsed line list. Row i is the interface
 * line, whose flags are in cols[1]. An optional two-column media line may follow it, and the
 * address line comes after that. The constructor builds the form and picks the media choices.
 * HandleRevert copies the parsed values into the form. checkInput validates the addresses, and
 * HandleOK sends them in one Ifconfig call before reloading.
 */
package com.soltevo.admin;

import com.soltevo.cmd.IfconfigCmdModule;
import com.soltevo.cmd.LineObject;

import java.awt.Choice;
import java.awt.Event;
import java.awt.TextField;

class ModifyIfFrame extends ListConfirmFrame {
    /**
     * etherline is the optional media line after the interface, or null. inetline holds the
     * address, mask and broadcast in cols 1–3.
     */
    LineObject etherline, inetline;

    TextField If, addr, mask, broadcast;
    Choice up, media;
    SecurityChoice security;

    static String securityChoices[] = { "trusted", "untrusted" };

    /**
     * The number is a group. Media sharing a positive group can be swapped on interfaces whose
     * name starts with 'e'. Group 0 media are only ever shown as themselves.
     */
    static mediaChoice mediaChoices[] = {
	new mediaChoice("thin", "Thin Net", 1),
	new mediaChoice("thick", "Thick", 1),
	new mediaChoice("tp", "Twisted", 1),
	new mediaChoice("tp-fd", "Twisted pair-fd", 0),
	new mediaChoice("100tx", "100tx", 0),
	new mediaChoice("100tx-fd", "100tx-fd", 0),
	new mediaChoice("100ext", "100ext", 0) };

    mediaChoice curMedia;

    public ModifyIfFrame(FilerIfconfigUIApplet a, LineObject l, int i) {
	this(a, l, i, "/dialoghelp/interface_modify.htm");
    }

    public ModifyIfFrame(FilerIfconfigUIApplet a, LineObject l, int i, String helpPage) {
	super(a, l, i, helpPage);

	// Look for etherline
	try {
	    // Any lookup or cast failure means there is no media line.
	    etherline = (LineObject) a.lineList.elementAt(i + 1);
	    if(etherline.cols.length != 2)
		etherline = null;
	} catch(Exception e) {
	    etherline = null;
	}

	// The address line is one row after the interface, or two rows when a media line sits between
	// them.
	inetline = (LineObject) a.lineList.elementAt(i + (etherline != null ? 1 : 0) + 1);

	setTitle("Modify Interface "+lo.cols[0]);

	addLabel("Interface "+lo.cols[0]+": ", cRight);
	up = new upDownChoice(a.dialogManager);
	add(up, cRemainder);

	addLabel("Media Type: ", cRight);
	media = addChoice(cRemainder);

	addLabel("Security: ", cRight);
	security = new SecurityChoice(a.dialogManager);
	add(security, cRemainder);

	addLabel("IP Address: ", cRight);
	addr = addTextField(50, cRemainder);
	addr.setFont(fieldFont);

	addLabel("Subnet Mask: ", cRight);
	mask = addTextField(50, cRemainder);
	mask.setFont(fieldFont);

	addLabel("Broadcast Address: ", cRight);
	broadcast = addTextField(50, cRemainder);
	broadcast.setFont(fieldFont);

	// Look for mediaChoice in ethernet line

	if(etherline != null) {
	    for(int j = 0; j < mediaChoices.length; j++) {
		// Picks the longest matching prefix. "tp-fd" matches both "tp" and "tp-fd", and the longer
		// "tp-fd" wins. The same applies to "100tx-fd" against "100tx".
		if(etherline.cols[1].startsWith(mediaChoices[j].shortname) &&
		   (curMedia == null || curMedia.shortname.length() < mediaChoices[j].shortname.length())) {
		    curMedia = mediaChoices[j];
		}
	    }
	}

	if(curMedia != null) {
	    // For a group-1 media on an 'e' interface, the list offers thin, thick and tp. Otherwise
	    // the current media is the only item.
	    if(curMedia.group > 0 && lo.cols[0].charAt(0) == 'e') {
		for(int j = 0; j < mediaChoices.length; j++) {
		    if(curMedia.group == mediaChoices[j].group) {
			media.addItem(mediaChoices[j].shortname);
		    }
		}
	    } else {
		media.addItem(curMedia.shortname);
	    }
	}

	for(int j = 0; j < securityChoices.length; j++) {
	    security.addItem(securityChoices[j]);
	}

	// Runs last, because it selects items in choices that have just been filled.
	HandleRevert();
    }

    private void enableFields(boolean b) {
	addr.enable(b);
	mask.enable(b);
	broadcast.enable(b);
	// The media choice stays disabled when no media was recognised, since the list is then empty.
	media.enable(b && curMedia != null);
	security.enable(b);
    }

    public boolean action(Event event, Object which) {

	if (event.target == up) {
	    // Fields are editable only while the interface is set to "up".
	    enableFields(up.getSelectedItem().equals("up"));
	    return true;

	} else if (event.target == addr) {
	    String ipval = addr.getText();
	    if(checkIP(ipval)) {
		if(mask.getText().length() == 0)
		    mask.setText("255.255.255.0");
		if(broadcast.getText().length() == 0) {
		    broadcast.setText(ipval.substring(0, ipval.lastIndexOf('.')+1) + "255");
		}
	    }
	    return true;
	}

	return super.action(event, which);
    }

    public void HandleOK() throws Exception {
	FilerListUIApplet a = applet;
	IfconfigCmdModule c = new IfconfigCmdModule(
	    a.filerName, "root", "root",
	    a.passwordManager.getPassword(true), false);

	c.Ifconfig(lo.cols[0], addr.getText(),
	    mask.getText(), broadcast.getText(),
	    null, media.getSelectedItem(),
	    up.getSelectedItem(), security.getSelectedItem());

	a.reload(true);
    }

    public String checkInput() {

	// A down interface needs no address checks, and an empty result means no errors.
	if(up.getSelectedItem().equals("down"))
	    return "";

	// Errors are collected and joined with newlines, so every problem is reported together.
	String newline = "";
	String err = "";

	if(!checkIP(addr.getText())) {
	    err += newline+"Invalid IP number for Address";
	    newline="\n";
	}

	if(mask.getText().length() == 0) {
	    err += newline+"Subnet Mask required";
	    newline="\n";
	    // The default mask is filled in while the missing-mask error is still reported.
	    mask.setText("255.255.255.0");
	} else {
	    if(!checkIP(mask.getText())) {
		err += newline+"Invalid Subnet Mask";
		    newline="\n";
	    }
	}


	if(broadcast.getText().length() == 0) {
	    err += newline+"Broadcast required";
	    newline="\n";
	    // The broadcast is derived as in action(), but only when the address is valid.
	    if(checkIP(addr.getText()))
		broadcast.setText(addr.getText().substring(0,
		    addr.getText().lastIndexOf('.'))+".255");
	} else {
	    if(!checkIP(broadcast.getText())) {
		err += newline+"Invalid Broadcast";
		newline="\n";
	    }
	}

	return err;
    }

    public void HandleRevert() {
	// The flags column starting with "UP" decides the up/down state and whether fields are
	// enabled.
	if(lo.cols[1].substring(0,2).equals("UP")) {
	    up.select("up");
	    enableFields(true);
	} else {
	    up.select("down");
	    enableFields(false);
	}

	if(curMedia != null) {
	    media.select(curMedia.shortname);
	}

	// Address fields are filled only when the address line has at least four columns.
	if(inetline.cols.length >= 4) {
	    addr.setText(inetline.cols[1]);
	    mask.setText(inetline.cols[2]);
	    broadcast.setText(inetline.cols[3]);
	} else {
	    System.out.println("Not setting values for addr/mask/broadcast");
	}

	if(lo.cols[1].indexOf("UNTRUSTED") >= 0) {
	    security.select("untrusted");
	} else {
	    security.select("trusted");
	}

    }
}
