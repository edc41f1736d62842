/*
 * Checks IO string reading, the text and TeX loaders, building a Fold tree from nested Vectors,
 * and a save that fails.
 */
package auto.awt.fold;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.PushbackInputStream;
import org.junit.Test;

public class IOTest {
	static PushbackInputStream in(String s) {
		// A pushback buffer of 300 bytes lets the reader push back what it has read ahead.
		return new PushbackInputStream(new ByteArrayInputStream(s.getBytes()), 300);
	}

	@Test(timeout = 5000)
	public void stringToCharStopsAtEndOfFileAndKeepsTheNewline() throws Exception {
		assertEquals("ab", IO.stringToChar(in("ab"), '"', true));
		PushbackInputStream rd = in("ab\ncd\"");
		// A newline ends the read before the quote and stays in the stream, as the next read
		// shows.
		assertEquals("ab", IO.stringToChar(rd, '"', true));
		assertEquals('\n', rd.read());
	}

	@Test(timeout = 5000)
	public void loadersKeepLoneQuotesAndEndWithoutNewline() throws Exception {
		// A quote inside a line is kept as text, and a last line without a newline still becomes
		// the third fold.
		Fold f = IO.load(new ByteArrayInputStream("A 5\" disk\nnext\n// end".getBytes()), "a.t.txt");
		assertEquals(3, f.fCount());
		assertEquals("A 5\" disk", f.at(0).title);
		assertEquals("// end", f.at(2).title);
		f = IO.load(new ByteArrayInputStream("$x\n% note".getBytes()), "a.tex");
		assertEquals("% note", f.at(1).title);
	}

	@Test
	public void treeFromVectorsKnowsItsParents() {
		// In v, "a" is followed by the list w, so "b" and "c" become children of "a" at depth 2,
		// with the root fold as the parent of "a".
		java.util.Vector v = new java.util.Vector(), w = new java.util.Vector();
		w.addElement("b");
		w.addElement("c");
		v.addElement("a");
		v.addElement(w);
		Fold f = Fold.v2f(v);
		assertSame(f, f.at(0).parent);
		assertEquals(2, f.at(0).at(0).calcDepth());
	}

	@Test
	public void failedSaveLeavesTheFileAndSaysSo() throws Exception {
		java.io.File file = new java.io.File("io-test.java");
		java.io.FileWriter fw = new java.io.FileWriter(file);
		fw.write("keep");
		fw.close();
		// saveFile with null must return false and leave the existing four byte file untouched.
		assertFalse(IO.saveFile(new Fold("x"), "io-test.java", null));
		assertEquals(4, file.length());
	}
}
