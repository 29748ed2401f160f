/*
 * A small stand-in for the outline widget library jclass.bwt, written from the console's calls.
 * A row that holds child rows. State 1 is closed; any other state (5 = open) shows the children.
 */
package jclass.bwt;

import java.util.Vector;

public class JCOutlinerFolderNode extends JCOutlinerNode {
    Vector<JCOutlinerNode> children;
    int state;

    public JCOutlinerFolderNode(Vector<JCOutlinerNode> children, Object label) {
        this(children, 5, label);
    }

    public JCOutlinerFolderNode(Vector<JCOutlinerNode> children, int state, Object label) {
        super(label);
        this.state = state;
        setChildren(children);
    }

    /** Appends node after the existing children. */
    public void addNode(JCOutlinerNode node) {
        if (children == null)
            children = new Vector<JCOutlinerNode>();
        children.addElement(node);
        node.parent = this;
    }

    /** Null when the folder has no children. */
    public Vector<JCOutlinerNode> getChildren() {
        return children;
    }

    public void setChildren(Vector<JCOutlinerNode> children) {
        this.children = children;
        if (children != null)
            for (int i = 0; i < children.size(); i++)
                children.elementAt(i).parent = this;
    }

    public int getState() {
        return state;
    }
}
