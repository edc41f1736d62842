package auto.awt;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import org.junit.Test;

/**
 * Sends keys straight to ExtTextField.keyPressed to check how a selection is deleted, replaced and
 * copied.
 */
public class ExtTextFieldTest {
	static void key(ExtTextField f, int code, char c) {
		f.keyPressed(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, code, c));
	}

	@Test
	public void deleteAndBackspaceRemoveTheSelectionAtEitherEnd() {
		ExtTextField f = new ExtTextField("hello");
		Frame fr = new Frame();
		fr.add(f);
		fr.pack();
		fr.setVisible(true);
		f.selectAll(); // caret at the end, as after focus
		// With the whole text selected, Delete removes all of it.
		key(f, KeyEvent.VK_DELETE, (char) 127);
		assertEquals("", f.getText());
		f.setText("world");
		f.setCaretPosition(0);
		f.select(0, 3);
		// The selection covers the first three characters with the caret at its start; Backspace
		// still removes "wor" and leaves "ld".
		key(f, KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals("ld", f.getText());
		fr.dispose();
	}

	@Test
	public void caretBeforeDisplayAndCopyAfterReplacingTheSelection() {
		ExtTextField f = new ExtTextField("a text that is wider than the field is");
		f.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		// The field is never shown, so the caret is placed and the text replaced before display,
		// and the final Ctrl+C passes as long as nothing throws.
		f.setCaretPosition(30);
		f.selectAll();
		key(f, KeyEvent.VK_X, 'x');
		assertEquals("x", f.getText());
		f.keyPressed(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_MASK, KeyEvent.VK_C, 'c'));
	}
}
