/*
 * Reads two space-separated words with jr, then checks that at end of stream jr gives null,
 * readQuoted gives an empty string and nothing is pushed back.
 */
package auto.util.io;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.PushbackInputStream;
import org.junit.Test;

public class TextUtilsTest {
	@Test
	public void endOfStreamIsNotPushedBackAsACharacter() throws Exception {
		PushbackInputStream pis = new PushbackInputStream(new ByteArrayInputStream("a b".getBytes()));
		assertEquals("a", TextUtils.jr(pis));
		assertEquals("b", TextUtils.jr(pis));
		assertNull(TextUtils.jr(pis));
		assertEquals("", TextUtils.readQuoted(pis));
		// -1 shows the end of the stream was not pushed back as a byte.
		assertEquals(-1, pis.read());
	}
}
