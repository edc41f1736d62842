/*
 * Fills the whole Teim with a random shade of red on each paint, while a thread requests a repaint
 * every 100 ms when the Teim is showing.
 */
package auto.awt.teim.bg;

import auto.awt.teim.Teim;
import auto.awt.teim.TeimBgAble;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Simple example for a Teim's background
 */
public final class Simple implements TeimBgAble, Runnable  {
    Teim teim;

    public Simple(Teim teim) {
        this.teim = teim;
        new Thread(this).start();
    }

    public void run() {
        while(true) {
            try{Thread.sleep(100);}catch(Exception e) {}
            if(teim.isShowing()) {
                teim.repaint();
            }
        }
    }

    public void draw(Graphics g) {
        Dimension size = teim.getSize();
        // The random product is truncated, so red ranges from 0 to 254.
        g.setColor(teim.getCol((int) (Math.random() * 255), 0, 0));
        g.fillRect(0,0,size.width,size.height);
    }
}
