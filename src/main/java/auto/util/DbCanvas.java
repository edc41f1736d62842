/*
 * Double-buffers drawing: update paints into an offscreen image cleared to the background colour,
 * then copies it to the screen in one draw.
 */
package auto.util;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class DbCanvas extends Canvas {
	Image db = null;

	protected Dimension dim;
	

	public void repaint2() {
		Graphics g = getGraphics();
		if (g == null) return;
		update(g); 
		g.dispose();
	}

	public void invalidate() {
		super.invalidate();
		// Dropping the image makes update rebuild it at the new size; update reads dim, which only
		// this method sets.
		db = null;
		dim = getSize();
	}


	public void update(Graphics g) {
		if (db == null) {
			db = createImage(dim.width, dim.height);
		}
		Graphics og = db.getGraphics();

		og.setColor(getBackground());
		og.fillRect(0, 0, dim.width, dim.height);
		og.setColor(getForeground());
		paint(og);

		og.dispose();
		g.drawImage(db, 0, 0, this);
	}
}
