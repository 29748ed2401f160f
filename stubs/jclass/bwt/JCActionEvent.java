/*
 * A small stand-in for the outline widget library jclass.bwt, written from the console's calls.
 * Sent to action listeners when a leaf row is activated (double click or Enter).
 */
package jclass.bwt;

import java.util.EventObject;

public class JCActionEvent extends EventObject {
    public JCActionEvent(Object source) {
        super(source);
    }
}
