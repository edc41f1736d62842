/*
 * A column-based AWT grid that stores cell values in one vector per column, paints only the rows
 * in view, and moves a cell cursor by keyboard and mouse. Values come in cell by cell through
 * data(Object), which fills columns left to right and wraps to a new row, or straight into one
 * column. When its grandparent is an ExtScrollPane (found in addNotify), it scrolls to keep the
 * cursor in view and revalidates the pane as data grows; with dataSync false, a thread started in
 * addNotify does that flush every 300 ms until removeNotify. Enter, an optional space or single
 * click, and double clicks send an ActionEvent whose command is the cursor's "x,y".
 */
package auto.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class ExtGrid extends Container implements ScrollGraphicsAble,FocusListener,KeyListener,MouseListener,MouseMotionListener,Runnable {
	public java.util.Vector cols=new java.util.Vector();// vector of columns
	/**
	 * Wraps back to 0 after the last column, so with three columns the fourth call lands in column
	 * 0 of the next row.
	 */
	public int datax =0;  //current col to data to
	public int colWidth=200;  // default width for new columns
	boolean hasFocus=false;
	boolean normCursor=true;
	boolean actionOnClick = false;
	boolean actionOnSpace = false;
	public Point cursor = new Point(0	,0);
	ActionListener actionListener;
	public boolean drawHeader=false;
	public boolean dataSync=true;  			// when false, a background thread flushes new data
	public boolean changeCols=false;		// allow resizing columns with the mouse
	/**
	 * changeColRange is the pixel tolerance either side of a column's right edge; changeColI is
	 * the column whose edge is under the mouse, set by mouseMoved, or -1 for none.
	 */
	public int changeColRange=5,changeColI=-1;
	/**
	 * Width shown while a column is dragged; it is only written to the column in mouseReleased.
	 */
	public int changeWidth;
	public boolean colChanging=false;

	/**
	 * Volatile because the flushing thread in run reads it while the event thread clears it in
	 * removeNotify.
	 */
	private volatile boolean isOn=false;
	/**
	 * Set by data(Object) when dataSync is false and cleared by dataFlush on the background
	 * thread.
	 */
	private boolean gotData=false;

	public boolean indexed=false;
	/**
	 * When indexed, display row y shows data element index[y]; data(Object) fills it in and grows
	 * it by 1000 entries when full.
	 */
	public int index[] = new int[100];

	public void toggleCursor(boolean b){
		// nothing, required by ScrollGraphicsAble
	}

	Cursor defaultCursor=new Cursor(Cursor.DEFAULT_CURSOR);
	Cursor changeColCursor=new Cursor(Cursor.E_RESIZE_CURSOR);

	/**
	 * Offset added to painting and subtracted from every mouse point before hit testing.
	 */
	public Point graphicsLoc = new Point(0,0);


	public boolean catchFocus = true;

	// --------- from ScrollGraphicsAble
	public void setGraphicsLocation(int x,int y){
	    graphicsLoc.x=x;graphicsLoc.y=y;
		repaint();
	}
	public Point getGraphicsLocation(){
	    return graphicsLoc;
	}

	public Component withScrollPane(){
	    ExtScrollPane sp=new ExtScrollPane();
        sp.setBackground(SystemColor.window);
	    sp.addElement(this);
	    return sp;
	}



	// ---------------- events

	public void addActionListener (ActionListener l) {
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	public int getColCount(){
	    return cols.size();
	}

	/**
	 * Sets every other pixel of the outline, with parity taken from absolute coordinates, so dots
	 * line up between cells; for x=3 and width 4 the top edge gets pixels 4 and 6.
	 */
	public static final void drawZebraRect(Graphics g,int x,int y,int width,int height) {
		for(int loop1=0;loop1<width;loop1++){
			if ((loop1+x)%2 == 0 ){
				g.drawLine(x+loop1,y,x+loop1,y);
				g.drawLine(x+loop1,y+height,x+loop1,y+height);
			}
		}
		for(int loop1=0;loop1<height;loop1++){
			if ((loop1+y)%2 == 0 ){
				g.drawLine(x,y+loop1,x,y+loop1);
				g.drawLine(x+width,y+loop1,x+width,y+loop1);
			}
		}


	}

	public void repaint(){
		super.repaint();
	}

	public void repaint(int a,int b,int c,int d){
		super.repaint(a,b,c,d);
	}

	/**
	 * The row goes through index when indexed; setElementAt throws if that row is not yet stored.
	 */
	public void setCell(int col,int row, Object someData){
		((GridCol) cols.elementAt(col)).data.setElementAt(someData,indexed ? index[row] : row);
	}

	/**
	 * Returns null past the last column or row; the row bound is checked on the display row before
	 * it is mapped through index.
	 */
	public Object getCell(int x,int y) {
		if (x>= cols.size()) return null;
		GridCol c = (GridCol) cols.elementAt(x);
		if(y>= c.data.size()) return null;
	    return  c.data.elementAt(indexed ? index[y] : y);
	}

	public Object getCell() {
		return getCell(cursor.x,cursor.y);
	}



	void spacePressed(){
		// nothing
	}

	/**
	 * ActionEvents go straight to the listeners on the calling thread instead of through the event
	 * queue, which is how doAction fires them.
	 */
	public void processEvent(AWTEvent ie) {
		if (ie instanceof ActionEvent)  {
			if (actionListener != null) {
				actionListener.actionPerformed((ActionEvent) ie);
			}
		} else
			super.processEvent(ie);
	}

	String getActionString() {
		return ""+cursor.x+","+cursor.y;
	}

	public void doAction () {
		processEvent(new ActionEvent(this,0,getActionString()));
	}

	public ExtGrid() {
		setLayout(null);
		addFocusListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Needs at least one column. Clamps the target to the column count and to the row count of the
	 * target column, then steps back one move if that column has zero width. Returns false when
	 * nothing moved so callers can react. Only the rows between old and new cursor are repainted:
	 * from row 3 to 5 with 15 px cells and a header, the area starts at 15*(3+1)=60 plus
	 * graphicsLoc.y and is 45 px high.
	 */
	public boolean moveCursor(int d1,int d2) {
		Point p = new Point(cursor);
		p.x+=d1;
		p.y+=d2;
		if (p.x<0) p.x=0;
		if (p.x>=cols.size()) p.x=cols.size()-1;
		if (p.y<0) p.y=0;
		if (p.y>=((GridCol)cols.elementAt(p.x)).data.size()) p.y= ((GridCol)cols.elementAt(p.x)).data.size()-1;

		// step back if the target column has no width
		if (((GridCol) cols.elementAt(p.x)).width == 0) {
		    p.x-=d1;
		}

		if (cursor.equals(p)) return false;
		int minY= Math.min(cursor.y,p.y);
		int	maxY= Math.max(cursor.y,p.y);
		cursor=p;
		checkCursorVisibility();
		repaint(0,(getCellHeight()* (minY+(drawHeader?1:0)))+graphicsLoc.y,getSize().width,getCellHeight()*((maxY - minY)+1) );
		cursorChanged();
		return true;
	}

	public void cursorChanged(){
	}

	public void keyPressed(Object data,KeyEvent ke) { }
	void noDown(){}

	void noDoubleDown(){}

	/**
	 * Page keys move by the number of whole rows that fit in the viewport, or in the grid itself
	 * without a pane: 300 px with 15 px cells moves 20 rows. After any key the current cell goes
	 * to the keyPressed(Object,KeyEvent) hook.
	 */
	public void keyPressed(KeyEvent ke) {
		if(getRowCount()==0)return;
		switch (ke.getKeyCode()) {

			case KeyEvent.VK_PAGE_UP						: {
				ExtScrollPane esp=null;
				java.awt.Dimension d;
			    if (parentSP!=null){
					d=parentSP.getViewportSize();
			    } else {
				    d=getSize();
			    }
				moveCursor(0,-d.height/getCellHeight());
				break;
			}

			case KeyEvent.VK_PAGE_DOWN						: {
				ExtScrollPane esp=null;
				java.awt.Dimension d;
			    if (parentSP!=null){
					d=parentSP.getViewportSize();
			    } else {
				    d=getSize();
			    }

				if (!moveCursor(0,d.height/getCellHeight()))noDoubleDown();
				break;
			}

			case KeyEvent.VK_DOWN		: {
				if (!moveCursor(0,1))noDown();
				break;
			}

			case KeyEvent.VK_UP			: {
				moveCursor(0,-1);
				break;
			}

			case KeyEvent.VK_RIGHT		: {
				moveCursor(1,0);
				break;
			}

			case KeyEvent.VK_LEFT		: {
				moveCursor(-1,0);
				break;
			}
		}
		keyPressed(getCell(cursor.x,cursor.y),ke);
	}

	/**
	 * Actions fire on release, so a held Enter key fires once.
	 */
	public void keyReleased(KeyEvent ke) {
		switch (ke.getKeyCode()) {
			case KeyEvent.VK_ENTER	: {
				doAction();
				break;
			}
			case KeyEvent.VK_SPACE	: {
				if (actionOnSpace) doAction();
				spacePressed();
				break;
			}
		}
	}
	public void keyTyped(KeyEvent ke) {}

	void mousePressed(Object data,int mx,int my,MouseEvent me){
		checkCursorVisibility();
		repaint();

	}

	private int getForeWidth(int col){
		int w=0;
		for(int loop1=0;loop1<col;loop1++){
			w += getCellWidth(loop1);
		}
		return w;
	}

	private GridCol getCol(int i){
	    return (GridCol) cols.elementAt(i);
	}

	/**
	 * The row comes from y divided by cell height, one less with a header; the column from adding
	 * up column widths until x falls inside one. A row past the column's end is clamped to its
	 * last row and no hook is called; an empty column returns before cursorChanged.
	 */
	private void setMouseToCursor(Point p,MouseEvent me){
		int tx;
		Point t = new Point(cursor);
			cursor.y = p.y / getCellHeight(getFontMetrics(getFont()));
			if (drawHeader) cursor.y--;
			if(cursor.y<0)cursor.y=0;
		int xa=0;
		for ( tx=0;tx<cols.size();tx++){
			xa += getCellWidth(tx);
			if (p.x < xa) {
				cursor.x = tx;
				break;
			}
		}
		// The handler gets x from the left edge of the cursor's column; if the point is right of
		// all columns, cursor.x keeps its old value.
		xa=getForeWidth(cursor.x);

		int dataLength = ((GridCol) cols.elementAt(cursor.x)).data.size()-1;
		if (dataLength == -1)return;
		if (cursor.y > dataLength) {
			cursor.y=  dataLength;
		}
		else {
			if (me.getID()==MouseEvent.MOUSE_PRESSED)mousePressed(getCell(cursor.x,cursor.y),p.x-xa,p.y-((cursor.y)*getCellHeight(getFontMetrics(getFont()))),me);
			else 									 mouseDragged(getCell(cursor.x,cursor.y),p.x-xa,p.y-((cursor.y)*getCellHeight(getFontMetrics(getFont()))),me);
		}

		if (!cursor.equals(t)) {
			cursorChanged();
		}

	}

	/**
	 * A press on a resize edge starts a column drag instead of moving the cursor.
	 */
	public void mousePressed(MouseEvent me) {
		Point p = me.getPoint();
		p.x-=graphicsLoc.x;
		p.y-=graphicsLoc.y;
		if (catchFocus) requestFocus();
		if (changeColI!=-1) {
		   changeWidth =getCol(changeColI).width;
		   colChanging = true;
		   repaint();
		} else
		setMouseToCursor(p,me);
	}

	/**
	 * Every column is checked, so when edges overlap within the range the rightmost matching
	 * resizable column wins.
	 */
	public void mouseMoved(MouseEvent me) {
		int t,i;
		Point p = me.getPoint();
		p.x-=graphicsLoc.x;
		p.y-=graphicsLoc.y;
		if (changeCols) {
			t=0;
			Point lp=p;
			changeColI=-1;
			for (i=0;i<cols.size();i++){
				t+=((GridCol) cols.elementAt(i)).width;
				if (((GridCol) cols.elementAt(i)).resizeAble)
				if ((lp.x >= t - changeColRange) & (lp.x <= t + changeColRange)){
					changeColI=i;
				}
			}
			if(changeColI== -1) {
				setCursor(defaultCursor);
			} else {
				setCursor(changeColCursor);
			}
		}
	}

	void mouseDragged(Object data,int mx,int my,MouseEvent me){
		checkCursorVisibility();
		repaint();
	}

	/**
	 * The new width is the mouse x minus the column's left edge, at least 5: a column starting at
	 * 200 with the mouse at 260 becomes 60 wide.
	 */
	public void mouseDragged(MouseEvent me) {
		Point p = me.getPoint();
		p.x-=graphicsLoc.x;
		p.y-=graphicsLoc.y;
		if (!hasFocus & catchFocus) requestFocus();
		if (colChanging) {
		   changeWidth = Math.max(5,p.x - getForeWidth(changeColI));
		   repaint();
		} else {
			setMouseToCursor(p,me);
		}
	}

	/**
	 * Commits the dragged width and revalidates the pane so its scrollbars follow the new total
	 * width.
	 */
	public void mouseReleased(MouseEvent me) {
		if (changeColI!=-1) {
		   getCol(changeColI).width=changeWidth;
		   colChanging = false;
		   repaint();
		   if (parentSP != null) {
			   parentSP.invalidate();
			   parentSP.validate();
	   	    }
		}
	}

	public void mouseExited(MouseEvent me){}

	public void mouseEntered(MouseEvent me) { }
	public void mouseClicked(MouseEvent me) {
	    // Uses non-short-circuit |, so any click fires when actionOnClick is set.
	    if (me.getClickCount()>=2 | actionOnClick) {
	        doAction();
	    }
	}

	public void focusGained(FocusEvent fe){
		hasFocus=true;
		repaint();
	}
	public void focusLost(FocusEvent fe){
		hasFocus=false;
		repaint();
	}

	/**
	 * Scrolls as little as needed: right and bottom edges first, then left and top, so for a cell
	 * larger than the viewport its top-left corner wins. The usable height drops by the horizontal
	 * scrollbar and the pane's insets. With a 100 px viewport, 15 px rows, a header and cursor row
	 * 6, the bottom is 90+15+15=120, so the scroll y becomes 20.
	 */
	public void checkCursorVisibility(){
	    if (parentSP==null) return;
		int ix= 0;
		for (int loop1=0;loop1<cursor.x;loop1++){
			ix += getCellWidth(loop1);
		}

		FontMetrics fm;
		try {
			fm = getFontMetrics(getFont());
		}
		catch (Exception e) {
			e.printStackTrace();
			return;
		}
		int ch = getCellHeight(fm);
		int iy = cursor.y*ch;
		int iw = getCellWidth(cursor.x);
		Point p= new Point(parentSP.getScrollPosition());
		Dimension vp = parentSP.getViewportSize();
		vp.height-=parentSP.getHScrollbarHeight()+parentSP.getInsets().bottom+parentSP.getInsets().top;
		if (ix -p.x + iw> vp.width) {
			p.x= (ix + iw) - vp.width;
		}
		// A header row draws every data row one row lower.
		int hh = drawHeader ? ch : 0;
		if (iy + hh -p.y + ch> vp.height) {
			p.y= (iy + hh + ch) - vp.height;
		}
		if (ix -p.x <0 ){
			p.x=ix;
		}
		if (iy -p.y <0 ){
			p.y=iy;
		}
		if (!parentSP.getScrollPosition().equals(p)) parentSP.setScrollPosition(p);
	}

	/**
	 * Takes the position as given, without clamping to the data.
	 */
	public void setCursor(int x,int y) {
		cursor.x=x;
		cursor.y=y;
		checkCursorVisibility();
		repaint();
		cursorChanged();
	}

	public boolean isFocusTraversable(){
		return catchFocus;
	}


	public class GridCol {
		public java.util.Vector data = new java.util.Vector();
		/**
		 * Copies the grid's colWidth at creation; later changes to colWidth leave existing columns
		 * alone.
		 */
		int width = ExtGrid.this.colWidth;
		String name = null;
		public String id = null;
		boolean resizeAble = true;
	}

	/**
	 * Height counts rows of the first column only, plus one row for the header.
	 */
	public Dimension getPreferredSize() {
		if (cols.size()==0)return new Dimension(10,10);
		int x=0;
		for (int loop1=0;loop1<cols.size();loop1++){
			x += getCellWidth(loop1);
		}
		return new Dimension(x,getCellHeight (getFontMetrics(getFont()))*(((GridCol)cols.elementAt(0)).data.size()+(drawHeader? 1 : 0)));
	}

	// -------------------- from scrollgraphicsable

	public Point getIncrements(){
		return new Point(10,getCellHeight());
	}

	public Dimension getGraphicsSize(){
	    return getPreferredSize();
	}

	public int getRowCount(){
	    if(cols.size()==0)return 0;
	    return ((GridCol)cols.elementAt(0)).data.size();
	}

	/**
	 * Drops all columns without repainting.
	 */
	public void clearCols(){
		cols.setSize(0);
		datax=0;cursor.x=0;cursor.y=0;
	}

	/**
	 * Empties every column but keeps the columns and their widths; the index array is left as it
	 * is.
	 */
	public void clear(){
		for (int loop1=0;loop1<cols.size();loop1++){
			((GridCol)cols.elementAt(loop1)).data.setSize(0);
		}
		datax=0;cursor.x=0;cursor.y=0;
		repaint();
	}

	public void addCol(){
		addCol(null,colWidth,true);
	}

	public void addCol(String colName){
		addCol(colName,colWidth,true);
	}

	public void addCol(String colName,int colWidth,boolean resizeAble) {
		addCol(colName,colName,colWidth,resizeAble);
	}

	public void addCol(String colName,String id,int colWidth,boolean resizeAble) {
		GridCol g;
		cols.addElement(g = new GridCol());
		g.id=id;
		g.name=colName;
		g.width=colWidth;
		g.resizeAble=resizeAble;
	}

	/**
	 * Adds to the column at datax; a row is complete only after the last column gets its value.
	 */
	public void data(Object data) {
		((GridCol)cols.elementAt(datax)).data.addElement(data);
		datax++;if (datax==cols.size()){
			datax = 0;
			// a row is complete: extend the row index
			if (indexed) {
				// l is the row count after the row just finished.
				int l = ((GridCol)cols.elementAt(0)).data.size();
				if (index.length == l) {
					int in[] = new int[index.length+1000];
					System.arraycopy(index,0,in,0,index.length);
					index=in;
				}
				index[l] = l;
			}
		}
		if (dataSync) {
			if (parentSP != null) {
				parentSP.invalidate();
				parentSP.validate();
		    }
			repaint();
		}	else {
			gotData = true;
		}
	}

	void checkScrollers(){
		if (parentSP != null) {
			parentSP.validate();
	    }
	}

	/**
	 * Does not move datax or extend the index, so mixing it with data(Object) can leave columns of
	 * unequal length.
	 */
	public void data(Object data,int col) {
		((GridCol)cols.elementAt(col)).data.addElement(data);
		repaint();
	}


	/**
	 * Sets colWidth to the widest value of column 0 in the current font, at least 20, plus 4 px
	 * padding; values must be Strings or the cast throws ClassCastException.
	 */
	void calcPreferredWidth() {
		int loop1;
		FontMetrics fm;
		fm = getFontMetrics(getFont());
		colWidth=20;
		GridCol g =((GridCol)cols.elementAt(0));
		int t;
		for (loop1=0;loop1<g.data.size();loop1++){
			t=fm.stringWidth((String)g.data.elementAt(loop1));
			if (t>colWidth) {
				colWidth = t;
			}
		}
		colWidth+=4;
	}

	public int getCellHeight() {
		// A default font is set first so a font is in place before any has been given.
		if (getFont()==null) setFont(new Font("Dialog",Font.PLAIN,12));
		return getCellHeight (getFontMetrics(getFont()));
	}

	/**
	 * Falls back to 10 px when no metrics are available.
	 */
	public int getCellHeight(FontMetrics f){
		if (f == null) return  10;
		return f.getHeight();
	}

	public int getCellWidth(int col){
		return getCol(col).width;
	}


	ExtScrollPane parentSP=null;

	void dataFlush(){
		gotData = false;
		if (parentSP != null) {
			parentSP.invalidate();
			parentSP.validate();
		}
		repaint();
	}

	/**
	 * Polls every 300 ms, so pending data shows up within about that delay; the loop ends once
	 * removeNotify clears isOn.
	 */
	public void run(){
		while (isOn) {
			try {Thread.sleep(300);}catch (Exception e) {e.printStackTrace();}
			if (gotData) {
				dataFlush();
			}
		}
	}

	public void removeNotify(){
		removeKeyListener(this);
		isOn = false;
		super.removeNotify();
	}

	/**
	 * The flush thread starts only if dataSync is already false here; changing it later starts no
	 * thread.
	 */
	public void addNotify() {
		super.addNotify();
		addKeyListener(this);
		if (getParent().getParent() instanceof ExtScrollPane) {
			parentSP = (ExtScrollPane)(getParent().getParent());
		}
		isOn = true;
		if (!dataSync) new Thread (this).start();
	}

	// -------------paint

	public void paint(Graphics g){
		g.translate(graphicsLoc.x,graphicsLoc.y);
		int loop1;
		FontMetrics fm = g.getFontMetrics();
		Point gp=new Point(0,0);
		Rectangle r=new Rectangle(gp.x, gp.y, 0, 0);
		r.height=getCellHeight(fm);
		Point d = new Point();
		int top,bottom;
		if (parentSP!=null) {
			int ty=parentSP.getScrollPosition().y;
			top = ty;
			bottom = top + parentSP.getViewportSize().height;
		} else {
		 	top=0;
			bottom = getParent().getSize().height;
		}
		Rectangle clip=g.getClipBounds();
		top = Math.max(top,clip.y) ;
		bottom = Math.min(bottom,clip.y+clip.height) ;

		// range of visible rows
		int startY = top/ r.height	;
		int endY = bottom/ r.height + 1	;

		if (drawHeader){
		    gp.y += r.height;
			if (--startY < 0 ) startY=0;
			--endY;
		}

		for (loop1=0;loop1<cols.size();loop1++){
			GridCol gc = (GridCol) cols.elementAt(loop1);
			r.y=gp.y+(startY*r.height);
			r.width=getCellWidth(loop1);
			d.x=loop1;
			for (int y = startY; y < Math.min(endY,gc.data.size()) ; y++){
				d.y = y;

				drawCell(gc.data.elementAt(indexed ? index[y] : y),g,r,d,fm);
				if ((cursor.equals(d)) & (hasFocus & normCursor)) {
					drawZebraRect(g,r.x,r.y,r.width-2,r.height-2);
				}
				r.y += r.height;
			}
			r.x+=r.width;

		}
		// ------ draw header ---------
		if (drawHeader) {
			int h=r.height;
			int xl=0,yl=0;
			if (parentSP!=null) yl=parentSP.getScrollPosition().y;
			for(int i=0;i<cols.size();i++){
			    int w = getCellWidth(i);
				g.setColor(Color.gray);
				g.fill3DRect(xl,yl,w,h,true);
				g.setColor(Color.black);
				Shape clp = g.getClip();
				g.setClip(xl,yl,w,h);
				g.drawString(((GridCol) cols.elementAt(i)).name,xl+2,fm.getAscent()+yl);
				g.setClip(clp);
				xl+=w;
			}
		}
		// A 4 px bar centered on the dragged column's new right edge previews the width.
		if (colChanging) {
			g.setColor(getBackground().darker());
			int cy=0;
			if (parentSP!=null) cy=parentSP.getScrollPosition().y;
			g.fill3DRect(getForeWidth(changeColI)+changeWidth-2,cy,4,getSize().height,true);
		}
	}

	/**
	 * Override point for custom cells; a null value makes toString throw.
	 */
	public void drawCell(Object data,Graphics g,Rectangle r,Point p,FontMetrics fm) {
		g.drawString(data.toString(),r.x,r.y+fm.getAscent());
	}

	public String toString(){
		return "extgrid";
	}

	/**
	 * Demo: three resizable columns fed 100 values give 33 full rows and a 34th with only column 0
	 * filled.
	 */
	public static void main(String args[]){
		ExtGrid eg = new ExtGrid();
		eg.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				System.out.println(ae);
			}
		});
		eg.addCol();
		eg.addCol();
		eg.addCol();
		eg.changeCols=true;
		for(int i=0;i<100;i++) eg.data("data"+i);
		Utils.mainFrame(eg.withScrollPane());
	}
}
