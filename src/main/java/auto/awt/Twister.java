/*
 * Animates ten dots on a small canvas from a background thread, each dot following a sine/cosine
 * path and coloured by a depth value. start launches the loop, which repeatedly advances positions
 * in calc and paints them straight onto the canvas. stop clears the flag, so the loop ends and the
 * canvas is repainted blank.
 */
package auto.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class Twister extends Canvas implements Runnable {
    volatile boolean running = false;
    class Teil {
        double t = 0.0d;
        int x = 0;
        int y = 0;
        int z = 0;
        Teil() {
            t = Math.random()*5;
        }
    }
    Vector teil = new Vector();
    Color[] cola;
    public Twister(int r, int g, int b) {
        // Gradient of 256 shades from black to the given colour; entry i has channel values
        // i*r/255, i*g/255 and i*b/255.
        cola = new Color[256];
        for (int i = 0; i < cola.length; i++) {
            cola[i] = new Color(i*r/(cola.length-1),i*g/(cola.length-1),i*b/(cola.length-1));
        }
        for (int i = 0; i < 10; i++)
            teil.addElement(new Teil());
    }
    public Twister() {
        this(255, 0, 0);
    }
    public void start() {
        if (running)
            return;
        running = true;
        new Thread(this) {
            public String toString() {return "Twister";}
        }.start();
        repaint();
    }

    public synchronized void run() {
        while (running) {
            calc();
            try {
                // Paints directly through getGraphics instead of waiting for the event queue; any
                // exception, including an interrupt during sleep, ends the loop.
                repaint2();
                Thread.sleep(10);
            } catch (Exception e) {
                running = false;
				return;
            }
        }
    }

    void repaint2() {
		if (!isShowing())
			return;
        Graphics g = getGraphics();
        paint(g);
        g.dispose();
    }

    public Dimension getPreferredSize() {
        return new Dimension(25, 25);
    }

    public void stop() {
        running = false;
        repaint();
    }
    void calc() {
        Point center = new Point(this.getSize().width/2-2, this.getSize().height/2-2);
        for (int i = 0; i < teil.size(); i++) {
            Teil t = (Teil)teil.elementAt(i);
            t.x = (int)(Math.sin(t.t*3)*center.x);
            // z spans 0 to 254, always a valid index into cola, so a dot is brightest where
            // cos(3t) is 1.
            t.z = 127+(int)(Math.cos(t.t*3)*127);
            t.y = (int)(Math.cos(t.t)*center.y);
            t.t+=.1*Math.random();
        }

    }
    public void paint(Graphics g) {
        g.setColor(getBackground());
        Dimension d = getSize();
        g.fillRect(0,0,d.width,d.height);
        if (!running)
            return;
        g.translate(d.width/2,d.height/2);
        for (int i = 0; i < teil.size(); i++) {
            Teil t = (Teil)teil.elementAt(i);
            g.setColor(cola[t.z%256]);
            g.fillRect(t.x-2,t.y-2,4,4);
        }
    }
}
