/*
 * A small stand-in for the outline widget library jclass.bwt, written from the console's calls.
 * A row of the outline. The label is drawn with its toString().
 */
package jclass.bwt;

public class JCOutlinerNode {
    Object label;
    Object userData;
    JCOutlinerNodeStyle style;
    JCOutlinerFolderNode parent;

    public JCOutlinerNode(Object label) {
        this.label = label;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }

    public void setStyle(JCOutlinerNodeStyle style) {
        this.style = style;
    }

    public JCOutlinerFolderNode getParent() {
        return parent;
    }
}
