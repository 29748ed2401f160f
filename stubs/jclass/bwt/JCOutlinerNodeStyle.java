/*
 * A small stand-in for the outline widget library jclass.bwt, written from the console's calls.
 * How a row is drawn: shortcut draws a +/- box before folders, itemIcon is drawn before leaf
 * labels when not null.
 */
package jclass.bwt;

import java.awt.Image;

public class JCOutlinerNodeStyle {
    boolean shortcut;
    Image itemIcon;

    public JCOutlinerNodeStyle() {
    }

    public void setShortcut(boolean shortcut) {
        this.shortcut = shortcut;
    }

    public void setItemIcon(Image icon) {
        this.itemIcon = icon;
    }
}
