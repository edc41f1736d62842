/*
 * Drives DataTextField options (date, maxlength, numeric) through its key and text handlers on a
 * visible frame and checks the shown and parsed text.
 */
package auto.awt;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.Locale;
import org.junit.Test;

public class DataTextFieldTest {
	static Frame frame = new Frame();

	/**
	 * Clearing the frame first leaves the new field as its only child, and packing and showing it
	 * gives the field a real peer before text is set.
	 */
	static DataTextField field(String options) {
		DataTextField f = new DataTextField("", 10);
		f.setOptions(options);
		frame.removeAll();
		frame.add(f);
		frame.pack();
		frame.setVisible(true);
		return f;
	}

	/**
	 * Calls keyPressed directly with VK_UNDEFINED, so only the character decides what happens, and
	 * no event queue is involved.
	 */
	static void type(DataTextField f, String s) {
		for (int i = 0; i < s.length(); i++)
			f.keyPressed(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, s.charAt(i)));
	}

	@Test
	public void emptyDateUsesTheLocaleSeparatorOutsideAContainer() {
		// The default locale is global to the JVM, so it is restored in finally to keep it from
		// affecting the other tests.
		Locale old = Locale.getDefault();
		Locale.setDefault(Locale.US);
		try {
			DataTextField f = field("date");
			assertEquals("//", f.getText());
			assertEquals("00000000", f.getParsedText());
			// The parsed form is year, month and day digits, and under the US locale the field
			// shows them as month/day/year.
			f.setParsedText("20261212");
			assertEquals("12/12/2026", f.getText());
		} finally {
			Locale.setDefault(old);
		}
	}

	@Test
	public void typingPastMaxlengthKeepsTheStart() {
		DataTextField f = field("maxlength=5");
		type(f, "abcdefgh");
		assertTrue(f.getText(), f.getText().startsWith("abcd"));
		assertEquals(5, f.getText().length());
	}

	@Test
	public void numericFieldDropsEveryLetter() {
		DataTextField f = field("numeric");
		f.setText("1ab2");
		f.textValueChanged(null);
		assertEquals("12", f.getText());
	}

	@Test
	public void dateFieldDropsTheDigitTooManyAndKeepsTheCentury() {
		Locale old = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			DataTextField f = field("date");
			// Eleven characters with the caret at the end: the extra year digit is dropped, which
			// leaves ten characters.
			f.setText("12.03.20261");
			f.setCaretPosition(11);
			f.textValueChanged(null);
			assertEquals("12.03.2026", f.getText());
			f.setText("12.03.26");
			// The century is the current year divided by 100, and it is prefixed to the two digit
			// year, so "12.03.26" parses as century + "26" + "03" + "12".
			int century = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) / 100;
			assertEquals(century + "260312", f.getParsedText());
		} finally {
			Locale.setDefault(old);
		}
	}
}
