package auto.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * This class implements a javax.swing.JScrollPane like a container
 * for a single component. The single component added to this container
 * can be any AWT component. If the Component to add implements the
 * ScrollGraphicsAble interface this implementation is used for the view
 * (scrolling) operations.
 */
public final class ExtScrollPane extends Panel implements AdjustmentListener, FocusListener {
	Scrollbar sVert,sHori;
	Panel panel;
	Insets insets = new Insets(2,2,2,2);
	Dimension oldsize = new Dimension(0,0);
	
	
	/**
	 * This class extends the awt.Panel and implements the scrolling
	 * functionality for the ExtScrollPane.<br>
	 * Dont use this class directly.
	 */
	static class ScrollPanel extends Panel {
		Image offscreen;
		private final ExtScrollPane owner;
		
		ScrollPanel(ExtScrollPane parent) {
			owner = parent;
		}
		
		/**
		 * Painting straight into the offscreen buffer without clearing first avoids flicker on
		 * repaint.
		 */
		public void update(Graphics g) {
			paint(g);
		}
		public void invalidate() {
			super.invalidate();
			
			Dimension d = getSize();
			// Both sizes are tracked in the owner, so invalidations that keep the same size return
			// early and keep the existing offscreen buffer.
			if (((d.width==owner.oldsize.width)&(d.height==owner.oldsize.height))) {
				return;
			}
			
			owner.oldsize.width = d.width;
			owner.oldsize.height = d.height;
			
			// A zero or negative size keeps the old buffer, because createImage cannot build an
			// image of that size and paint would return without drawing.
			if (((d.width>0)&(d.height>0))) {
				offscreen = null;
			}
		}
		public void paint(Graphics g) {
			ScrollGraphicsAble sg = null;
			if (getComponentCount()<1) {
				return;
			}
			if (getComponent(0) instanceof ScrollGraphicsAble) {
				sg = (ScrollGraphicsAble)getComponent(0);
			}
			
			// The element's cursor is turned off while the buffer is redrawn and turned on again
			// at the end, so it never ends up inside the copied image.
			if (sg!=null) {
				sg.toggleCursor(false);
			}
			
			Rectangle rClip = g.getClipBounds();
			
			// The visibility check comes before createImage, which yields null while the panel has
			// no peer.
			if (isShowing()==false) {
				if (sg!=null) sg.toggleCursor(true);
				return;
			}
			try {
				if (offscreen==null) {
					offscreen = createImage(getSize().width,getSize().height);
				}
				if (offscreen==null) {
					if (sg!=null) sg.toggleCursor(true);
					return;
				}
				Graphics gf = offscreen.getGraphics();
				
				// The buffer is cleared and repainted only within the incoming clip; pixels
				// outside it keep their earlier contents.
				gf.setClip(rClip.x,rClip.y,rClip.width,rClip.height);
				gf.setColor(owner.getBackground());
				gf.fillRect(0,0,getSize().width,getSize().height);
				gf.setColor(Color.black);
				
				super.paint(gf);
				
				gf.dispose();
				if (offscreen!=null) {
					g.drawImage(offscreen,0,0,null);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				
			}
			
			if (sg!=null) {
				sg.toggleCursor(true);
			}
		}
	}
	
	
	/**
	 * Passes the focus on to the next Component.
	 * @param   e   The FocusEvent received.
	 */
	public void focusGained(FocusEvent e) {transferFocus();}
	
