package auto.awt;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.event.KeyEvent;
import org.junit.Test;

/**
 * Checks that HotKey survives its own text form and matches named keys by key code rather than by
 * character.
 */
public class HotKeyTest {
	static KeyEvent press(int code, char c) {
		return new KeyEvent(new Button(), KeyEvent.KEY_PRESSED, 0, 0, code, c);
	}

	@Test
	public void enterKeySurvivesItsText() {
		HotKey hk = new HotKey(new HotKey("enter").toString());
		assertTrue(hk.equals(press(KeyEvent.VK_ENTER, '\n')));
	}

	@Test
	public void namedKeyIsNotTypedByACharacterOfTheSameCode() {
		HotKey right = new HotKey("right");
		// The apostrophe has the same value as VK_RIGHT, so a typed character must not match a
		// named key.
		assertFalse(right.equals(press(KeyEvent.VK_QUOTE, '\'')));
		assertTrue(right.equals(press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED)));
		assertTrue(new HotKey("s").equals(press(KeyEvent.VK_S, 's')));
	}

	@Test
	public void captionEndingInTheMarkerKeepsIt() {
		// A trailing "&" has no letter after it to mark, so the caption keeps it.
		assertEquals("Save&", new ExtButton("Save&").getText());
	}
}
