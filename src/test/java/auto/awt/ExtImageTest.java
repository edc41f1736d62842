package auto.awt;

import static org.junit.Assert.*;

import java.io.FileOutputStream;
import org.junit.Test;

/**
 * Checks that ExtImage options survive a round trip and that loading a file that is no image does
 * not block.
 */
public class ExtImageTest {
	@Test
	public void scalingSurvivesTheOptionsRoundTrip() {
		ExtImage a = new ExtImage("none.gif", "scale");
		ExtImage b = new ExtImage("none.gif", a.getOptions());
		assertFalse(b.noscale);
	}

	@Test(timeout = 10000)
	public void aCorruptImageFileEndsTheWait() throws Exception {
		FileOutputStream fo = new FileOutputStream("corrupt.jpg");
		fo.write("no picture".getBytes());
		fo.close();
		// The timeout fails the test if the wait for this non-image content never ends.
		new ExtImage("corrupt.jpg", true);
	}
}
