package auto.awt;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.io.File;
import java.util.Vector;

/** ImageManager laedt und liefert Bilder aus Dateien oder aus dem classPath.
 * ImageManager puffert Bilder. Keys sind die Namen der Bilder, ein Bild wird maximal einmal von
 * ImageManager geholt.
 */

public class ImageManager {
   /** Array mit Bildern. */
   static Vector imV = new Vector(5,5);
   /** Array mit Bildernamen. */
   static Vector fnV = new Vector(5,5);
   /** Mit der aktuellen Objektreferenz laedt ImageManager Bilder aus dem classPath. */
   static ImageManager imageManager = new ImageManager();
   static final boolean DEBUG = false;
   /**
    * getImage liefert das Bild fileName.
    */
   public static Image getImage(String fn,Component co) {
      Image im = getImage(fn);
      if (im==null) return null;
      try {
         // Blocks the calling thread until the image is fully prepared or has failed to load.
         while (!co.prepareImage(im,co) && (co.checkImage(im,co) & (ImageObserver.ERROR|ImageObserver.ABORT)) == 0) {
            Thread.sleep(50);
         }
      } catch (Exception e) {
         // Any interruption ends the wait and hands back the image, possibly only partly loaded.
         return im; }
      return im;
   }
   /**
    * getImage liefert das Bild fileName. Dies wird so lange geladen solange es geht 
    * oder bis TimeOut erreicht ist.
    */
   public static Image getImage(String fn, Component co,int TimeOut) {
	  Image im = ImageManager.getImage(fn);
	  if(im==null)return null;
	  while(!(co.prepareImage(im,co))) {
		 try {
				Thread.sleep(50);
			    // Each 50 ms sleep is charged against the budget, e.g. TimeOut 200 allows about
			    // five polls before giving up.
			    TimeOut=TimeOut-50;
				if(TimeOut<0) break;
			} catch (Exception e) {
		   
		 }
	  }
      // After a timeout the image is still returned, so callers may get one that is not fully
      // loaded.
      return im;
   }
   /** getImage liefert das Bild fileName. */
   public static Image getImage(String fn) {
      // Linear search by name; fnV and imV stay index-aligned, so entry i of one always belongs to
      // entry i of the other.
      for (int i=0;i<fnV.size();i++)
         if (fn.equals(fnV.elementAt(i)))
            return (Image) imV.elementAt(i);
      Image im = null;
      try {
            File fi = new File(fn);
            // A file on disk takes precedence over a classPath resource of the same name.
            if (fi.exists()) im = Utils.defaultToolkit.getImage(fn);
         } catch (Exception e) { }
      try {
         // The resource path is made absolute with a leading slash so it is resolved from the
         // classPath root rather than this package.
         if (im==null && imageManager.getClass().getResourceAsStream("/"+fn)!=null)
            im = Utils.defaultToolkit.createImage((ImageProducer)
                 imageManager.getClass().getResource("/"+fn).getContent());
      } catch (Exception e) { im=null;
	  }
      // Failed loads are not cached, so the next call for the same name tries again.
      if (im==null) return null;
      // Name and image are appended together to keep both vectors aligned.
      fnV.addElement(fn);
      imV.addElement(im);
      return im;
   }		
}