	/**
	 * Does nothing.
	 * @param   e   The FocusEvent received.
	 */
	public void focusLost(FocusEvent e) {}
	
	
	/**
	 * Draws a 3D Border.
	 * @param   g      The Graphics Object to draw onto.
	 * @param   r      The enclosing Rectangle.
	 * @param   c      The Color to be used.
	 * @param   out    true draws a sunken border, false a raised one.
	 */
	public static final void draw3DRect(Graphics g,Rectangle r,Color c,boolean out) {
		int xl = r.x;
		int yl = r.y;
		int xh = r.x + r.width - 1;
		int yh = r.y + r.height - 1;
		
		if (out==false) {
			g.setColor(c);
			g.drawLine(xl,yl,xl,yh);
			g.drawLine(xl,yl,xh,yl);
			g.setColor(c.brighter());
			g.drawLine(xl+1,yl+1,xl+1,yh-1);
			g.drawLine(xl+1,yl+1,xh-1,yl+1);
			g.setColor(Color.black);
			g.drawLine(xl,yh,xh,yh);
			g.drawLine(xh,yl,xh,yh);
			g.setColor(c.darker());
			g.drawLine(xl+1,yh-1,xh-1,yh-1);
			g.drawLine(xh-1,yl+2,xh-1,yh-1);
		}
		else {
			g.setColor(Color.black);
			g.drawLine(xl,yl,xl,yh);
			g.drawLine(xl,yl,xh,yl);
			g.setColor(c.darker());
			g.drawLine(xl+1,yl+1,xl+1,yh-1);
			g.drawLine(xl+1,yl+1,xh-1,yl+1);
			
			g.setColor(c.brighter());
			g.drawLine(xl,yh,xh,yh);
			g.drawLine(xh,yl,xh,yh);
			g.setColor(c);
			
			g.drawLine(xl+1,yh-1,xh-1,yh-1);
			g.drawLine(xh-1,yl+2,xh-1,yh-1);
		}
	}
	
	
	/** paint
	  * @param g Graphics
	  */
	public void paint(Graphics g) {
		g.setColor(getBackground());
		draw3DRect(g,new Rectangle(0,0,getSize().width,getSize().height),Color.gray,true);
	}
	
	
	/** Creates new ExtScrollPane */
	public ExtScrollPane() {
		setLayout(null);
		
		sVert = new Scrollbar(Scrollbar.VERTICAL);
		sVert.addAdjustmentListener(this);
		sVert.addFocusListener(this);
		add(sVert);
		
		sHori = new Scrollbar(Scrollbar.HORIZONTAL);
		sHori.addAdjustmentListener(this);
		sHori.addFocusListener(this);
		add(sHori);
		
		panel = new ScrollPanel(this);
		panel.setLayout(null);
		panel.addFocusListener(this);
		addFocusListener(this);
		add(panel);
		
		// If the class is absent or fails to construct, the error is printed and the pane runs
		// without wheel support.
		try { // optional mouse wheel support, loaded by reflection
			Class clazz = Class.forName("auto.awt.ESPMouseWheel");
			clazz.getConstructor(new Class[] {getClass()}).newInstance(new Object[] {this});
		}
		catch (Exception e) {System.err.println("ExtScrollPane: "+e);}
	}
	
	/**
	 * Returns the height of the horizontal scrollbar.
	 * @return the height in pixels
	 */
	public int getHScrollbarHeight() {return sHori.getSize().height;}
	
	
	/** Get the current scroll position.
	  * <p>This is the current position of the scrolled element.
	  * <br>Notice, that the x, y coordinates are negated!
	  */
	public Point getScrollPosition() {
		Point loc;
		// This assumes an element was added; with an empty viewport getComponent(0) throws.
		if(panel.getComponent(0) instanceof ScrollGraphicsAble) {
			loc = ((ScrollGraphicsAble)panel.getComponent(0)).getGraphicsLocation();
		} else {
			loc = panel.getComponent(0).getLocation();
		}
		// The element sits at negative offsets inside the viewport, so the sign is flipped: a
		// location of (-30,-10) is reported as scroll position (30,10).
		return new Point(-loc.x,-loc.y);
	}
	
	
	/** Set the current scroll position.
	  * <p>This is the current position of the scrolled element.
	  * <br>Notice, that the x, y coordinates are negated!
	  */
	public void setScrollPosition(Point p) {
		if(panel.getComponent(0) instanceof ScrollGraphicsAble) {
			((ScrollGraphicsAble)panel.getComponent(0)).setGraphicsLocation(-p.x,-p.y);
		} else {
			panel.getComponent(0).setLocation(-p.x,-p.y);
		}
		// Resyncs the scrollbars with the new location, because setting the location does not fire
		// an adjustment event.
		setScroller();
	}
	
	/**
	 * Get the Size of the 'visible Area'.
	 * @return Dimension
	 */
	public Dimension getViewportSize() {
		return panel.getSize();
	}
	
