package auto.awt.teim;

import java.awt.Color;
import java.awt.Graphics;

/**
 * gefuelltes Rechteck
 */
public class Rect extends Obj{

    /** Farbe des Rechtecks */
    public Color col;

    /**
     * erzeugt ein Rechteck
     */
    public Rect(Color col, int x, int y, int w, int h){
        // The colour is set on the Graphics anew on each paint.
        this.col = col;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    /**
     * gibt das Rechteck aus
     * @param g Grafik
     * @param ax x-Pos
     * @param ay y-Pos
     */
    public void paint(Graphics g, int ax, int ay){
        g.setColor(col);
        // Drawn at the position passed in, not at the stored x and y.
        g.fillRect(ax, ay, w, h);
    }
}
