/*
 * Lists the .gif and .jpg files of a directory in a grid, calling addCol twice to set up its
 * columns, with each file drawn as a thumbnail beside its name. setPath refills the cells with
 * ImgCell entries, posts a "counted" event and starts an ImageLoadThread. That thread walks the
 * cells row by row, loads each image into its cell and repaints, posting "start" and "stop" events
 * around the walk. update double-buffers the drawing.
 */
package auto.awt;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FilenameFilter;

public class ImageFileGrid extends ExtGrid {

  Filter f=new Filter();
  String path="";
  ImageLoadThread thread=null;
  Image dbImage;
  public int imageCount=0;

  class Filter implements FilenameFilter {
    public boolean accept(File dir,String name) {
      if (name.toLowerCase().endsWith(".gif")) return true;
      if (name.toLowerCase().endsWith(".jpg")) return true;
      return false;
      }
    }

  class ImgCell {
    Image img;
    String fn;
    public ImgCell(String s) {fn=s;img=null;}
    }

  /**
   * Returns the file name of the current cell rather than the ImgCell holding it.
   */
  public Object getCell() {
    return ((ImgCell)super.getCell()).fn;
    }

  // Loads the thumbnails cell by cell, row-wise, in the background
  static class ImageLoadThread extends Thread {
    Point pos;
    private final ImageFileGrid grid;

    ImageLoadThread(ImageFileGrid grid) {
      this.grid = grid;
      pos=new Point(0,0);
      }

    public void run() {
      grid.processEvent(new ActionEvent(grid,0,"start"));
      while(true) {
        // With two columns the walk visits (0,0), (1,0), (0,1), (1,1) and so on, posting "stop" at
        // the first position that yields no cell.
        ImgCell ic=(ImgCell)grid.getCell(pos.x,pos.y);
        if (ic==null) {
          grid.processEvent(new ActionEvent(grid,0,"stop"));
          return;
          }
        ic.img=ImageManager.getImage(grid.path+"/"+ic.fn,grid,5000);
        grid.repaint();
        pos.x++;
        if (pos.x==grid.cols.size()) {
          pos.x=0;
          pos.y++;
          }
        }
      }
    }

  public int getCellHeight(FontMetrics fm) {
    return 50;
    }

  public ImageFileGrid() {
    setBackground(SystemColor.window);
    addCol();addCol();
    }

  public void setPath(String path) {
    clear();
    // Stops the loader of the previous directory so it no longer fills cells of the cleared grid.
    if ((thread!=null)&&(thread.isAlive())) thread.stop();
    // Where user.home starts with "/", a relative path gets a leading slash, so "tmp/pics" becomes
    // "/tmp/pics".
    if (System.getProperty("user.home").startsWith("/")&
        !path.startsWith("/")) path="/"+path;
    this.path=path;
    File fa=new File(path);
    String fl[]=fa.list(f);
    // File.list gives null when the path is not a readable directory; that case is treated as an
    // empty listing.
    if (fl==null) fl=new String[0];
    if (fl.length==0) setBackground(SystemColor.control);
    else setBackground(SystemColor.window);
    imageCount=fl.length;
    processEvent(new ActionEvent(this,0,"counted"));
    for(int i=0;i<fl.length;i++) data(new ImgCell(fl[i]));
    thread=new ImageLoadThread(this);
    thread.start();
    if (parentSP!=null) if (parentSP.isShowing()) parentSP.doLayout();
    }
  
  /**
   * The off-screen image is reused unless the size changed; it is cleared to the background,
   * painted and then copied to the screen in one step.
   */
  public void update(Graphics g) {
    boolean b=true;
    if (dbImage!=null)
        b=(dbImage.getWidth(this)!=getSize().width)|
          (dbImage.getHeight(this)!=getSize().height);
    if (b) dbImage=createImage(getSize().width,getSize().height);
    Graphics g2=dbImage.getGraphics();
    g2.setColor(getBackground());
    g2.fillRect(0,0,getSize().width,getSize().height);
    g2.setColor(getForeground());
    paint(g2);
    g.drawImage(dbImage,0,0,this);
    g2.dispose();
    }

  public void drawCell(Object c,Graphics g,Rectangle cr,Point pos
      ,FontMetrics fm) {
    ImgCell ic=(ImgCell)c;
    // The thumbnail is a square of the cell height minus 2, and the name starts 5 pixels to its
    // right; in a 50-pixel cell that is a 48x48 image with the text at x+55.
    if (ic.img!=null)
        g.drawImage(ic.img,cr.x+1,cr.y+1,cr.height-2,cr.height-2,this);
    g.drawString(ic.fn,cr.x+cr.height+5,cr.y+fm.getAscent());
    }

}
