/*
 * Plays a splash animation into an offscreen image: four images fly in from the panel's corners to
 * a cluster, slide up together, and then a caption is drawn centred beneath them. createImage
 * builds the buffer once, sized by the first Dimension it receives. run, on the thread started by
 * go, draws into that buffer and repaints the panel after each drawn frame. The buffer
 * (_offscreen) and its size (_sz) are shared, so createImage must have been called before run gets
 * past its first loop, which draws nothing while the buffer is null.
 */
package com.soltevo.console;

import com.soltevo.util.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Rectangle;

public class NetAppLogo implements Runnable {
	Image images[];

	Image _imgscreen;
	Graphics _offscreen;
	Panel _panel;
	Color _bg = Color.white;
	String _final;

	Dimension _sz;
	Font _font;

   	public NetAppLogo(Panel p, Image end, Image lower, Image middle, Image upper, String s, Font f) {
   		_panel = p;
		_font = f;
   		_final = s;
		images = new Image[4];
   		images[0] = end;   
   		images[1] = lower;
   		images[2] = middle;
   		images[3] = upper;
   	}

	public void go() {
		if ( Debug.isOn )
			Debug.println("NetAppLogo.go() called!");
		try {
			(new Thread(this)).start();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Only the first call allocates; later calls return the same image whatever size they pass,
	 * and a null from the panel leaves both fields null so the next call tries again.
	 */
	public synchronized Image createImage(Dimension d) {
		if ( Debug.isOn )
			Debug.println("createImage(sz="+d+" _panel="+_panel+")");
		if ( _imgscreen == null ) {
			_sz = d;
			_imgscreen = _panel.createImage(_sz.width, _sz.height);
			if ( _imgscreen == null ) {
				if ( Debug.isOn )
					Debug.println("_panel.createImage() returned null?");
			}
			else {
				_offscreen = _imgscreen.getGraphics();
				_offscreen.setColor(_bg);
				_offscreen.fillRect(0,0,d.width, d.height);
				if ( Debug.isOn )
					Debug.println("_panel.createImage() returned non-null _imgscreen="+_imgscreen);
			}
		}

		return _imgscreen;
	}
		

	public void run() {
		int l;

		int widths[] = new int[4];
		int heights[] = new int[4];

		MediaTracker mt = new MediaTracker(_panel);
		for (int i=0;i<4;i++ ) 
			mt.addImage(images[i],i);
		// Waits on each image in turn so that getWidth and getHeight return loaded sizes; an
		// interrupt is printed and the size is read anyway.
		for (int i=0;i<4;i++) {
			try {
				mt.waitForID(i);
			}
			catch ( InterruptedException e ) {
				System.out.println("interrupted e="+e);
			}
			widths[i] = images[i].getWidth(null);
			heights[i] = images[i].getHeight(null);
		}

		try { 
			Thread.currentThread().sleep(1500); 
		} catch (Exception e) {}

		Rectangle bounds =_panel.bounds();
		int sx[] = new int[4];
		int sy[] = new int[4];
		int oldx[] = new int[4];
		int oldy[] = new int[4];
		int ex[] = new int[4];
		int ey[] = new int[4];


		int ox = bounds.width/2;
		int oy = bounds.height/2;

		int size = 225;

		int xoff = 160;
		int yoff = 100;
		int y=0;

		// these are the determinations of starting points...
		sx[0] = bounds.width;   
		sy[0] = -20;
		// End points are offsets from the panel centre: for a 600x400 panel, ox=300 and oy=200, so
		// images 0 and 1 end at (235,150), image 2 at (135,250) and image 3 at (285,250).
		ex[0] = ( ox - size ) + xoff ;
		ey[0] = ( oy - 150 ) + yoff ;

		sx[1] = -40; 
		sy[1] = bounds.height+20; 
		ex[1] = ( ox - size ) + xoff ;
		ey[1] = ( oy - 150 ) + yoff ;

		sx[2] = 0; 
		sy[2] = 0; 
		ex[2] = ( ox - size ) + xoff + -100; 
		ey[2] = ( oy - 150 ) + yoff + 100;
		
		sx[3] = bounds.width; 
		sy[3] = bounds.height; 
		ex[3] = ( ox - size ) + xoff + 50; 
		ey[3] = ( oy - 150 ) + yoff + 100;
		
		// A negative old x skips the erase, so these values keep the first frame from blanking
		// anything.
		for (int i=0 ; i < 4 ; i++ ) {
			oldy[i] = -1;
			oldx[i] = -1;
		}

   		int delay = 90; // msec. (i.e., # of msec to delay)
   		int i;

   		int incr = 20;
   		int last = incr;
   		for ( i=0; i <= last; i++) {
   			try {
   				Thread.currentThread().sleep(delay);
   			} 
   			catch (Exception e) {}

			if ( _offscreen == null )
				;
			else {	
				_offscreen.setColor(_bg);
				// Painting the background over each image's previous rectangle removes the last
				// frame; without it the moving images would leave trails.
				for ( int j=0; j < 4 ; j++) {
					if ( oldx[j] >= 0 ) {
   		   				_offscreen.fillRect(oldx[j],oldy[j],widths[j],heights[j]);
					}
				}

				// Linear interpolation over 21 frames: at i=10, f=0.5, so image 0 going from x=600
				// to 235 is drawn at 600+(int)(-182.5)=418.
				float f = ((float)i) / ((float) last);
				for (int j=0;j < 4; j++) {
					l = sx[j] + (int ) ( ( (ex[j] - sx[j]))  * f );
                   			y = sy[j] + (int ) ( ( (ey[j] - sy[j]))  * f );
					_offscreen.drawImage(images[j] , l, y, _panel );
					oldx[j] = l;
					oldy[j] = y;

				} // for
				_panel.repaint();
			}
   		}
	
		

		// now slide 'em up.


		for (int j=0;j < 4; j++) {
			// The second phase starts where the first ended and moves each image 75 pixels
			// straight up over 11 frames.
			sx[j] = ex[j];
			sy[j] = ey[j];
			ey[j] = ey[j] - 75;
		}

		try {
			Thread.currentThread().sleep(1000);
		} catch (Exception e) {}


		last = 10;
   		for ( i=0; i <= last; i++) {
   			try {
   				Thread.currentThread().sleep(delay);
   			} 
   			catch (Exception e) {}

			_offscreen.setColor(_bg);
			for ( int j=0; j < 4 ; j++) {
				if ( oldx[j] >= 0 ) {
   		   			_offscreen.fillRect(oldx[j],oldy[j],widths[j],heights[j]);
				}
			}

			float f = ((float)i) / ((float) last);
			for (int j=0;j < 4; j++) {
				l = sx[j] + (int ) ( ( (ex[j] - sx[j]))  * f );
                   		y = sy[j] + (int ) ( ( (ey[j] - sy[j]))  * f );
				_offscreen.drawImage(images[j] , l, y, _panel );
				oldx[j] = l;
				oldy[j] = y;
			} // for
			_panel.repaint();
   		}	

		_offscreen.setColor(Color.black);
		FontMetrics metrics = _panel.getFontMetrics(_font);
		l = metrics.stringWidth(_final);
		_offscreen.setFont(_font);
		// The caption is centred horizontally in the size given to createImage, with its baseline
		// at three quarters of the height.
		_offscreen.drawString(_final, (_sz.width - l)/2 , 3 * _sz.height / 4);
		_panel.repaint();

		try {
			Thread.currentThread().sleep(2000);
		} catch (Exception e) {}
		
		_panel.layout();
	}
}
