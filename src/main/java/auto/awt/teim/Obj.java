package auto.awt.teim;

import java.awt.Graphics;

/**
 * abstrakte Basisklasse für alle Eigenschaften
 */
public abstract class Obj{

    /* x position */
    public int x;

    /* y position */
    public int y;

    /* komplette Breite */
    public int w;

    /* komplette Hoehe */
    public int h;

    /**
     * für interne Verwendung
     */
    protected Teim teim;

    /**
     * Objekt wird ausgegeben
     * @param g Grafik
     * @param absX x-Pos im Bild
     * @param absY y-Pos im Bild
     */
    public abstract void paint(Graphics g, int absX, int absY);

}
