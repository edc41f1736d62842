/*
 * A scrollable AWT component that paints lines of positioned objects, offset by gX/gY, plus
 * objects fixed to the right edge from four vectors. Mouse presses and drags map a point to an
 * object through mouseObj, store a selection anchor (setSel0) and end (setSel1), and selectText
 * orders them into the rsel fields and marks sel0/sel1 on each real Text between them. copy joins
 * those marked ranges onto the system clipboard. The scroll offset and content size are exposed
 * through getGraphicsLocation, setGraphicsLocation and getGraphicsSize. run drains queued append
 * requests on a 100 ms poll, and Color and Font instances are cached by their parameters.
 */
package auto.awt.teim;

import auto.awt.ExtScrollPane;
import auto.awt.ImagePool;
import auto.awt.ScrollGraphicsAble;
import auto.awt.Utils;
import auto.image.TgaConverter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Displays a multi-format/color/font text.
 */
public final class Teim extends Component implements ScrollGraphicsAble, MouseListener,
MouseMotionListener, KeyListener, Runnable {
	/**
	 * Added to each scrolled object's position in paint and subtracted from the mouse point in
	 * mouseObj.
	 */
	public int gX=0, gY=0;		// graphical location, offset if scrolling
	public int gW=1, gH=1;	// graphical size, total if scrolling
	/**
	 * searchLine and getGraphicsSize read the lines as ordered by ascending y, using the last
	 * line's y as the content height.
	 */
	public Vector lines=new Vector();	// Vector of Line

	Image img=null;
	public TeimMouseAble tma=null;
	public Runnable beforePaintRunner=null;
	public Runnable cursorOnRunner=null;
	/**
	 * The four right-side vectors are not scrolled, and each object's x is measured leftwards from
	 * the right edge; mouseObj hit-tests only trV2.
	 */
	public Vector brV=new Vector();	// bottom right objects
	public Vector rV=new Vector();	// right objects
	public Vector trV2=new Vector();	// top right objects
	public Vector rV2=new Vector();	// right objects

	boolean isTextCursor=false;
	Cursor cDefault=new Cursor(Cursor.DEFAULT_CURSOR);
	Cursor cText=new Cursor(Cursor.TEXT_CURSOR);

	/**
	 * Set only by withScrollPane, so a Teim added to a pane by hand, as main does, keeps it null.
	 */
	ExtScrollPane esp;
	public boolean doDefCopy=true;
	public boolean moreScroll=false;
	public TeimBgAble tba=null;
	public ImagePool imgPool;

	public Teim() {
		imgPool=new ImagePool(this);
		addKeyListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public ExtScrollPane withScrollPane() {
		esp=new ExtScrollPane();
		esp.addElement(this);
		return esp;
	}

	/**
	* Scolls the Line to the visible area.
	*/
	public boolean ensureVisibleLine(int x1, int y1, int h) {
		Dimension size=getSize();
		boolean ok=false;
		// Example: height 400, y1=500, h=20, gY=0 gives 520 > 400, so gY=400-500-20-100=-220 and
		// the line's bottom lands at 300, a quarter of the height above the bottom.
		if (y1+gY+h > size.height) { // if is not visible
			gY=size.height-y1-h	// offset
				-size.height/4;		// relocation area
			ok=true;
		} else if (y1+gY < 0) { // if is not visible
			// Example: y1=50, height 400 gives 50, and min caps it at 0, so the content is never
			// pushed below the top by this branch.
			gY=Math.min(0, -y1+size.height/4);	// offset
			ok=true;
		}
		// h/2 stands in for a width margin, because only the line height is passed.
		if (x1+gX+h/2 > size.width) { // if is not visible
			gX=size.width-x1-h/2 // offset
				-size.width/4;		// relocation area
			ok=true;
		} else if (x1+gX < 0) { // if is not visible
			gX=Math.min(0, -x1+size.width/4);	// offset
			ok=true;
		}
		if (ok) {
			repaint();
			// esp is only set by withScrollPane; without it there are no scrollbars to set.
			if (esp != null) esp.setScroller();
		}
		return ok;	// if changed
	}

	/** Sets the graphical position. */
	public void setGPos(int x, int y) {
		gX=x;
		gY=y;
		repaint();
		if (esp != null) esp.setScroller();
	}

	/**
	* Defines the optional Image used as a background for this Teim.
	*/
	public void setBgImg(String file, int fr, int fg, int fb, int r3) {
		img=getImg(file);
		ColorBlendFilter f=new ColorBlendFilter(fr, fg, fb, r3);
		// The pooled image is left as it is, and img holds a new filtered image built from its
		// source.
		img=createImage(new FilteredImageSource(img.getSource(), f));
		repaint();
	}

	public Line getLine(int i) {
		return (Line)lines.elementAt(i);
	}

	/**
	 * Each entry is {String text, ExtScrollPane, Color, Font}, taken off in insertion order by
	 * run.
	 */
	Vector appendV=new Vector();	// of Object[]
	Thread thread=null;

	public void run() {
		while (true) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {}
			// The whole queue is emptied after each 100 ms sleep, so several appends queued in one
			// interval are applied together.
			while (appendV.size() > 0) {
				Object[] os=(Object[])appendV.firstElement();
				appendV.removeElementAt(0);
				TeimUtils.appendText((String)os[0], this, (ExtScrollPane)os[1], (Color)os[2], (Font)os[3]);
			}
		}
	}

	public Dimension getGraphicsSize() {
		// Example: last line y=300, view height 400, moreScroll true gives gH=320 and a height of
		// 320+360=680, letting the last line scroll up near the top.
		gH=(lines.size() > 0 ? ((Line)lines.lastElement()).y : 0)+20;
		return new Dimension(gW, gH+(moreScroll ? getSize().height-40 : 0));
	}

	/**
	* The unit distances of the graphical contents while scrolling up/down/left/rigth.
	* @return New Point(getSize().width/10, getSize().height/10)
	*/
	public Point getIncrements() {
		Dimension d=getSize();
		// Example: a 400x300 view scrolls by 40 horizontally and 30 vertically.
		return new Point(d.width/10, d.height/10);
	}

	/** Sets the Top Left location of the scrolling graphics. */
	public void setGraphicsLocation(int x, int y) {
		// Unlike setGPos, this does not call esp.setScroller.
		gX=x;
		gY=y;
		repaint();
	}

	/** Gets the Top Left location of the scrolling graphics. */
	public Point getGraphicsLocation() {
		return new Point(gX, gY);
	}

	/**
	* Runs the cursorOnRunner when the cursor is turned on.
	*/
	public void toggleCursor(boolean onOff) {
		if (onOff && cursorOnRunner != null) {
			cursorOnRunner.run();
		}
	}

	public boolean isFocusTraversable() {
		return true;
	}

	public void keyPressed(KeyEvent e) {
		int k=e.getKeyCode();
		// Ctrl+C or Ctrl+Insert without Alt copies; setting doDefCopy to false turns this off.
		if (e.isControlDown() & !e.isAltDown() && (k==KeyEvent.VK_C | k==KeyEvent.VK_INSERT) & doDefCopy) {
			copy();
		}
	}

	public void keyReleased(KeyEvent e) {
		;
	}

	public void keyTyped(KeyEvent e) {
		;
	}

	/**
	 * Offsets from the hit object's top-left, handed to tma right after mouseObj returns.
	 */
	int xM, yM;	// on last mouseObj call remembered

	Line mouseLine=null;
	/**
	 * sel is a character index in a Text, selTi the Text's index in line.objects, and selLi the
	 * line's index in lines.
	 */
	int sel0, sel1, selTi0, selTi1, selLi0, selLi1;	// as set on last press/drag

	Obj mouseObj(MouseEvent e) {
		if (lines.size() == 0) {
			return null;
		}
		Point p=e.getPoint();
		Dimension size=getSize();
		// Checked last-added first, so the one drawn on top wins where objects overlap, and
		// measured from the right edge as paint places them.
		for (int i=trV2.size()-1; i >= 0; i--) { // reverse order
			Obj ob=(Obj)trV2.elementAt(i);
			int x=p.x-(size.width-ob.x-ob.w);
			int y=p.y-ob.y;
			if (x >= 0 & y >= 0 & x < ob.w & y < ob.h) {
				xM=x;	// remember for other, ref calls
				yM=y;
				return ob;
			}
		}

		// Converts the window point to content coordinates, then to coordinates relative to the
		// chosen line's top.
		p.x=p.x-gX;	// compute real position
		p.y=p.y-gY;
		int li=searchLine(p.y);
		Line line=(Line)lines.elementAt(li);
		p.y=p.y-line.y;
		mouseLine=line;
		// Unlike the trV2 test, these bounds include the right and bottom edge.
		for (int i=line.objects.size()-1; i >= 0; i--) {
			Obj ob=(Obj)line.objects.elementAt(i);
			if (p.x >= ob.x & p.y >= ob.y & p.x <= ob.x+ob.w & p.y <= ob.y+ob.h) {
				p.x-=ob.x;		// within obj
				p.y-=ob.y;
				xM=p.x;	// remember for other, ref calls
				yM=p.y;
				return ob;
			}
		}
		return null;
	}

	/**
	 * Ordered so that the 0 side comes before the 1 side; rselLi0 == -1 marks "no selection" for
	 * copy, isSelection and clearSelection.
	 */
	public int rselLi0=-1, rselLi1, rselTi0, rselTi1, rsel0, rsel1;	// series as set: low..tline..high, low..tpos..high

	public void setSel0(int s, int li, int ti) {
		sel0=s;
		selLi0=li;
		selTi0=ti;
	}

	public void setSel1(int s, int li, int ti) {
		sel1=s;
		selLi1=li;
		selTi1=ti;
		// Each call rebuilds the whole selection from the stored anchor.
		selectText();
	}

	public void mousePressed(MouseEvent e) {
		// Focus is taken so that keyPressed receives the copy keys afterwards.
		requestFocus();
		Obj o=mouseObj(e);
		if (o == null) {
			return;
		}
		if (tma != null) {
			tma.mousePressed(o, xM, yM);
		}
		// the handler may have replaced the page
		if (!lines.contains(mouseLine)) {
			return;
		}
		if (o instanceof Text) {
			Text t=(Text)o;
			setSel0(getSelPos(t, e.getX()), lines.indexOf(mouseLine), mouseLine.objects.indexOf(t));
			// A press only sets the anchor and drops the old selection; a range appears once
			// mouseDragged calls setSel1.
			clearSelection();
			repaint();
			if (tma != null) {
				tma.selectPos(selLi0, selTi0, sel0);
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
		;
	}

	public void mouseEntered(MouseEvent e) {
		;
	}

	public void mouseExited(MouseEvent e) {
		;
	}

	public void mouseClicked(MouseEvent e) {
		;
	}

	public void mouseMoved(MouseEvent e) {
		Obj o=mouseObj(e);
		checkCursor(o);
		if (o != null && tma != null) {
			tma.mouseMoved(o, xM, yM);
		}
	}

	public void mouseDragged(MouseEvent e) {
		Obj o=mouseObj(e);
		checkCursor(o);
		// Only Text extends the selection; without tma, the view follows the drag, passing the
		// content x and the line's y.
		if (o instanceof Text) {
			Text t=(Text)o;
			setSel1(getSelPos(t, e.getX()), lines.indexOf(mouseLine), mouseLine.objects.indexOf(t));
			if (tma != null) {
				tma.selectPos(selLi1, selTi1, sel1);
			} else {
				ensureVisibleLine(e.getX()-gX, mouseLine.y, t.h);
			}
		}
	}

	public void copy() {
		if (rselLi0 == -1) {
			return;
		}
		StringBuffer sb=new StringBuffer("");
		// Lines are joined with "\n", and none follows the last line; Texts with sel0 == -1 add
		// nothing.
		for (int i=rselLi0; i <= rselLi1; i++) {
			Line l=(Line)lines.elementAt(i);
			for (int i2=0; i2 < l.objects.size(); i2++) {
				Obj o=(Obj)l.objects.elementAt(i2);
				if (o instanceof Text) {
					Text t=(Text)o;
					if (t.sel0 != -1) {
						sb.append(t.text.substring(t.sel0, t.sel1));
					}
				}
			}
			if (i < rselLi1) {
				sb.append("\n");
			}
		}
		StringSelection ss=new StringSelection(sb.toString());
		// The StringSelection serves as both the contents and their owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
	}

	public boolean isSelection() {
		return rselLi0 != -1;
	}

	public boolean clearSelection() {
		if (rselLi0 == -1) {
			return false;
		}
		// Only Texts inside the old range are reset, so this has to run before the rsel fields
		// change, which is why selectText calls it first.
		for (int i=rselLi0; i <= rselLi1; i++) {
			Line l=(Line)lines.elementAt(i);
			for (int i2=l.objects.size()-1; i2 >= 0; i2--) {
				Obj o=(Obj)l.objects.elementAt(i2);
				if (o instanceof Text) {
					((Text)o).sel0=-1;
				}
			}
		}
		rselLi0=-1;
		return true;
	}

	void selectText() {
		clearSelection();
		// find proper forward sequence
		boolean b=false;	// reverse
		if (selLi1 < selLi0) {
			b=true;
		} else if (selLi1 == selLi0) {
			if (selTi1 < selTi0) {
				b=true;
			} else if (selTi0 == selTi1) {
				if (sel1 < sel0) {
					b=true;
				}
			}
		}
		if (b) {
			rselLi0=selLi1;
			rselLi1=selLi0;
			rselTi0=selTi1;
			rselTi1=selTi0;
			rsel0=sel1;
			rsel1=sel0;
		} else {
			rselLi0=selLi0;
			rselLi1=selLi1;
			rselTi0=selTi0;
			rselTi1=selTi1;
			rsel0=sel0;
			rsel1=sel1;
		}
		// insert selection into ascending sequence of objs
		for (int i=rselLi0; i <= rselLi1; i++) {
			Line l=(Line)lines.elementAt(i);
			// The first line starts at rselTi0 and the last ends at rselTi1, while the lines
			// between are taken whole.
			int tm0=i == rselLi0 ? rselTi0 : 0;
			int tm1=i == rselLi1 ? rselTi1 : l.objects.size()-1;
			for (int i2=tm0; i2 <= tm1; i2++) {
				Obj o=(Obj)l.objects.elementAt(i2);
				if (o instanceof Text) {
					Text t=(Text)o;
					// Texts whose real is false get no sel0/sel1, so copy leaves them out.
					if (t.real) {
						// A Text in the middle of the range gets 0..length; one that is both start
						// and end gets rsel0..rsel1.
						t.sel0=i == rselLi0 & i2 == rselTi0 ? rsel0 : 0;
						t.sel1=i == rselLi1 & i2 == rselTi1 ? rsel1 : t.text.length();
					}
				}
			}
		}
		repaint();
	}

	/**
	 * Returns the first i where x falls before the end of character i; example: "abc" at 6 px per
	 * char, rx=8: "a" is 6, not past 8, and "ab" is 12, so 1; past the end gives the length.
	 */
	int getSelPos(Text t, int x) {
		int rx=x-(t.x+gX);
		int pos=t.text.length();
		for (int i=0; i < t.text.length(); i++) {
			if (rx < t.fm.stringWidth(t.text.substring(0, i+1))) {
				pos=i;
				break;
			}
		}
		return pos;
	}

	// true text cursor
	void checkCursor(Obj o) {
		if (o != null) {
			boolean b=false;
			if (o instanceof Text) {
				if (((Text)o).real) {
					b=true;
				}
			}
			if (b) {
				// setCursor is called only when the state changes, as tracked by isTextCursor.
				if (!isTextCursor) {
					setCursor(cText);
					isTextCursor=true;
				}
			} else {
				ensureDefaultCursor();
			}
		} else {
			ensureDefaultCursor();
		}
	}

	void ensureDefaultCursor() {
		if (isTextCursor) {
			setCursor(cDefault);
			isTextCursor=false;
		}
	}

	public static Image getResourceImage(String file, Component c) throws Exception {
		Image i=null;
		InputStream is=c.getClass().getResourceAsStream(file);
		// .tga resources go to TgaConverter, and others are read whole and decoded by the Toolkit.
		if (file.endsWith("tga")) {
			return TgaConverter.load(is, c);
		}
		Toolkit t=Toolkit.getDefaultToolkit();
		byte[] b=new byte[50000];
		int pos=0;
		while (true) {
			// Grows before each read so read always gets room; a zero-length read would return 0
			// and never reach -1. Example: 120000 bytes grows 50000→100000→200000.
			if (pos == b.length) { // buffer full, grow it
				byte[] nb=new byte[b.length*2];
				System.arraycopy(b, 0, nb, 0, pos);
				b=nb;
			}
			int len=is.read(b, pos, b.length-pos);
			if (len == -1) {
				break;
			}
			pos+=len;
		}
		i=t.createImage(b, 0, pos);
		// prepareImage returns false until the image is fully loaded, so this polls every 50 ms
		// and blocks the caller until then, or until the image fails to load.
		while (!c.prepareImage(i, c) && (c.checkImage(i, c) & (ImageObserver.ERROR|ImageObserver.ABORT)) == 0) { // wait for creation
			Thread.sleep(50);
		}
		return i;
	}

	/**
	 * Returns the last line whose y is at or above y, or 0 when none is, including when lines is
	 * empty.
	 */
	int searchLine(int y) {
		int li=-1;
		for (int i=lines.size()-1; i >= 0; i--) {
			Line l=(Line)lines.elementAt(i);
			if (l.y <= y) {
				li=i;
				break;
			}
		}
		if (li == -1) {
			li=0;
		}
		return li;
	}

	/**
	 * Paint order puts trV2 and rV2 under the scrolled lines, and brV and rV over them.
	 */
	public void paint(Graphics g) {
		// BG
		Dimension size=getSize();
		if (beforePaintRunner != null) {
			beforePaintRunner.run();
		}
		if (img != null) {
			int w=img.getWidth(this);
			int h=img.getHeight(this);
			g.drawImage(img, (size.width-w)/2, (size.height-h)/2, this);
		}
		if (tba != null) {
			tba.draw(g);
		}
		// no scrolling
		// fixed top right
		for (int i=0; i < trV2.size(); i++) {
			Obj o=(Obj)trV2.elementAt(i);
			o.paint(g, size.width-o.x-o.w, o.y);
		}
		// fixed center right
		for (int i=0; i < rV2.size(); i++) {
			Obj o=(Obj)rV2.elementAt(i);
			o.paint(g, size.width-o.x-o.w, size.height/2-o.h/2+o.y);
		}
		// scrolling
		for (int li=searchLine(Math.max(0, -gY-200)); li != lines.size(); li++) {
			Line l=(Line)lines.elementAt(li);
			if (l.y+gY > size.height) {
				break;
			}
			for (int i2=0; i2 < l.objects.size(); i2++) {
				Obj o=(Obj)l.objects.elementAt(i2);
				o.paint(g, gX+o.x, gY+l.y+o.y);
			}
		}
		// no scrolling
		// fixed bottom right
		for (int i=0; i < brV.size(); i++) {
			Obj o=(Obj)brV.elementAt(i);
			o.paint(g, size.width-o.x-o.w, size.height-o.y-o.h);
		}
		// fixed center right
		for (int i=0; i < rV.size(); i++) {
			Obj o=(Obj)rV.elementAt(i);
			o.paint(g, size.width-o.x-o.w, size.height/2-o.h/2+o.y);
		}
	}

	private Hashtable colH=new Hashtable();
	private Hashtable fontH=new Hashtable();
	private Hashtable imgH=new Hashtable();

	public Color getCol(Color c) {
		return getCol(c.getRed(), c.getGreen(), c.getBlue());
	}

	public Color getCol(int r, int g, int b) {
		// Example: (255,0,0) maps to the key "255 0 0", and later calls with those values get the
		// same Color instance.
		String s=""+r+" "+g+" "+b;
		Color c=(Color)colH.get(s);
		if (c == null) {
			c=new Color(r, g, b);
			colH.put(s, c);
		}
		return c;
	}

	public Font getFon(String s, int t, int h) {
		String s2=""+s+" "+t+" "+h;
		Font f=(Font)fontH.get(s2);
		if (f == null) {
			f=new Font(s, t, h);
			fontH.put(s2, f);
		}
		return f;
	}

	public Image getImg(String path) {
		return imgPool.getImg(path);
	}

	/**
	 * Does not repaint or reset gX/gY.
	 */
	public void clear() {
		rselLi0=-1;
		lines.setSize(0);
	}

	public static void main(String[] args){
		// Builds a demo with runs of mixed colors and fonts in an ExtScrollPane and shows it
		// through Utils.mainFrame.
		ExtScrollPane esp=new ExtScrollPane();
		final Teim t=new Teim();
		esp.addElement(t);
		esp.setBackground(Color.black);
		TeimUtils.appendText("Hello ", t, esp, Color.white, new Font("Dialog", Font.PLAIN, 11));
		TeimUtils.appendText("World\n", t, esp, Color.yellow, new Font("Dialog", Font.PLAIN, 20));
		TeimUtils.appendText(" wazzup", t, esp, Color.white, new Font("Dialog", Font.PLAIN, 11));
		TeimUtils.appendText(" fett ", t, esp, Color.white, new Font("Dialog", Font.BOLD, 11));
		TeimUtils.appendText("wazzup\nnice lallal allall alalla lal\nuiui iuuiuiui", t, esp, Color.white, new Font("Dialog", Font.PLAIN, 11));
		TeimUtils.appendText(" fett ", t, esp, Color.red, new Font("Dialog", Font.BOLD, 11));
		TeimUtils.appendText("wazzup\nnice lallal allall alalla lal\nuiui iuuiuiui uiuiu iuiu uiuiiu", t, esp, Color.white, new Font("Dialog", Font.PLAIN, 11));
		TeimUtils.appendText("wazzup\nnice lallal", t, esp, Color.white, new Font("Dialog", Font.PLAIN, 11));
		t.setBgImg("d:/grafik/ref/graylandscape.jpg", 0, 0, 0, 0);
		Utils.mainFrame(esp);
	}
}
