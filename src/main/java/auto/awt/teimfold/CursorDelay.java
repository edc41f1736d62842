/*
 * Waits about 100 ms on its own thread, then moves the editor cursor of the given TeimFold to the
 * editor's stored xC, yC position.
 */
package auto.awt.teimfold;

class CursorDelay extends Thread {
	private final TeimFold teimFold;
	CursorDelay(TeimFold tf) {
		teimFold=tf;
	}
	public void run() {
		try { sleep(100); } catch (Exception e) {}
		teimFold.edit.setCursor(teimFold.edit.xC,teimFold.edit.yC);
	}
}
