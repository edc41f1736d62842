/*
 * Darkens each channel by cubing it on a 0–255 scale, then blends it d percent toward (rf, gf, bf)
 * and makes the pixel opaque; the result depends only on the color, so palettes can be filtered
 * directly.
 */
package auto.awt.teim;

import java.awt.image.RGBImageFilter;

class ColorBlendFilter extends RGBImageFilter
{
    int rf = 0;
    int gf = 0;
    int bf = 0;
    int d = 50;

    public ColorBlendFilter(int rf, int gf, int bf, int d){
        super();
        this.rf = rf;
        this.gf = gf;
        this.bf = bf;
        this.d = d;
        canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb) {
          int r = rgb >> 16 & 0xff;
          int g = rgb >>  8 & 0xff;
          int b = rgb & 0xff;
          // Example: 128 becomes 128³/65025 = 32; with d 60 and rf 0 the blend gives 40·32/100 =
          // 12.
          r = r * r * r / (255 * 255);
          g = g * g * g / (255 * 255);
          b = b * b * b / (255 * 255);

          r = ((100 - d) *  r + d * rf) / 100;
          g = ((100 - d) *  g + d * gf) / 100;
          b = ((100 - d) *  b + d * bf) / 100;

          return 0xff000000 | (r << 16) | (g << 8) | b;
    }
}
