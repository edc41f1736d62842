package auto.awt;

import auto.image.TgaConverter;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.ImageObserver;
import java.awt.image.FilteredImageSource;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/** ImagePool laedt Bilder. getImg liefert das Bild. In einem Hashtable werden die geholten Bilder 
 * gepuffert, und zwar mit dem Bildnamen als Key. flushScaledImage hebt ein gezoomtes Bild aus dem Puffer, 
 * beim naechsten Holen wird es neu erzeugt.<br> Das Holen der Bilder geschieht 
 * mit getImg(); getScaledImg() liefert zu einem vorhandenen Bild eine gezoomte Fassung.
 */

public final class ImagePool {
	/**
	 * Holds originals under their name and scaled copies under composite keys built from the scale
	 * or the target size.
	 */
	Hashtable imgH = new Hashtable();
	Component co;
	public ImagePool(Component c) {
		co = c;
	}
	public static Image getResourceImage(String s, Component c) throws Exception {
		InputStream is = c.getClass().getResourceAsStream(s);
		if(s.endsWith("tga")) {
			// TGA resources go to TgaConverter and skip the Toolkit decoding below.
			return TgaConverter.load(is,c);
		}
		Toolkit tk = Toolkit.getDefaultToolkit();
		// Starting buffer of 50000 bytes; it doubles whenever it fills, e.g. a 120000-byte
		// resource grows it to 100000 and then 200000.
		byte b[] = new byte[50000];
		int i = 0;
		int n;
		while((n=is.read(b,i,b.length-i))!=-1) {
			i += n;
			// Puffer voll: vergroessern, damit weitergelesen werden kann
			if(i==b.length) {
				byte[] b2 = new byte[b.length*2];
				System.arraycopy(b,0,b2,0,i);
				b = b2;
			}
		}
		Image img = tk.createImage(b,0,i); 
		// Waits without any timeout until the image is prepared or has failed to decode.
		while(!c.prepareImage(img,c) && (c.checkImage(img,c) & (ImageObserver.ERROR|ImageObserver.ABORT)) == 0) {
			Thread.sleep(50);
		}
		return img;
	}
			
	/**
	* Das Bild mit dem Namen k wird aus einem Puffer abgeholt.
	* Wenn das Bild nicht im Puffer steht, wird es aus dem classPath
	* oder mit Toolkit.getImage gelesen und im Puffer abgelegt.
     * k: Bildformat ist .gif, .jpg oder .tga.
	 */
	public Image getImg(String k, Component c) {
		return getImg(k,null,c);
	}
	/**
	* Das Bild mit dem Namen k wird aus einem Puffer abgeholt.
	* Wenn das Bild nicht im Puffer steht, wird es aus dem classPath
	* oder von der Festplatte geladen.
     * k: Bildformat ist .gif, .jpg oder .tga.
	 */
	public Image getImg(String k) {
		return getImg(k,null,co);
	}
	public Image getImg(String k, InputStream is, Component c) {
		Image img = (Image)imgH.get(k);
		if(img==null) {
			if(is!=null) {
				try {
				// Every format except .tga is decoded by the Toolkit from the buffered bytes.
				if(!k.endsWith(".tga")) {
					// Stream komplett in einen Puffer lesen und daraus das Bild erzeugen
					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					byte[] bini = new byte[10000];
					int r;
					while((r=is.read(bini))>=0) bao.write(bini,0,r);
					bao.close();
					byte[] bb = bao.toByteArray();
					img=Toolkit.getDefaultToolkit().createImage(bb,0,bb.length);
				} else img = TgaConverter.load(is);
				} catch(Exception e) { e.printStackTrace(); }
			} else {
				try  {
					img = getResourceImage("/"+k,c);
				} catch(Exception e) {
					// If the classPath lookup fails, the name is tried as a file name through the
					// Toolkit.
					img = Toolkit.getDefaultToolkit().getImage(k);
				}

			}
			// When a component is given and preparing takes over 5 s, null is returned and nothing
			// is cached, so a later call retries.
			if(c!=null&&!prepareImg(img,c)) return null;
			// Without a component the image is cached unprepared; an image that failed to decode
			// from a stream is not cached.
			if(img==null) return null;
			imgH.put(k,img);
		}
		return img;
	}
	/**
	* Das Bild wird gezwungen geladen und wird 5s gewartet bis es
	* vollstaendig geladen ist.
	*/
	boolean prepareImg(Image img,Component co) {
		int s = 50; int t=0;
		while(!co.prepareImage(img,co)) {
			t+=s;
			// Gives up after about 5000 ms, i.e. roughly 100 polls of 50 ms each.
			if(t>5000) return false;
			try{
				Thread.sleep(s);
			} catch(Exception e) {
			}
		}
		return true;
	}
	/**
	* Ein gescaltes Bild wird im Puffer unter einem eigenen Schluessel gehalten.
	* scale dient als Extra-Schluessel, virtuelles Bild.
 	 */
	public Image getScaledImg(String k, Component c, float scale) {
		// The scale is part of the key, so 0.5 and 1.0 for the same name are cached separately;
		// the odd separator keeps these keys apart from plain image names.
		String virtK = ""+scale+" &%\u00A7 "+k;
		Image img = (Image)imgH.get(virtK);
		if(img!=null) return img;
		// Nochmal wird das Original geholt
		img = getImg(k,null,c);
		if(img==null) return null;
		// At scale 1 the original image object is stored again under the virtual key.
		if(scale!=1f) {
			// Sizes are truncated, e.g. a 101x51 image at 0.5 becomes 50x25.
			AreaAveragingScaleFilter filter = new AreaAveragingScaleFilter((int)(img.getWidth(c)*scale),(int)(img.getHeight(c)*scale));
			img = c.createImage(new FilteredImageSource(img.getSource(), filter));
			prepareImg(img,c);
		}
		imgH.put(virtK,img);
		return img;
	}
		String keyScaledImg(String k,int w, int h) {
			return ""+w+" "+h+" &%\u00A7 "+k;
		}
	/**
	 * ein gezoomtes Bild wird in den Bildpuffer geladen, wenn es noch nicht da ist.
	*/
	public Image getScaledImg(String k, Component c, int w,int h) {
		String virtK = keyScaledImg(k,w,h);
		Image img = (Image)imgH.get(virtK);
		if(img!=null) return img;
		img = getImg(k,null,c);
		if(img==null) return null;
		// The smaller ratio keeps the aspect ratio inside w x h, e.g. 200x100 into 50x50 gives
		// zoom 0.25 and a result of 50x25.
		float zoom =Math.min( ((float)w)/img.getWidth(c),((float)h)/img.getHeight(c));
		AreaAveragingScaleFilter filter = new AreaAveragingScaleFilter((int)(img.getWidth(c)*zoom),(int)(img.getHeight(c)*zoom));
		Image img2 = c.createImage(new FilteredImageSource(img.getSource(), filter));
		if(!prepareImg(img2,c)) return null;
		// The original's pixel data is flushed, but the original stays cached under k and is
		// rebuilt when next drawn.
		img.flush();
		imgH.put(virtK,img2);
		return img2;
	}
	/**
	 * ein gezoomtes Bild wird geflusht entfernt
	 */
	public void flushScaledImage(String k,int w,int h) {
		String virtK = keyScaledImg(k,w,h);
		Image image = (Image)imgH.get(virtK);
		if(image==null) return;
		// Only the cached w x h variant is removed; the original and any scale-keyed copies stay.
		imgH.remove(virtK);
		image.flush();
	}
}
