/*
 * Console panel that can show a logo image until stopLogo is called. The image is created on the
 * first reshape, once the panel size is known, and the logo's go is then started. paint and update
 * draw that image, use normal Panel painting once it is absent or stopped, and fill the panel gray
 * while the console's _startingApplet flag is set.
 */
package com.soltevo.console;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class FilerConsoleRightPanel extends Panel {
    NetAppLogo _logo;
    boolean _logodone = false;
    Image _logoimage;
    FilerConsole _c;
    public FilerConsoleRightPanel(FilerConsole c, boolean doLogo) {
        _c = c;
        if (doLogo) {
            _logo = new NetAppLogo(this, _c._rightLogo, _c._leftLogo, _c._networkLogo, _c._applianceLogo, "Double-click the desired task in the list to the left.", _c._boldFont);
        }
    }

    public void stopLogo() {
        // Once set, _logodone keeps paint and update on normal painting and stops reshape from
        // building another image; nothing in this class clears it.
        _logoimage = null;
        _logodone = true;
    }

    public synchronized void paint(Graphics g) {
        // While the console is starting an applet, the panel is only filled with gray and neither
        // the logo nor child painting runs.
        if (_c._startingApplet) {
            Dimension sz = size();
            g.setColor(FilerConsole.bgGray);
            g.fillRect(0, 0, sz.width, sz.height);
            return;
        }
        if (_logoimage == null || _logodone)
            super.paint(g);
        else {
            g.drawImage(_logoimage, 0, 0, this);
        }
    }

    public synchronized void repaint() {
        super.repaint();
    }
    public synchronized void update(Graphics g) {
        if (_c._startingApplet) {
            Dimension sz = size();
            g.setColor(FilerConsole.bgGray);
            g.fillRect(0, 0, sz.width, sz.height);
            return;
        }
        if (_logoimage == null || _logodone)
            try {
                // A NoSuchMethodError from the superclass update is swallowed, so painting
                // continues.
                super.update(g);
            } catch (NoSuchMethodError nsme) {
                // ignored
            }
        else
            g.drawImage(_logoimage, 0, 0, this);
    }

    public void reshape(int x, int y, int w, int h) {
        // The image is built only at the first reshape that succeeds; later size changes keep it.
        // If createImage returns null, go is not called and the next reshape tries again.
        if (_logo != null && !_logodone && _logoimage == null) {
            _logoimage = _logo.createImage(new Dimension(w, h));
            if (_logoimage != null)
                _logo.go();
        }
        super.reshape(x, y, w, h);
    }
}
