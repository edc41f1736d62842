package auto.awt.teimfold;

import static org.junit.Assert.*;

import auto.awt.ExtScrollPane;
import auto.awt.fold.Fold;
import auto.awt.teim.Teim;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opens files of several kinds in TeimFold and checks fold structure, open state and cursor
 * through saving, toggling, typing and wrapping. Files are written to a temporary folder and
 * opened with an editor; save writes the document out through edit.save and reads it back as text.
 */
public class TeimFoldTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates the file in the temporary folder and returns its path for open.
	 */
	String write(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		FileWriter fw = new FileWriter(f);
		fw.write(text);
		fw.close();
		return f.getPath();
	}

	/**
	 * The last argument true opens the document with an editor, which the tests use through
	 * tf.edit.
	 */
	static TeimFold open(String fn) {
		Teim t = new Teim();
		ExtScrollPane esp = t.withScrollPane();
		return new TeimFold(t, esp, fn, true);
	}

	@Test
	public void textDocumentKeepsFoldsOpenFoldsAndCursorThroughSaveAndLoad() throws Exception {
		// The <b> and </b> markers make the folds "first" (one, two) and "second" (three), so
		// there are four top folds: top, first, second, end.
		String fn = write("a.t.txt", "top\n<b>first\none\ntwo\n</b><b>second\nthree\n</b>end\n");
		TeimFold tf = open(fn);
		assertEquals(4, tf.fold.fCount());
		assertEquals("first", tf.fold.at(1).title);
		assertEquals("two", tf.fold.at(1).at(1).title);
		tf.toggleFolder(tf.fold.at(2)); // open "second" too
		tf.edit.setCursor(2, 5);        // "three"
		String fn2 = tmp.getRoot() + "/b.t.txt";
		PrintWriter pw = new PrintWriter(new FileWriter(fn2));
		tf.edit.save(fn2, pw);
		pw.close();

		TeimFold tf2 = open(fn2);
		assertEquals(4, tf2.fold.fCount());
		assertEquals("three", tf2.fold.at(2).at(0).title);
		assertTrue(tf2.fold.at(1).open);
		assertTrue(tf2.fold.at(2).open);
		// Reopening must restore the cursor column and line together with the open state of both
		// folds.
		assertEquals(2, tf2.edit.xC);
		assertEquals(5, tf2.edit.yC);
	}

	@Test
	public void cursorStaysOnItsFoldWhenAFoldAboveIsToggled() throws Exception {
		String fn = write("c.t.txt", "<b>first\none\ntwo\n</b>below\nlast\n");
		TeimFold tf = open(fn);
		Fold first = tf.fold.at(0), last = tf.fold.at(2);
		assertTrue(first.open);
		// Puts the cursor at column 1 on the line of "last", which moves up when "first" closes
		// and back down when it opens.
		tf.edit.setCursor(1, tf.getLineNr(last));
		tf.toggleFolder(first);
		assertSame(last, tf.edit.getFold(tf.edit.yC, false));
		tf.toggleFolder(first);
		assertSame(last, tf.edit.getFold(tf.edit.yC, false));
		assertEquals(1, tf.edit.xC);
	}

	@Test
	public void secondOfTwoClosingLinesBelongsToTheOuterFold() throws Exception {
		String fn = write("A.java", "class A {\n  void m() {\n    x();\n  }\n}\n");
		TeimFold tf = open(fn);
		Fold cls = tf.fold.at(0);
		tf.toggleFolder(cls.at(0)); // open the method
		int last = tf.teim.lines.size() - 1;
		// The last line is the class's closing brace; with false it has no fold, and with true its
		// fold lies inside the class.
		assertNull(tf.edit.getFold(last, false));
		assertSame(cls, tf.edit.getFold(last, true).parent);
		tf.edit.setCursor(0, last);
		tf.toggleFolder(cls); // closing the class puts the cursor on its line
		assertEquals(tf.getLineNr(cls), tf.edit.yC);
	}
	@Test
	public void cursorAtTheEndOfAnOpenLivaFoldTitleIsAfterItsLastCharacter() throws Exception {
		String fn = write("s.liva", "(do\n  (out 1)\n)\n");
		TeimFold tf = open(fn);
		int y = tf.getLineNr(tf.fold.at(0));
		// Column 3 is just after "(do" on the title line.
		tf.edit.setCursor(3, y); // after "(do"
		tf.edit.calcCursor(false);
		// gotTi is the index of the title's Text object on the line.
		auto.awt.teim.Text title = (auto.awt.teim.Text)tf.teim.getLine(y).objects.elementAt(tf.env.gotTi);
		// The cursor x must be the title's left edge plus the pixel width of the whole title, with
		// gotPos at its length.
		assertEquals(title.x + title.fm.stringWidth(title.text), tf.edit.cX);
		assertEquals(title.text.length(), tf.env.gotPos);
	}

	/**
	 * Saves through the editor and returns the file's text.
	 */
	static String save(TeimFold tf, String fn) throws Exception {
		PrintWriter pw = new PrintWriter(new FileWriter(fn));
		tf.edit.save(fn, pw);
		pw.close();
		return new String(java.nio.file.Files.readAllBytes(new File(fn).toPath()));
	}

	static void key(TeimFold tf, int code, char c) {
		tf.edit.keyPressed(new java.awt.event.KeyEvent(tf.teim, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, code, c));
	}

	@Test
	public void texTextBeforeAHeadingIsKept() throws Exception {
		// The text "intro " before \section must still be at the start of the saved file.
		TeimFold tf = open(write("a.tex", "intro \\section{A}\nx\n"));
		assertTrue(save(tf, tmp.getRoot() + "/b.tex").startsWith("intro \\section{A}\nx\n"));
	}

	@Test
	public void documentsWithoutEditorOrTitlesOpen() throws Exception {
		Teim t = new Teim();
		// With no file and no editor, a fold tree is still created.
		assertNotNull(new TeimFold(t, t.withScrollPane(), null, false).fold);
		// A line that starts with "//fr" yields exactly one fold.
		assertEquals(1, open(write("p.t.txt", "//fr p,0,0\n")).fold.fCount());
	}

	@Test
	public void backspaceAfterAFoldJoinsNothing() throws Exception {
		TeimFold tf = open(write("j.t.txt", "<b>f\nin\n</b>leaf\n"));
		// The cursor is at column 0 of the line after the fold's body; Backspace there must change
		// neither the fold title "f" nor the leaf.
		tf.edit.setCursor(0, 3);
		key(tf, java.awt.event.KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals("f", tf.fold.at(0).title);
		assertEquals("leaf", tf.fold.at(1).title);
	}

	@Test
	public void wrappedWordKeepsTheCursorAfterTheTypedCharacter() throws Exception {
		TeimFold tf = open(write("w.t.txt", "ab cd\n"));
		// A wrap width of 1 forces a wrap at each word; typing x between c and d must give "cxd"
		// on the second line, with the cursor after the x at column 2.
		tf.properties.put("editing.wrapWidth", "1");
		tf.edit.setCursor(4, 0);
		key(tf, java.awt.event.KeyEvent.VK_X, 'x');
		assertEquals("cxd", tf.fold.at(1).title);
		assertEquals(2, tf.edit.xC);
		assertEquals(1, tf.edit.yC);
	}

	@Test
	public void imageCommandWithAScaleThatIsNoNumberIsPlainText() throws Exception {
		TeimFold tf = open(write("i.t.txt", "see \\i{pic big} here\n"));
		StringBuffer sb = new StringBuffer();
		auto.awt.teim.Line l = tf.teim.getLine(0);
		for (int i = 0; i < l.objects.size(); i++)
			if (l.objects.elementAt(i) instanceof auto.awt.teim.Text) sb.append(((auto.awt.teim.Text) l.objects.elementAt(i)).text);
		assertTrue(sb.toString(), sb.toString().indexOf("\\i{pic big}") != -1);
	}
}
