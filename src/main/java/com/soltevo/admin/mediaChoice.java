package com.soltevo.admin;

/**
 * A media type an interface can be set to: its ifconfig name, its long name, and its group (the
 * media of group 1 can be switched among each other; group 0 stands alone).
 */
class mediaChoice {
    String shortname;
    String longname;
    int group;

    mediaChoice(String shortname, String longname, int group) {
	this.shortname = shortname;
	this.longname = longname;
	this.group = group;
    }
}
