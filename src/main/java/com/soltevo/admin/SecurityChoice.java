package com.soltevo.admin;

import com.soltevo.gui.DialogManager;

import java.awt.Choice;

/**
 * The trust setting of an interface; starts empty, its user adds the items.
 */
class SecurityChoice extends Choice {
    SecurityChoice(DialogManager d) {
	setFont(d.getPlainFont());
    }
}
