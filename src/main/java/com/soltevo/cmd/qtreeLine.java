package com.soltevo.cmd;

/**
 * A row of the qtree listing: volume, qtree ("" for the volume itself), security style, oplocks.
 */
public class qtreeLine extends LineObject {
    public qtreeLine(String volume, String tree, String style, String oplocks) {
	super(new String[] {volume, tree, style, oplocks});
    }
}
