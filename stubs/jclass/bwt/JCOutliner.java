/*
 * A small stand-in for the outline widget library jclass.bwt, written from the console's calls.
 * The outline widget: a Panel holding a Canvas that draws the visible rows and a vertical Scrollbar.
 * It uses the 1.1 listener model inside, on its own Canvas and Scrollbar only.
 *
 * Events go to the item listeners; those that implement JCOutlinerListener also get the outliner
 * calls. A single click selects a row, a click on a folder's +/- box or a double click on a folder
 * toggles it between 1 (closed) and 5 (open), a double click or Enter on a leaf fires actionPerformed.
 */
package jclass.bwt;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Vector;

public class JCOutliner extends Panel {
    private static final int INDENT = 14;   // per level
    private static final int BOX = 9;       // side of the +/- box
    private static final int LEFT = 4;      // left margin
    private static final Color SELECTED_BG = new Color(0, 0, 128);

    private final JCOutlinerNode root;
    private final JCOutlinerNodeStyle defaultStyle = new JCOutlinerNodeStyle();
    private final Vector<JCItemListener> itemListeners = new Vector<JCItemListener>();
    private final Vector<JCActionListener> actionListeners = new Vector<JCActionListener>();
    private final Rows rows = new Rows();
    private final Scrollbar scrollbar = new Scrollbar(Scrollbar.VERTICAL);
    private Vector<JCOutlinerNode> visible = new Vector<JCOutlinerNode>();  // rows shown, top to bottom
    private JCOutlinerNode selected;
    private int top;    // index in visible of the first row drawn

    public JCOutliner(JCOutlinerNode root) {
        this.root = root;
        setLayout(new BorderLayout());
        add("Center", rows);
        add("East", scrollbar);
        scrollbar.addAdjustmentListener(e -> {
            top = e.getValue();
            rows.repaint();
        });
        relayout();
    }

    /** The component that draws the rows. */
    public Component getOutliner() {
        return rows;
    }

    public void setPreferredSize(int width, int height) {
        setPreferredSize(new Dimension(width, height));
    }

    /** The style of nodes whose own style is null. */
    public JCOutlinerNodeStyle getDefaultNodeStyle() {
        return defaultStyle;
    }

    public void addItemListener(JCItemListener l) {
        itemListeners.addElement(l);
    }

    public void addActionListener(JCActionListener l) {
        actionListeners.addElement(l);
    }

    /**
     * For a folder: with notify, tell the outliner listeners (Begin) even if the state does not
     * change, set the state, then call itemStateChanged and End. For a leaf with notify: fire
     * actionPerformed.
     */
    public boolean setNodeState(JCOutlinerNode node, int state, boolean notify) {
        if (!(node instanceof JCOutlinerFolderNode)) {
            if (notify)
                fireAction();
            return notify;
        }
        JCOutlinerFolderNode folder = (JCOutlinerFolderNode) node;
        JCOutlinerEvent ev = new JCOutlinerEvent(this, folder, state);
        if (notify)
            for (JCItemListener l : listeners())
                if (l instanceof JCOutlinerListener)
                    ((JCOutlinerListener) l).outlinerFolderStateChangeBegin(ev);
        folder.state = state;
        relayout();
        if (notify) {
            for (JCItemListener l : listeners())
                l.itemStateChanged(ev);
            for (JCItemListener l : listeners())
                if (l instanceof JCOutlinerListener)
                    ((JCOutlinerListener) l).outlinerFolderStateChangeEnd(ev);
        }
        return true;
    }

    /** Null when no row is selected. */
    public JCOutlinerNode getSelectedNode() {
        return selected;
    }

    /** The children of node changed: recompute the rows and drop a selection no longer in the tree. */
    public void folderChanged(JCOutlinerNode node) {
        if (selected != null && !inTree(selected))
            selected = null;
        relayout();
    }

    /** Also recomputes the rows after a resize or a font change. */
    public void doLayout() {
        super.doLayout();
        relayout();
    }

    private JCItemListener[] listeners() {
        return itemListeners.toArray(new JCItemListener[0]);
    }

    private void fireAction() {
        JCActionEvent ev = new JCActionEvent(this);
        for (JCActionListener l : actionListeners.toArray(new JCActionListener[0]))
            l.actionPerformed(ev);
    }

    private void select(JCOutlinerNode node) {
        if (node == selected)
            return;
        int state = node instanceof JCOutlinerFolderNode ? ((JCOutlinerFolderNode) node).state : 0;
        JCOutlinerEvent ev = new JCOutlinerEvent(this, node, state);
        for (JCItemListener l : listeners())
            if (l instanceof JCOutlinerListener)
                ((JCOutlinerListener) l).outlinerNodeSelectBegin(ev);
        selected = node;
        rows.repaint();
        for (JCItemListener l : listeners())
            l.itemStateChanged(ev);
        for (JCItemListener l : listeners())
            if (l instanceof JCOutlinerListener)
                ((JCOutlinerListener) l).outlinerNodeSelectEnd(ev);
    }

    private void toggle(JCOutlinerFolderNode folder) {
        setNodeState(folder, folder.state == 1 ? 5 : 1, true);
    }

