package jedi;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Stand-in for the outside jedi library's GlasUtils, which can't be had: only filter3D, which
 * ExtWindow.setImage calls. It shades a window-sized background to a raised glass look, lighter
 * towards the top left and darker towards the bottom right edge.
 */
public class GlasUtils {

    public static Image filter3D(Component c, Image img) {
        final int w = Math.max(1, img.getWidth(c)), h = Math.max(1, img.getHeight(c));
        RGBImageFilter f = new RGBImageFilter() {
            public int filterRGB(int x, int y, int rgb) {
                // +48 at the top left corner down to -48 at the bottom right one
                int d = 48 - 48 * x / w - 48 * y / h;
                int r = Math.max(0, Math.min(255, (rgb >> 16 & 0xff) + d));
                int g = Math.max(0, Math.min(255, (rgb >> 8 & 0xff) + d));
                int b = Math.max(0, Math.min(255, (rgb & 0xff) + d));
                return (rgb & 0xff000000) | (r << 16) | (g << 8) | b;
            }
        };
        return c.createImage(new FilteredImageSource(img.getSource(), f));
    }
}
