/*
 * Covers ExtGrid cursor movement, TreeGrid mouse toggling, PathGrid on a leaf folder, clearing and
 * re-adding columns, and scrolling that counts the header row.
 */
package auto.awt;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtGridTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void cursorRowIsLimitedByTheTargetColumn() {
		ExtGrid eg = new ExtGrid();
		eg.addCol();
		eg.addCol();
		eg.addCol();
		// The grid fills row by row across three columns, so data97 sits at row 32, column 1, and
		// column 0 alone reaches row 33 (data99).
		for (int i = 0; i < 100; i++) eg.data("data" + i);
		eg.setCursor(0, 33);
		// Moving right from row 33 clamps the cursor to row 32, the last row of column 1.
		assertTrue(eg.moveCursor(1, 0));
		assertEquals(1, eg.cursor.x);
		assertEquals(32, eg.cursor.y);
		assertEquals("data97", eg.getCell());
		// There is no row 33 in column 1, so moving down fails.
		assertFalse(eg.moveCursor(0, 1));
	}

	@Test
	public void clickRightOfAllColumnsIsMeasuredFromTheCursorColumn() {
		TreeGrid g = new TreeGrid();
		g.setFont(new Font("Dialog", Font.PLAIN, 12));
		g.openGroup("Europe");
		g.addNode("Berlin");
		g.closeGroup();
		g.calcStruktur();
		int y = g.getCellHeight() / 2;
		// A press at x 55, right of all columns, must not toggle the group, while the press at x 5
		// closes it and leaves one row.
		g.mousePressed(new MouseEvent(g, MouseEvent.MOUSE_PRESSED, 0, 0, 55, y, 1, false));
		assertEquals(2, g.getRowCount());
		g.mousePressed(new MouseEvent(g, MouseEvent.MOUSE_PRESSED, 0, 0, 5, y, 1, false));
		assertEquals(1, g.getRowCount());
	}

	@Test
	public void pathGridOnAFolderWithoutSubfoldersGivesThatFolder() throws Exception {
		File dir = tmp.newFolder("pics");
		new File(dir, "a.jpg").createNewFile();
		// A folder that holds only a file, with no subfolders, is reported back as the path itself
		// in relative form.
		PathGrid g = new PathGrid(dir.getPath());
		assertEquals(Utils.relativePath(dir.getPath()), g.getPath());
	}

	@Test
	public void columnsClearedAndReaddedStartAtTheFirstColumn() {
		ExtGrid eg = new ExtGrid();
		eg.addCol();
		eg.addCol();
		eg.addCol();
		for (int i = 0; i < 4; i++) eg.data("data" + i);
		eg.setCursor(2, 0);
		// The cursor was in column 2; after the columns are cleared and one is added, it must be
		// in column 0, where it cannot move right.
		eg.clearCols();
		eg.addCol();
		eg.data("a");
		assertFalse(eg.moveCursor(1, 0));
		assertEquals("a", eg.getCell());
	}

	@Test
	public void headerRowIsCountedWhenTheCursorRowIsScrolledIntoView() throws Exception {
		java.awt.Frame f = new java.awt.Frame();
		ExtScrollPane esp = new ExtScrollPane();
		ExtGrid eg = new ExtGrid();
		eg.drawHeader = true;
		eg.addCol();
		for (int i = 0; i < 100; i++) eg.data("data" + i);
		esp.addElement(eg);
		f.add(esp);
		f.setSize(300, 200);
		f.setVisible(true);
		// Gives the frame time to show and lay out before sizes are read.
		Thread.sleep(500);
		int ch = eg.getCellHeight();
		java.awt.Dimension vp = esp.getViewportSize();
		vp.height -= esp.getHScrollbarHeight() + esp.getInsets().bottom + esp.getInsets().top;
		eg.setCursor(0, 30);
		eg.checkCursorVisibility();
		f.dispose();
		// With the header as an extra row, the bottom edge of row 30 lies (30 + 2) row heights
		// down and must fit inside the viewport height minus the scrollbar and insets.
		assertTrue((30 + 2) * ch - esp.getScrollPosition().y <= vp.height);
	}
}
