package com.soltevo.admin;

import com.soltevo.gui.DialogManager;

import java.awt.Choice;

/**
 * Whether an interface is up or down: the items "up" and "down".
 */
class upDownChoice extends Choice {
    upDownChoice(DialogManager d) {
	setFont(d.getPlainFont());
	addItem("up");
	addItem("down");
    }
}
