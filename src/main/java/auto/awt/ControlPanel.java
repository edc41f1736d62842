/*
 * Wraps an optional component in a BorderLayout panel and frames it by a type constant: getInsets
 * keeps the child clear of the frame that paint draws, and fixSize can override either preferred
 * dimension. Both shorter constructors funnel into the component-and-type one.
 */
package auto.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;

public class ControlPanel extends Panel
{
	public static final int NORM_PANEL = 0;
	public static final int CONTROL_PANEL = 1;
	public static final int THIN_PANEL = 2;
	public static final int BOTTOMRIGHT_PANEL = 3;
	public static final int PUSHED_PANEL = 4;
	public static final int CHOICE_PANEL = 5;

	int typ = CONTROL_PANEL;
 	/**
 	 * A -1 in either field keeps the layout's own value; (120,-1) forces width 120 only.
 	 */
 	public Dimension fixSize = new Dimension(-1,-1);
 	
 	public ControlPanel(Component comp)
 	{
 		this(comp, CONTROL_PANEL);
 	}
 	
 	public ControlPanel(int typ)
 	{
 		this(null, typ);
 	}
 	
 	public Dimension getPreferredSize()
 	{
 		Dimension d = super.getPreferredSize();
 		if (fixSize.width != -1) d.width = fixSize.width;
 		if (fixSize.height != -1) d.height = fixSize.height;
 		return d;
 	}
 	
	public ControlPanel(Component comp, int typ)
	{
		super();
		this.typ = typ;
		
		this.setLayout(new BorderLayout());
		if (comp != null) this.add(comp, BorderLayout.CENTER);
	}

	public Insets getInsets()
	{
		switch (typ)
		{
			case NORM_PANEL: return new Insets(5, 5, 5, 5);
			case CONTROL_PANEL: return new Insets(5, 5, 5, 5);
			case THIN_PANEL: return new Insets(2, 2, 2, 2);
			case BOTTOMRIGHT_PANEL: return new Insets(3, 3, 2, 2);
			case PUSHED_PANEL: return new Insets(2, 2, 2, 2);
			case CHOICE_PANEL: return new Insets(0, 1, 1, 1);
		}
		// Unknown types fall back to the same 5-pixel insets as NORM_PANEL.
		return new Insets(5, 5, 5, 5);
 	}

	/**
	 * Paints straight over without clearing the background first.
	 */
	public void update(Graphics g)
	{
		paint(g);
	} 

	public void paint(Graphics g)
	{
		switch (typ)
		{
			case CONTROL_PANEL:
			case THIN_PANEL:
			case CHOICE_PANEL:
			{
				Utils.draw3DRect(g, new Rectangle(0, 0, getSize().width, getSize().height), getBackground(), false);
				break;
			}
			case BOTTOMRIGHT_PANEL:
			{
				// The frame starts one pixel in, leaving the top and left edges for the black
				// lines drawn next; insets of 3 top and left, 2 bottom and right allow for that.
				Utils.draw3DRect(g, new Rectangle(1, 1, getSize().width-1, getSize().height-1), getBackground(), false);
				g.setColor(Color.black);
				g.drawLine(0,0,getSize().width,0);
				g.drawLine(0,0,0,getSize().height);
				break;
			}
			case PUSHED_PANEL:
			{
				// Same frame as CONTROL_PANEL but with the flag passed as true.
				Utils.draw3DRect(g, new Rectangle(0, 0, getSize().width, getSize().height), getBackground(), true);
				break;
			}
			// NORM_PANEL and unknown types draw no frame.
			default: super.paint(g);
		}
	} 
}
