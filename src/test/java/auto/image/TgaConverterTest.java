package auto.image;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import org.junit.Test;

public class TgaConverterTest {
	@Test
	public void topLeftOriginWithAnIdFieldKeepsTheRowOrder() throws Exception {
		// ID "ab", type 2, 1x2 pixels of 24 bits, flag 0x20: the first row is the top one
		byte[] tga = { 2, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 2, 0, 24, 0x20, 'a', 'b',
			0, 0, (byte) 255, (byte) 255, 0, 0 };
		Image img = TgaConverter.load(new ByteArrayInputStream(tga), new Canvas());
		int[] pix = new int[2];
		new PixelGrabber(img, 0, 0, 1, 2, pix, 0, 1).grabPixels();
		// TGA stores each pixel as blue, green, red, so the bytes 0, 0, 255 give red, read back
		// fully opaque.
		assertEquals(0xFFFF0000, pix[0]);
		assertEquals(0xFF0000FF, pix[1]);
	}
}
