/*
 * A small stand-in for the outline widget library jclass.bwt, written from the console's calls.
 */
package jclass.bwt;

import java.util.EventListener;

public interface JCActionListener extends EventListener {
    void actionPerformed(JCActionEvent e);
}