	/** Scrollbar event */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		if (panel.getComponentCount()>0) {
			if(panel.getComponent(0) instanceof ScrollGraphicsAble) {
				((ScrollGraphicsAble)panel.getComponent(0)).setGraphicsLocation(-sHori.getValue(),-sVert.getValue());
			} else {
				panel.getComponent(0).setLocation(-sHori.getValue(),-sVert.getValue());
			}
		}
	}
	void layoutScrollers(Insets ins, Dimension d, Dimension hsDim, Dimension vsDim) {
		// The horizontal bar leaves room for the vertical one at the right, and the vertical bar
		// stops above the horizontal one, so the corner stays empty.
		sHori.setBounds(ins.left,d.height-hsDim.height-ins.bottom,d.width-vsDim.width-ins.left-ins.right,hsDim.height);
		sVert.setBounds(d.width-vsDim.width-ins.right,ins.top,vsDim.width,d.height-hsDim.height-ins.top-ins.bottom);
	}
	
	
	/** doLayout
	  */
	public void doLayout() {
		Dimension size = getSize();
		Dimension hSize = sHori.getPreferredSize();
		Dimension vSize = sVert.getPreferredSize();
		Insets ins=this.insets;
		layoutScrollers(ins,size,hSize,vSize);
		
		panel.setBounds(ins.left,ins.top,size.width-vSize.width-ins.left-ins.right,size.height-hSize.height-ins.top-ins.bottom);
		
		if(panel.getComponentCount() > 0) {
			Component c = panel.getComponent(0);
			if(c instanceof ScrollGraphicsAble) {
				ScrollGraphicsAble sg = (ScrollGraphicsAble)c;
				// A ScrollGraphicsAble element always fills the viewport and scrolls its own
				// drawing, so only its graphics location is moved.
				c.setBounds(0,0,panel.getSize().width,panel.getSize().height);
				Dimension d = sg.getGraphicsSize();
				Point pos = sg.getGraphicsLocation();
				// Clamps so no empty gap appears past the right edge. With a viewport width of
				// 200, a content width of 300 and x = -150, x becomes -100. Content narrower than
				// the viewport gets x = 0.
				if (pos.x+d.width<panel.getSize().width) {
					pos.x = Math.min(0,panel.getSize().width-d.width);
				}
				if (pos.y+d.height<panel.getSize().height) {
					pos.y  = Math.min(0,panel.getSize().height-d.height);
				}
				if (pos.equals(sg.getGraphicsLocation())==false) {
					sg.setGraphicsLocation(pos.x,pos.y);
				}
			} else {
				Dimension pd = c.getPreferredSize();
				// Other components are stretched to at least the viewport size but keep their
				// preferred size when larger, and are moved as a whole.
				c.setSize(Math.max(panel.getSize().width,pd.width),Math.max(panel.getSize().height,pd.height));
				Dimension d = c.getSize();
				Point pos = c.getLocation();
				if (pos.x+d.width<panel.getSize().width) {
					pos.x = Math.min(0,panel.getSize().width-d.width);
				}
				if (pos.y+d.height<panel.getSize().height) {
					pos.y  = Math.min(0,panel.getSize().height-d.height);
				}
				if (pos.equals(c.getLocation())==false) {
					c.setLocation(pos.x,pos.y);
				}
			}
		}
		
		
		// Runs last, so the scrollbars reflect the clamped location and the final viewport size.
		setScroller();
	}
	
	
	/** Fills the Scrollers with the current values.
	  * Call this in a paint or resize event
	  */
	public void setScroller() {
		Component c = panel.getComponentCount()>0 ? panel.getComponent(0) : null;
		if (c!=null) {
			if(c instanceof ScrollGraphicsAble) {
				ScrollGraphicsAble sg = (ScrollGraphicsAble)c;
				Dimension r2 = sg.getGraphicsSize();
				Point pt = sg.getGraphicsLocation();
				
				// Maximum is the full content extent and the visible amount is the viewport
				// extent, so a value runs from 0 to content minus viewport.
				sHori.setMaximum(r2.width);
				sHori.setValue(-pt.x);
				sVert.setMaximum(r2.height);
				sVert.setValue(-pt.y);
			} else {
				sHori.setMaximum(c.getSize().width);
				sHori.setValue(-c.getLocation().x);
				sVert.setMaximum(c.getSize().height);
				sVert.setValue(-c.getLocation().y);
			}
		}
		Dimension d = panel.getSize();
		sHori.setVisibleAmount(d.width);
		sVert.setVisibleAmount(d.height);
		
		// A scrollbar is disabled when content and viewport have the same extent, since there is
		// nothing to scroll.
		sHori.setEnabled(sHori.getMaximum() != sHori.getVisibleAmount() );
		sVert.setEnabled(sVert.getMaximum() != sVert.getVisibleAmount() );
		if (c!=null && c instanceof ScrollGraphicsAble) {
			Point p = ((ScrollGraphicsAble)c).getIncrements();
			sHori.setUnitIncrement(p.x);
			sVert.setUnitIncrement(p.y);
		}
	}
	
	
	/** getElement
	  * @return Component
	  */
	public Component getElement() {
		if (panel.getComponentCount()==0) {
			return null;
		}
		return panel.getComponent(0);
	}
	
	
	/** addElement
	  * @param c Component
	  */
	public void addElement(Component c) {
		// Only one element is held at a time; any previous element is removed first.
		panel.removeAll();
		panel.add(c,BorderLayout.CENTER);
		// A new element starts unscrolled at the top-left corner.
		c.setLocation(0,0);
		invalidate();
	}
	
	
	/** removeElement
	  */
	public void removeElement() {
		if (panel.getComponentCount()>0) {
			panel.removeAll();
			invalidate();
			repaint();
		}
	}
	
	
	/** main
	  @param args
	  */
	public static void main(String[] args) {
		ExtGrid.main(args);
	}
}
