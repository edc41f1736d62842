package auto.awt.teim;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Grafik
 */
public class Img extends Obj{

    /** gibt das Bild an */
    public Image image;

    /* skalierungs Faktor des Bildes (1.0 hat skalierung des Originals) */
    public float scale = 1.0f;

    /**
     * erzeigt ein Teim-Bild
     */
    public Img(Image image, Teim teim, int x, int y, int w, int h){
        this.image = image;
        this.teim = teim;

        this.x = x;
        this.y = y;

        this.w = w;
        this.h = h;

    }

    /**
     * erzeigt ein Teim-Bild mit scaling
     */
    public Img(Image image, Teim teim, int x, int y, int w, int h, float scale){
        this.image = image;
        this.teim = teim;
        this.scale = scale;

        this.x = x;
        this.y = y;

        // Size is stored already scaled, e.g. 64 by 0.5 gives 32; fractions are truncated.
        this.w = (int)(w * scale);
        this.h = (int)(h * scale);

    }

    /**
     * erzeigt ein Img-Objekt
     */
    public Img(Image image, Teim teim, int x, int y){
        // Width and height may be -1 if the image is not loaded yet.
        this(image, teim, x, y,
            image.getWidth(teim), image.getHeight(teim));

    }

    /**
     * erzeigt ein Img-Objekt
     */
    public Img(Image image, Teim teim, int x, int y, float scale){
        this(image, teim, x, y,
            image.getWidth(teim), image.getHeight(teim), scale);

    }

    /**
     * gibt das Bild aus
     * @param g Grafik
     * @param ax x-Pos
     * @param ay y-Pos
     */
    public void paint(Graphics g, int ax, int ay){

        // Draws at the given absolute position, stretched to w by h; the x and y fields are not
        // used here.
        g.drawImage(image, ax, ay, w, h, teim);

    }
}
