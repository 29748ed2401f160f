/*
 * A small stand-in for the outline widget library jclass.bwt, written from the console's calls.
 * An event about an item of a widget; its source is the widget.
 */
package jclass.bwt;

import java.util.EventObject;

public class JCItemEvent extends EventObject {
    public JCItemEvent(Object source) {
        super(source);
    }
}
