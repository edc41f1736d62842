package auto.awt.menu;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import org.junit.Test;

/**
 * Checks that NativeMenuBar removes listeners and menus, rebuilds a popup in place, and that
 * ExtMenuBar leaves its frame empty.
 */
public class MenuTest {
	@Test
	public void nativeBarRemovesListenersAndTopLevelMenusWithTheirItems() {
		NativeMenuBar nb = new NativeMenuBar(false);
		// The structure string defines a menu "File" with key "file" that holds an item "Open"
		// with key "open".
		nb.setStructure("File,file|B|Open,open|E|");
		final int[] n = { 0 };
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) { n[0]++; }
		};
		nb.addActionListener("open", al);
		nb.removeActionListener("open", al);
		MenuItem open = (MenuItem) nb.searchItem("open");
		open.dispatchEvent(new ActionEvent(open, ActionEvent.ACTION_PERFORMED, "Open"));
		// The listener was removed before the item fired, so the counter stays 0.
		assertEquals(0, n[0]);
		nb.remove("file");
		assertEquals(0, nb.mb.getMenuCount());
		// Removing the top level menu also removes its items, so "open" can no longer be found.
		assertFalse(nb.exists("open"));
	}

	@Test
	public void nativePopupStructureReplacesItsItemsAfterASelect() {
		NativeMenuBar p = new NativeMenuBar(true);
		PopupMenu pm = (PopupMenu) p.cur.firstElement();
		p.setStructure("A,a||B,b||");
		// Setting the same structure twice yields 2 items, not 4.
		p.setStructure("A,a||B,b||");
		assertEquals(2, pm.getItemCount());
		p.select("a");
		// After a select, the new structure replaces the items in the same popup instead of
		// creating another.
		p.setStructure("C,c||");
		assertEquals(1, pm.getItemCount());
		assertSame(pm, p.cur.firstElement());
	}

	@Test
	public void extBarLeavesTheFrameWithItsPanel() {
		Frame f = new Frame();
		ExtMenuBar bar = new ExtMenuBar(false);
		bar.addToFrame(f);
		bar.removeFromFrame(f);
		// Removing the bar must also take its panel out of the frame.
		assertEquals(0, f.getComponentCount());
		f.dispose();
	}
}
