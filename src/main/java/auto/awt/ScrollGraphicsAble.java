package auto.awt;

import java.awt.Dimension;
import java.awt.Point;

/**

An interface to set a Graphics object in an ExtScrollPane view.

@see ExtScrollPane
@see PlainGrid

*/

public interface ScrollGraphicsAble {
	/**
	Returns the dimension this {@code ScrollGraphicsAble} object has.
	@return Dimension
	*/
	public Dimension getGraphicsSize();
	
	/**
	Returns the scroll increments.
	@return Point
	@see ExtScrollPane
	*/
	public Point getIncrements();
	
	/**
	Scrolls to the given location and draws its content.
	@param x int
	@param y int
	*/
	public void setGraphicsLocation(int x, int y);

	/**
	Returns the current location to draw in {@code ExtScrollPane}.
	@return Point
	@see ExtScrollPane
	*/
	public Point getGraphicsLocation();

	/**
	Usually only interesting to {@code ExtScrollPane}.
	@param visible boolean
	*/
	
	public void toggleCursor(boolean visible);
}
