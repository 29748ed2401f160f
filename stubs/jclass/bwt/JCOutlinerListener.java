/*
 * A small stand-in for the outline widget library jclass.bwt, written from the console's calls.
 * Registered through JCOutliner.addItemListener: the outliner calls these methods on every item
 * listener that implements this interface.
 */
package jclass.bwt;

public interface JCOutlinerListener extends JCItemListener {
    void outlinerNodeSelectBegin(JCOutlinerEvent e);

    void outlinerNodeSelectEnd(JCOutlinerEvent e);

    void outlinerFolderStateChangeBegin(JCOutlinerEvent e);

    void outlinerFolderStateChangeEnd(JCOutlinerEvent e);
}
