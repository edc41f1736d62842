/*
 * A thread that appends 100 numbered lines to a Teim at 50 ms intervals, cycling through four
 * colors.
 */
package auto.awt.teim;

import auto.awt.ExtScrollPane;

import java.awt.Color;

class TeimWriter extends Thread {
	private final Teim t;
	private final ExtScrollPane esp;

	TeimWriter(Teim teim, ExtScrollPane scrollPane) {
		t=teim;
		esp=scrollPane;
	}

	public void run() {
		int i=0;
		Color[] cols=new Color[] {Color.yellow, Color.white, Color.lightGray, Color.gray};
		while (++i <= 100) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {}
			// i/3%4 changes color every three lines: i=1,2 yellow, 3–5 white.
			TeimUtils.appendText((i+". Hallo ----------------------- Welt\n"), t, esp, cols[i/3%cols.length]);
		}
	}
}
