/*
 * Loads one image, turns its pixels into Colors and shows a 100 by 100 window into it as a grid of
 * rectangles scaled to the Teim. While the Teim is showing, a thread moves the window down one
 * pixel every 100 ms. At the image bottom the window returns to the top and moves right by a full
 * width, wrapping to the left edge. The constructor fills ca and the first raster before the
 * thread starts; after that, run updates x, y and d, and draw reads d.
 */
package auto.awt.teim.bg;

import auto.awt.teim.Teim;
import auto.awt.teim.TeimBgAble;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

public class ImgFlow implements TeimBgAble, Runnable, KeyListener {

    int w=100,h=100,x,y,//entire resolution
            iw,ih; //image dimension
    Color[] d=new Color[w*h];
    Teim teim;
    Color[] ca; //image as color array
    Color col = new Color(200,200,150);
    long lastKeyTime = System.currentTimeMillis();

    public void draw(Graphics g) {
        Dimension size = teim.getSize();
        // Adding 1 lets the grid reach the right and bottom edges when the size is not a multiple
        // of 100, e.g. width 250 gives cells 3 wide, 300 pixels in total.
        int REZ_X=size.width/w + 1,
              REZ_Y=size.height/h + 1;
        for(int iy=0; iy<h; iy++)
            for(int ix=0; ix<w; ix++) {
                g.setColor(d[iy*w + ix]);
                g.fillRect(ix*REZ_X,iy*REZ_Y,REZ_X,REZ_Y);
            }
    }

    void makeRaster() {
        for(int iy=0; iy<h; iy++)
            for(int ix=0; ix<w; ix++){
                // Copies rows y..y+h-1 and columns x..x+w-1 of the row-major image, so the image
                // must be at least w by h.
                d[iy*w + ix]=ca[(y+iy)*iw + ix + x];
            }
    }

    public ImgFlow(Teim teim) {

        // Busy-waits until the image is fully loaded or has failed, since width, height and pixels
        // are only valid afterwards.
        Image img = teim.getImg("d:/grafik/ref/151.jpe");
        try{while(!teim.prepareImage(img,teim) && (teim.checkImage(img,teim) & (ImageObserver.ERROR|ImageObserver.ABORT))==0) Thread.sleep(50);}catch(Exception e) {e.printStackTrace();}
        iw = img.getWidth(teim);
        ih = img.getHeight(teim);
        int[] ia = new int[iw*ih];
        PixelGrabber pg = new PixelGrabber(img,0,0,iw,ih,ia,0,iw);
        try{pg.grabPixels();}catch(Exception e) {e.printStackTrace();}
        ca = new Color[ia.length];
        for(int i=ia.length-1;i>=0;i--)  {
            int v=ia[i];
            // Splits the packed RGB value into red, green and blue, dropping alpha.
            ca[i]=teim.getCol((v>>16)&255,(v>>8)&255,v&255);
        }
        // Must follow filling ca; makeRaster does not use teim, which is assigned only afterwards.
        makeRaster();
        this.teim = teim;
        this.teim.addKeyListener(this);
        new Thread(this).start();
    }

    public void keyPressed(KeyEvent e) {lastKeyTime=System.currentTimeMillis();}
    public void keyReleased(KeyEvent e) {}
    public void keyTyped(KeyEvent e) {}

    public void run() {
        while(true) {
            if(teim.isShowing()) {
                y++;
                // y may be at most ih-h, so the window's bottom row stays inside the image.
                if(y>ih -h) {
                    y=0;x+=w;
                    if(x>iw -w) x=0;
                }
                makeRaster();
                teim.repaint();
            }
            try{Thread.sleep(100);}catch(Exception e) {}
        }
    }
}
