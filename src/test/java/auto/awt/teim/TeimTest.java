package auto.awt.teim;

import static org.junit.Assert.*;

import auto.awt.ExtScrollPane;
import auto.awt.Utils;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

/**
 * Checks that TeimEditor saves text with quotes and backslashes escaped, and that dragging without
 * a scroll pane keeps the horizontal offset.
 */
public class TeimTest {
	@Test
	public void editorSavesQuotesAndBackslashesEscaped() throws Exception {
		Teim t = new Teim();
		ExtScrollPane esp = TeimUtils.showWindow(t, null);
		TeimUtils.appendText("say \"hi\" c:\\x", t, esp, Color.white, new Font("Dialog", 0, 11));
		TeimEditor te = new TeimEditor(t);
		te.start(esp);
		te.setFn("teimtest.m.txt");
		// Fires the Save button's action as a click would.
		te.actionPerformed(new ActionEvent(te.saveB, ActionEvent.ACTION_PERFORMED, "Save"));
		Utils.getParentFrame(t).dispose();
		String s = new String(Files.readAllBytes(Paths.get("teimtest.m.txt")));
		// Quotes must be saved as \" and backslashes as \\, and the line ends in \r\n.
		assertTrue(s, s.contains("(tu.appendText \"say \\\"hi\\\" c:\\\\x\r\n\" t esp"));
	}

	@Test
	public void dragWithoutScrollPaneKeepsTheHorizontalOffset() {
		Teim t = new Teim();
		t.setSize(200, 5);
		TeimUtils.appendText("a long line of text that is wider than two hundred pixels", t, null, Color.white, new Font("Dialog", 0, 11));
		// The offset is set by hand because there is no scroll pane to hold it.
		t.gX = -100;
		t.mouseDragged(new MouseEvent(t, MouseEvent.MOUSE_DRAGGED, 0, 0, 50, 2, 1, false));
		assertEquals(-100, t.gX);
	}
}
