package auto.awt.teim;

import java.awt.Graphics;

/**
* Draws something on the background of the Teim.
*/
public interface TeimBgAble {
	/**
	* Draws something on the background of the Teim.
	*/
	public void draw(Graphics g);
}
