/*
 * Checks that releasing Enter in an ExtComboBox that has items but no selection leaves its text
 * unchanged.
 */
package auto.awt;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import org.junit.Test;

public class ExtComboBoxTest {
	@Test
	public void enterWithNothingSelectedKeepsTheText() {
		ExtComboBox c = new ExtComboBox("Test");
		c.addItem("eins");
		c.keyReleased(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		assertEquals("Test", c.getText());
	}
}
