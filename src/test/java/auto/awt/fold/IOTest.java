package auto.awt.fold;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.PushbackInputStream;
import org.junit.Test;

public class IOTest {
	static PushbackInputStream in(String s) {
		return new PushbackInputStream(new ByteArrayInputStream(s.getBytes()), 300);
	}

	@Test(timeout = 5000)
	public void stringToCharStopsAtEndOfFileAndKeepsTheNewline() throws Exception {
		assertEquals("ab", IO.stringToChar(in("ab"), '"', true));
		PushbackInputStream rd = in("ab\ncd\"");
		assertEquals("ab", IO.stringToChar(rd, '"', true));
		assertEquals('\n', rd.read());
	}

	@Test(timeout = 5000)
	public void loadersKeepLoneQuotesAndEndWithoutNewline() throws Exception {
		Fold f = IO.load(new ByteArrayInputStream("A 5\" disk\nnext\n// end".getBytes()), "a.t.txt");
		assertEquals(3, f.fCount());
		assertEquals("A 5\" disk", f.at(0).title);
		assertEquals("// end", f.at(2).title);
		f = IO.load(new ByteArrayInputStream("$x\n% note".getBytes()), "a.tex");
		assertEquals("% note", f.at(1).title);
	}
}
