package auto.awt;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Checks typed options in OptionGrid and where options land after clearTree.
 */
public class OptionGridTest {
	@Test
	public void typedStringOptionKeepsValueAndType() {
		OptionGrid g = new OptionGrid();
		g.addOption("n", "Number", "numeric", "42");
		assertEquals("42", g.stringValue("n"));
		// The value stays "42", and the option's field keeps the numeric type.
		assertTrue(((OptionGrid.OptionNode) g.nodes.get("n")).dtf.isnumeric);
	}

	@Test
	public void optionsAfterClearTreeGoIntoTheTree() {
		OptionGrid g = new OptionGrid();
		g.openGroup("group");
		// The group opened before clearTree is gone, so the new option becomes the first child of
		// mainNode.
		g.clearTree();
		g.addOption("a", "x");
		assertSame(g.nodes.get("a"), g.mainNode.sub.elementAt(0));
	}
}
