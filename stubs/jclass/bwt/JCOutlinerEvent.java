/*
 * A small stand-in for the outline widget library jclass.bwt, written from the console's calls.
 * An outliner event: the node concerned and, for a folder change, the state it goes to.
 * getSource() is the JCOutliner.
 */
package jclass.bwt;

public class JCOutlinerEvent extends JCItemEvent {
    private final JCOutlinerNode node;
    private final int newState;

    public JCOutlinerEvent(Object source, JCOutlinerNode node, int newState) {
        super(source);
        this.node = node;
        this.newState = newState;
    }

    public JCOutlinerNode getNode() {
        return node;
    }

    public int getNewState() {
        return newState;
    }
}
