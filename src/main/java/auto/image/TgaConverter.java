package auto.image;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * reads/writes uncompressed 24- and 32-bit .TGAs ..
 */
public class TgaConverter {

  /** image => .TGA */
  public static void save (Image img, String name) {
    Dimension dim = new Dimension(img.getWidth(null), img.getHeight(null));
    int pix[] = new int[dim.width * dim.height];
    PixelGrabber pg = new PixelGrabber(img, 0, 0,
            dim.width, dim.height, pix, 0, dim.width);
    try {
      pg.grabPixels();
    } catch (InterruptedException e) {
      System.err.println("interrupted waiting for pixels!");
      return;
    }
    if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
      System.err.println("image fetch aborted or errored");
      return;
    }
    save(pix, dim.width, dim.height, name);
  }

  /** array of int-pixels (like java.awt.image.PixelGrabber) => .TGA */
  public static void save (int pix[], int w, int h, OutputStream out)
  throws IOException {
    boolean a = false;
    for (int x = pix.length-1; x >= 0; x--) {
      // Any pixel that is not fully opaque switches the whole file to 32 bits, so that alpha is
      // kept.
      int ac = (pix[x] >> 24) & 0xFF;
      if (ac != 0xFF) {
        a = true;
        break;
      }
    }
    out.write(0); // Length of TGA-ID String
    out.write(0); // Colormap-Typ
    out.write(2); // Data-Typ : 2 => RGB
    // Skips the colour map spec (5 bytes) and the x and y origin (4 bytes). Together that is 9
    // bytes.
    for (int i = 0; i < 9; i++)
      out.write(0);
    // TGA stores 16-bit values little-endian, so the width and height must fit in 0..65535.
    write2(out, w);
    write2(out, h);
    out.write(a ? 32 : 24); // Bits per Pixel
    out.write(0); // keine Flags
    // Rows are written bottom-up, which matches the default TGA origin with no flags set. Each
    // pixel is written in the order blue, green, red, then alpha.
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int col = pix[(h - y - 1) * w + x];
        out.write((col >> 0)&0xFF);
        out.write((col >> 8)&0xFF);
        out.write((col >> 16)&0xFF);
        if (a)
          out.write((col >> 24)&0xFF);
      }
    }
  }

  /** array of int-pixels (like java.awt.image.PixelGrabber) => .TGA */
  public static void save (int pix[], int w, int h, String name) {
    try {
      OutputStream str = new BufferedOutputStream(new FileOutputStream(name));
      save(pix, w, h, str);
      str.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /** loads an Image from a TGA-File */
  public static Image load (String name) {
    InputStream str = null;
    try {
      str = new FileInputStream(name);
      return load(str);
    } catch (Exception ex) {
      return null;
    }
  }

  /** like load(String name) except it loads the TGA as a resource
   * via getResourceAsStream:
   */
  public static Image loadResource (String name) {
    System.out.println("tgaconverter.loadresource:" + name);
    try {
      // The resource is resolved relative to this class, so name should be an absolute
      // resource path.
      return load(TgaConverter.class.getResourceAsStream(name));
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  private static void write2 (OutputStream str, int v)
  throws IOException {

    str.write((v >> 0) & 0xFF);
    str.write((v >> 8) & 0xFF);
  }

  private static int read2 (InputStream str)
  throws Exception {

    int v = 0;
    // Assumes that both bytes exist. At end of stream, read returns -1 and the value becomes
    // corrupt.
    v |= str.read() << 0;
    v |= str.read() << 8;
    return v;
  }

  /** loads an Image from an opened InputStream */
  public static Image load (InputStream str)
  throws Exception {
    return load(str, new Frame());
  }

  /** loads an Image from an opened InputStream */
  public static Image load (InputStream str, Component c)
  throws Exception {
    str = new BufferedInputStream(str);
    int idLength = str.read(); // IDLength
    str.read(); // ColorMapTyp
    if (str.read() != 2) // ImageTyp
      throw new Exception("TgaConverter: can only read type-2 tga");
    for (int i = 0; i < 9; i++)
      str.read(); // CMapSpecification
    Dimension dim = new Dimension(read2(str), read2(str));
    if (dim.width < 0 || dim.height < 0
    || (long)dim.width * dim.height > Integer.MAX_VALUE)
      throw new Exception("TgaConverter: invalid image size");
    int bpp = str.read();
    if (bpp != 24
    & bpp != 32)
      throw new Exception("TgaConverter: cant read " + bpp + "-Bit pics !");
    boolean topDown = (str.read() & 0x20) != 0; // Flags: bit 5 set => first row is the top one
    for (int i = 0; i < idLength; i++)
      str.read(); // TGA-ID String
    // rows are collected as they are read, so memory grows with the data present
    int rows[][] = new int[dim.height][];
    for (int y = 0; y < dim.height; y++) {
      int row[] = new int[dim.width];
      for (int x = 0; x < dim.width; x++) {
        // A 24-bit pixel has no alpha byte, so it is given full opacity. A 32-bit pixel takes its
        // alpha from the fourth byte.
        int col = bpp == 24 ? 0xFF << 24 : 0;
        for (int b = 0; b < bpp; b += 8) {
          int c8 = str.read();
          if (c8 < 0)
            throw new Exception("TgaConverter: unexpected end of file");
          col |= c8 << b;
        }
        row[x] = col;
      }
      rows[y] = row;
    }
    str.close();
    int v[] = new int[dim.width * dim.height];
    for (int y = 0; y < dim.height; y++)
      System.arraycopy(rows[y], 0, v, (topDown ? y : dim.height - y - 1) * dim.width, dim.width);
    return c.createImage(new MemoryImageSource(
    dim.width, dim.height, v, 0, dim.width));
  }

}
