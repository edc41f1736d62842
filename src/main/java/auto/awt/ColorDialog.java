/*
 * Shows a modal colour picker and returns the colour the user settles on; the static process call
 * opens the dialog and reads color once the modal show returns. Three scrollbars, a preview swatch
 * and a clickable hue grid all write through setColor, which stores the colour and pushes it back
 * to the labels, scrollbars and preview. Ok keeps the current colour, while Cancel or closing the
 * window restores the one passed in, even if that was null.
 */
package auto.awt;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ColorDialog extends Dialog implements AdjustmentListener, ActionListener
{		public static Color process(Frame parent, Color awtColor)
	{
		ColorDialog cd = new ColorDialog(parent, awtColor);
		// show() blocks because the dialog is modal, so color is read only after Ok, Cancel or
		// close has hidden and disposed it.
		cd.show();
		return cd.color;
	} 

	public void actionPerformed(ActionEvent e)
	{
		// Any other command, such as ok, keeps the colour last set; hiding the window releases the
		// blocked show() in process.
		if (e.getActionCommand().equals("cancel"))
			color = oldColor;
		setVisible(false);
		dispose();
	} 
	/**
	 * Current selection returned by process; starts as the passed colour, or gray when that is
	 * null.
	 */
	Color color;
	/**
	 * Colour passed to the constructor, restored on Cancel or window close; may be null.
	 */
	Color oldColor;
	
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		// Rebuilds the colour from all three scrollbars, so moving one keeps the other two
		// channels.
		setColor(new Color(sr.getValue(), sg.getValue(), sb.getValue()));	
	}
	
	static class ColorCanvas extends Canvas
	{
		final ColorDialog dialog;
		
		ColorCanvas (ColorDialog dialog)
		{
			super();
			this.dialog = dialog;
		}
		
		public Dimension getPreferredSize()
		{
			return new Dimension(80,80);		
		} 

		public void paint(Graphics g)
		{
			// Bottom-right pixel coordinates; an 80x80 canvas gives (79,79).
			Point last = new Point(getSize().width-1, getSize().height-1);
			
			// Darker top and left edges with brighter bottom and right edges give a one-pixel
			// sunken frame.
			g.setColor(this.getBackground().darker());
			g.drawLine(0, 0, last.x, 0); 
			g.drawLine(0, 0, 0, last.y); 
			g.setColor(this.getBackground().brighter());
			g.drawLine(last.x, 0, last.x, last.y); 
			g.drawLine(0, last.y, last.x, last.y); 
			
			g.setColor(dialog.color == null ? this.getBackground() : dialog.color);
			// Fills only inside the frame: with last at (79,79) it covers pixels 1 to 78.
			g.fillRect(1,1,last.x-1,last.y-1);
		} 

		/**
		 * Paints directly without the default background clear, so repaints after each colour
		 * change do not flash.
		 */
		public void update(Graphics g)
		{
			paint(g);
		} 
	} // ColorCanvas

	ColorCanvas colorCanvas;

	static class ColorSelect extends Canvas
	{
		final ColorDialog dialog;
		
		ColorSelect(ColorDialog dialog)
		{
			super();
			this.dialog=dialog;
		}
	
		public Dimension getPreferredSize()
		{
			return new Dimension(30, 30);		
		} 

		public void update(Graphics g)
		{
			paint(g);
		} 

		public void paint(Graphics g)
		{
			Point last = new Point(getSize().width-1, getSize().height-1);

			g.setColor(this.getBackground().darker());
			g.drawLine(0, 0, last.x, 0); 
			g.drawLine(0, 0, 0, last.y); 
			g.setColor(this.getBackground().brighter());
			g.drawLine(last.x, 0, last.x, last.y); 
			g.drawLine(0, last.y, last.x, last.y); 
			
			// Cells start at 0 and can overrun the far edge, so the clip keeps them off the frame.
			g.setClip(1,1,last.x-1,last.y-1);
			// Cells are 4x4 pixels, il columns by ih rows, with im2 columns per hue third and im1
			// rows per half; a 100x60 grid gives last (99,59), il 25, ih 15, im2 8, im1 7.
			for (int i = 0, il = last.x / 4 + 1, ih = last.y / 4 + 1, im2 = il / 3, im1 = ih / 2;
				i < ih; i++)		
				for (int j = 0; j < il; j++)
				{
					g.setColor(dialog.calcColor(j, i, im2, im1));
					g.fillRect(j*4, i*4, 4, 4);
				}
		} 
	} // ColorSelect 

	ColorSelect colorSelect;
	
  // Maps a cell of the selector grid to a colour: x picks the hue, y fades from white to black
  Color calcColor(int x, int y, int im2, int im1)
  {
  	// Columns 0 to im2-1 go red to green, the next im2 green to blue, the next im2 blue back to
  	// red; columns from 3*im2 on get 0 in every channel and come out as a white-to-black grey
  	// ramp.
  	int r, g, b;
  	r = (x < im2 ? 255 - (255 * x / im2) : 0) + (x / im2 == 2 ? (x-im2-im2)* 255 / im2: 0); 
  	g = (x < im2 ? 255 * x / im2 : 0) + (x / im2 == 1 ? 255 - ((x-im2) * 255 / im2) : 0); 
  	b = (x / im2 == 1 ? (x-im2) * 255 / im2 : 0) + (x / im2 == 2 ? 255 - ((x-im2-im2) * 255 / im2) : 0); 
  	// Scales the largest channel up to 255: with im2 8 and x 4, r 128 and g 127 become 255 and
  	// 253.
  	int max = r > g ? r : g;
  	max = max > b ? max : b;
  	if (max > 0)
  	{
  		r = 255 * r / max;
  		g = 255 * g / max;
  		b = 255 * b / max;
  	}
	
  	// Rows above im1 blend white into the hue, row im1 is the pure hue and lower rows fade toward
  	// black; with im1 7, y 0 gives 255, y 7 gives r and y 14 gives 0.
  	return new Color(
  		y < im1 ? (im1 - y) * 255 /im1 + ((y * r) / im1) : (im1 + im1 - y) * r / im1, 
  		y < im1 ? (im1 - y) * 255 /im1 + ((y * g) / im1) : (im1 + im1 - y) * g / im1, 
  		y < im1 ? (im1 - y) * 255 /im1 + ((y * b) / im1) : (im1 + im1 - y) * b / im1);
  }
  
	Label lr,lg,lb;
	Scrollbar sr,sg,sb;
	
	public ColorDialog(Frame parent, Color awtColor)
	{
		super(parent, "ColorDialog", true);
		
		this.oldColor = awtColor;
		
		// Closing the window counts as Cancel.
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				color = oldColor;
				setVisible(false);
				dispose();
			}
		});
		
		this.setLayout(new BorderLayout());

		Panel p = new Panel();
		p.setLayout(new FlowLayout());

		ExtButton b;
		p.add(b = new ExtButton("&Ok", "images/ok.gif", "ok"));
		b.addActionListener(this);
		// Appends ENTER to the Ok button's existing hot key text, and ESC to Cancel's below.
		b.setHotKey(new HotKey(b.getHotKey().toString() + " ENTER"));
		p.add(b = new ExtButton("&Cancel", "images/cancel.gif", "cancel"));
		b.addActionListener(this);
		b.setHotKey(new HotKey(b.getHotKey().toString() + " ESC"));
		
		this.add(p, BorderLayout.SOUTH);

		p = new Panel();
		p.setLayout(new BorderLayout());

		Panel p1 = new Panel();
		p1.setLayout(new GridLayout(3,2));
		// Trailing spaces widen the labels' preferred size at pack() time, leaving room for the
		// numbers setColor writes later.
		p1.add(lr = new Label("Red:         "));
		Panel p2 = new Panel();
		// Maximum 256 with visible amount 1 limits values to 0 to 255, the Color channel range.
		p2.add(sr = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256));
		p1.add(p2);
		p1.add(lg = new Label("Green:        "));
		p2 = new Panel();
		p2.add(sg = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256));
		p1.add(p2);
		p1.add(lb = new Label("Blue:         "));
		p2 = new Panel();
		p2.add(sb = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256));
		p1.add(p2);
		// The grid sits in a FlowLayout panel so BorderLayout.EAST does not stretch it vertically.
		p2 = new Panel();
		p2.add(p1);
		p.add(p2, BorderLayout.EAST);

		p.add(colorCanvas = new ColorCanvas(this), BorderLayout.CENTER);
		
		this.add(p, BorderLayout.NORTH);
		// The hue grid takes CENTER, so it absorbs any extra space the dialog gets.
		this.add(colorSelect = new ColorSelect(this), BorderLayout.CENTER);
		
		// pack() runs before centring so getSize() reports the real dialog size.
		this.pack();
		
		// Runs before the scrollbar listeners are added; a null colour shows as gray while
		// oldColor stays null.
		setColor(awtColor == null ? Color.gray : awtColor);
		Dimension d = Utils.defaultToolkit.getScreenSize();
		this.setLocation((d.width / 2) - (this.getSize().width / 2), (d.height / 2) - (this.getSize().height / 2));
		
		sr.addAdjustmentListener(this); 
		sg.addAdjustmentListener(this); 
		sb.addAdjustmentListener(this); 
		
		new KeyManager(this);

		colorSelect.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
		colorSelect.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent ev)
			{
				// Uses the same im2 and im1 formulas as ColorSelect.paint, so each 4-pixel cell
				// maps to the colour drawn there.
				setColor(calcColor(ev.getX() / 4, ev.getY() / 4, ((colorSelect.getSize().width - 1) / 4 + 1) / 3, ((colorSelect.getSize().height - 1) / 4 + 1) / 2));
      }
		});
		
		colorSelect.addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseDragged(MouseEvent ev)
			{
      	int x = ev.getX(), y = ev.getY();
				// Drags can report positions outside the component; those are ignored so the cell
				// index stays within the grid.
				if (x >= 0 & y >= 0 & x < colorSelect.getSize().width & y < colorSelect.getSize().height)
					setColor(calcColor(ev.getX() / 4, ev.getY() / 4, ((colorSelect.getSize().width - 1) / 4 + 1) / 3, ((colorSelect.getSize().height - 1) / 4 + 1) / 2));
      } // mouseDragged
		});
		
  }  
  
  void setColor(Color color)
  {
  	// Every colour source ends here and the preview, labels and scrollbars are all refreshed from
  	// it, so color must not be null.
  	this.color = color;
  	colorCanvas.repaint();
  	lr.setText("Red: " + this.color.getRed()); 		
  	lg.setText("Green: " + this.color.getGreen()); 		
  	lb.setText("Blue: " + this.color.getBlue()); 		
  	sr.setValue(this.color.getRed());		
  	sg.setValue(this.color.getGreen());		
  	sb.setValue(this.color.getBlue());		
  }

} // ColorDialog
