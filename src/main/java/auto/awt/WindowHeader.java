/*
 * Keeps a small title strip just above another window, paints its text with a raised bevel, and
 * lets the user drag both windows by it. The constructor places the strip and listens to the
 * target window and to its own mouse events. When the target moves, winLocation places the strip
 * again. A press records starting mouse points, and each drag shifts both windows by how far the
 * mouse moved.
 */
package auto.awt;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/** A small title window attached above the top edge of another window;
  * dragging it moves both windows together. */
public final class WindowHeader extends Window  implements ComponentListener, MouseListener, MouseMotionListener {
    Window w;
    /**
     * Current strip size; setText keeps it equal to the window size, and paint and winLocation
     * read it.
     */
    Dimension dim = new Dimension(200,20);
    String text="";
    Point mp, wp;

    public WindowHeader(Window w, Frame owner) {
	super(owner);
	this.w=w;
	setFont(new Font("Sansserif",Font.BOLD,12));
	setBackground(SystemColor.control);
	setSize(dim);
	winLocation();
	w.addComponentListener(this);
	addMouseListener(this);
	addMouseMotionListener(this);
    }

    public void setText(String s) {
	text=s;
	// The width is the text width plus 10, which leaves 5 px on each side because paint draws the
	// text at x=5.
	setSize(getFontMetrics(getFont()).stringWidth(s)+10,dim.height);
	dim=getSize();
	repaint();
    }

    void winLocation() {
	Rectangle r=w.getBounds();
	// Puts the strip 20 px right of the target's left edge with its bottom on the target's top;
	// for example, a target at (100,300) and a height of 20 give (120,280).
	setLocation(r.x+20,r.y-dim.height);
    }

    /* component listener */
    public void componentHidden(ComponentEvent e) {
    }
    public void componentMoved(ComponentEvent e) {
	winLocation();
    }
    public void componentResized(ComponentEvent e) {
    }
    public void componentShown(ComponentEvent e) {
    }

    /* mouse listener */
    public void mousePressed(MouseEvent e) {
	// mp and wp hold the mouse's screen position, offset from each window's origin; mouseDragged
	// relies on them being set here first.
	mp = getLocationOnScreen();
	mp.x+=e.getX();
	mp.y+=e.getY();
	wp = w.getLocationOnScreen();
	wp.x+=e.getX();
	wp.y+=e.getY();
    }
    public void mouseReleased(MouseEvent e) {
    }
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
    }
    public void mouseClicked(MouseEvent e) {
    }

    /* mouse motion listener */
    public void mouseMoved(MouseEvent e) {
    }
    public void mouseDragged(MouseEvent e) {
	Point p = getLocationOnScreen();
	p.x+=e.getX();
	p.y+=e.getY();
	setLocation(getLocation().x+p.x-mp.x,getLocation().y+p.y-mp.y);
	mp=p;
	p = w.getLocationOnScreen();
	p.x+=e.getX();
	p.y+=e.getY();
	// Moving the target also fires componentMoved, which places the strip again relative to the
	// target.
	w.setLocation(w.getLocation().x+p.x-wp.x,w.getLocation().y+p.y-wp.y);
	wp=p;
    }

    public void paint(Graphics g) {
	g.setColor(Color.black);
	// Black outer edge on the top, left and right, then a lighter inner line top and left and a
	// darker one right and bottom, for a raised look.
	g.drawLine(0,0,dim.width,0);
	g.drawLine(0,0,0,dim.height);
	g.drawLine(dim.width-1,0,dim.width-1,dim.height);
	g.setColor(getBackground().brighter());
	g.drawLine(1,1,dim.width-2,1);
	g.drawLine(1,1,1,dim.height-1);
	g.setColor(getBackground().darker());
	g.drawLine(dim.width-2,1,dim.width-2,dim.height-1);
	g.drawLine(1,dim.height-1,dim.width-2,dim.height-1);
	g.setColor(Color.black);
	FontMetrics fm=g.getFontMetrics();
	g.drawString(text,5,fm.getAscent()+2);
    }

    /* Test client */

    public static void main(String args[]) {
	// Test frame holding one button; the same frame is both the target and the owner.
	Frame w=Utils.mainFrame(new Button("ulu"),200,200);
	WindowHeader wh=new WindowHeader(w,w);
	wh.show();
    }
}