    /** Double click or Enter: select the row, then open/close a folder or fire the action of a leaf. */
    private void activate(JCOutlinerNode node) {
        select(node);
        if (node instanceof JCOutlinerFolderNode)
            toggle((JCOutlinerFolderNode) node);
        else
            fireAction();
    }

    private boolean inTree(JCOutlinerNode node) {
        for (JCOutlinerNode n = node; n != root; n = n.parent) {
            JCOutlinerFolderNode p = n.parent;
            if (p == null || p.children == null || !p.children.contains(n))
                return false;
        }
        return true;
    }

    private void addRows(Vector<JCOutlinerNode> v, JCOutlinerNode node) {
        v.addElement(node);
        if (node instanceof JCOutlinerFolderNode) {
            JCOutlinerFolderNode f = (JCOutlinerFolderNode) node;
            if (f.state != 1 && f.children != null)
                for (int i = 0; i < f.children.size(); i++)
                    addRows(v, f.children.elementAt(i));
        }
    }

    /** Recompute the visible rows and the scrollbar, then redraw. */
    private void relayout() {
        Vector<JCOutlinerNode> v = new Vector<JCOutlinerNode>();
        addRows(v, root);
        visible = v;
        int page = Math.max(1, rows.getSize().height / rowHeight());
        top = Math.max(0, Math.min(top, v.size() - page));
        scrollbar.setValues(top, page, 0, Math.max(v.size(), page));
        scrollbar.setBlockIncrement(page);
        rows.repaint();
    }

    private void scrollTo(int row) {
        int page = Math.max(1, rows.getSize().height / rowHeight());
        top = Math.max(0, Math.min(row, visible.size() - page));
        scrollbar.setValue(top);
        rows.repaint();
    }

    private Font rowFont() {
        Font f = rows.getFont();
        return f != null ? f : new Font("Dialog", Font.PLAIN, 12);
    }

    private int rowHeight() {
        return rows.getFontMetrics(rowFont()).getHeight() + 2;
    }

    private int depth(JCOutlinerNode node) {
        int d = 0;
        for (JCOutlinerNode n = node; n != root && n.parent != null; n = n.parent)
            d++;
        return d;
    }

    private JCOutlinerNodeStyle styleOf(JCOutlinerNode node) {
        return node.style != null ? node.style : defaultStyle;
    }

    /** The drawing component: one row per visible node. */
    private class Rows extends Canvas {
        Rows() {
            MouseAdapter mouse = new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    pressed(e.getX(), e.getY(), e.getClickCount());
                }

                public void mouseWheelMoved(MouseWheelEvent e) {
                    scrollTo(top + 3 * e.getWheelRotation());
                }
            };
            addMouseListener(mouse);
            addMouseWheelListener(mouse);
            addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER && selected != null)
                        activate(selected);
                }
            });
        }

        private void pressed(int x, int y, int clicks) {
            requestFocus();
            int i = top + y / rowHeight();
            Vector<JCOutlinerNode> v = visible;
            if (y < 0 || i >= v.size())
                return;
            JCOutlinerNode node = v.elementAt(i);
            int boxX = LEFT + depth(node) * INDENT;
            if (node instanceof JCOutlinerFolderNode && styleOf(node).shortcut
                    && x >= boxX - 2 && x < boxX + BOX + 2)
                toggle((JCOutlinerFolderNode) node);
            else if (clicks % 2 == 0)     // a double click; quick repeats count on
                activate(node);
            else
                select(node);
        }

        public void update(Graphics g) {
            paint(g);
        }

        public void paint(Graphics g) {
            Dimension d = getSize();
            g.setColor(getBackground());
            g.fillRect(0, 0, d.width, d.height);
            g.setFont(rowFont());
            FontMetrics fm = g.getFontMetrics();
            int rh = fm.getHeight() + 2;
            Vector<JCOutlinerNode> v = visible;
            for (int i = top; i < v.size() && (i - top) * rh < d.height; i++) {
                JCOutlinerNode node = v.elementAt(i);
                JCOutlinerNodeStyle style = styleOf(node);
                int y = (i - top) * rh;
                int x = LEFT + depth(node) * INDENT;
                if (node instanceof JCOutlinerFolderNode && style.shortcut) {
                    int by = y + (rh - BOX) / 2;
                    g.setColor(Color.gray);
                    g.drawRect(x, by, BOX - 1, BOX - 1);
                    g.setColor(Color.black);
                    g.drawLine(x + 2, by + BOX / 2, x + BOX - 3, by + BOX / 2);
                    if (((JCOutlinerFolderNode) node).state == 1)
                        g.drawLine(x + BOX / 2, by + 2, x + BOX / 2, by + BOX - 3);
                }
                x += BOX + 4;
                Image icon = style.itemIcon;
                if (!(node instanceof JCOutlinerFolderNode) && icon != null) {
                    g.drawImage(icon, x, y + (rh - icon.getHeight(this)) / 2, this);
                    x += icon.getWidth(this) + 3;
                }
                String s = node.label == null ? "" : node.label.toString();
                if (node == selected) {
                    g.setColor(SELECTED_BG);
                    g.fillRect(x - 2, y, fm.stringWidth(s) + 4, rh);
                    g.setColor(Color.white);
                } else {
                    g.setColor(getForeground());
                }
                g.drawString(s, x, y + 1 + fm.getAscent());
            }
        }
    }
}
