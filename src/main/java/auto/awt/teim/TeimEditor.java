/*
 * Edits a Teim's lines of text objects from the keyboard, with a non-modal dialog for setting the
 * font and colour of newly typed characters and for saving the document as a script. Keys move a
 * logical cursor (xC is the character offset and yC is the line index). Each edit first calls
 * calcCurEnv to find the Text and offset under that cursor, then changes the Text or the line's
 * object vector, relays the lines with calcLine, and calls setCursor. setCursor recomputes the
 * pixel cursor and reloads the dialog through guiUpdate. A thread started by start blinks the
 * cursor through drawCursor, which shares cX, cY, cW, cH and isCursor with setCursor under the
 * editor's monitor.
 */
package auto.awt.teim;

import auto.awt.ColorDialog;
import auto.awt.ExtScrollPane;
import auto.awt.Utils;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

public final class TeimEditor implements Runnable,KeyListener,MouseListener, ActionListener, ItemListener, FocusListener {

	Teim teim;
	/**
	 * Logical cursor: xC counts characters across the line's objects (a non-Text object counts as
	 * one) and yC indexes teim.lines.
	 */
	int xC,yC;
	/**
	 * Pixel cursor relative to teim's content origin; drawCursor adds teim.gX and teim.gY when
	 * painting.
	 */
	int cX,cY,cW=2,cH=10;
	/**
	 * True while the XOR cursor is on screen, so the next XOR paint erases it rather than drawing
	 * a second one.
	 */
	boolean isCursor=false;
	Button colB;
	Button saveB;
	Checkbox boldC;
	Checkbox italicC;
	TextField nameT;
	TextField sizeT;
	/**
	 * Pending format chosen in the dialog; null means the format of the Text under the cursor, and
	 * guiUpdate clears both on every cursor move.
	 */
	Color newCol;
	Font newFont;
	String fn;

	/**
	 * Placing the cursor at 0,0 also fills the dialog from the first Text, so teim must already
	 * hold a line (with none, the clamp in setCursor yields index -1).
	 */
	public TeimEditor(Teim teim) {
		this.teim = teim;
		this.teim.addKeyListener(this);
		this.teim.addMouseListener(this);
		Dialog dl=new Dialog(Utils.getParentFrame(teim),"Text Format",false);
		dl.setLayout(new FlowLayout(FlowLayout.LEFT));
		dl.add(new Label("Name:"));
		dl.add(nameT=new TextField(5));
		nameT.addFocusListener(this);
		dl.add(boldC=new Checkbox("Bold"));
		boldC.addItemListener(this);
		dl.add(italicC=new Checkbox("Italic"));
		italicC.addItemListener(this);
		dl.add(new Label("Size:"));
		dl.add(sizeT=new TextField(5));
		sizeT.addFocusListener(this);
		dl.add(colB=new Button("Color"));
		colB.addActionListener(this);
		dl.add(saveB=new Button("Save"));
		saveB.addActionListener(this);
		dl.setBackground(Color.lightGray);
		dl.pack();
		dl.setLocation(100,10);
		dl.show();
		setCursor(0,0,false);


	}
	public void setFn(String fn) {
		this.fn = fn;
		Utils.getParentFrame(teim).setTitle(fn);
	}
	public void setBounds(int x,int y,int w,int h) {
		Utils.getParentFrame(teim).setBounds(x,y,w,h);
	}


	public void actionPerformed(ActionEvent event) {
		if (event.getSource()==colB) {
			// insertChar compares colours by reference, so the value kept here is what teim.getCol
			// returns for the dialog's choice, not the raw result.
			newCol = teim.getCol(ColorDialog.process(Utils.getParentFrame(teim), colB.getBackground()));
			colB.setBackground(newCol);
		}
		if (event.getSource() == saveB) {
			try {
				// Any failure here, including fn never having been set by setFn, is caught below
				// and only printed.
				PrintWriter pw=new PrintWriter(new BufferedWriter(new FileWriter(fn)));
				Rectangle rc = Utils.getParentFrame(teim).getBounds();
				pw.println("(do");
				pw.println("(set t (new \"auto.awt.teim.Teim\"))");
				pw.println("(set tu (new \"auto.awt.teim.TeimUtils\"))");
				pw.println("(set esp (tu.showWindow t))");
				// Each Text becomes one appendText call; images and other non-Text objects are not
				// written.
				for (int i = 0; i < teim.lines.size();i++) {
					Line li = (Line) teim.lines.elementAt(i);
					for (int j = 0; j < li.objects.size(); j++) {
						Obj obj = (Obj)li.objects.elementAt(j);
						if (obj instanceof Text) {
							Text txt = (Text)obj;
							// empty texts are skipped unless they end the line
							if (!(txt.text.length() == 0 & j < li.objects.size() - 1)) {
								// The last Text of a line gets a real CR LF inside its string
								// literal, which makes appendText start a new line on reload and
								// strip the CR; e.g. a final red "Hi" in Dialog plain 12 writes
								// (tu.appendText "Hi" then CR LF, then " t esp 255 0 0 "Dialog" 0
								// 12).
								Color col = txt.col;
								Font fon = txt.font;
								// Backslashes and quotes inside the text are escaped with a
								// backslash.
								pw.println("(tu.appendText \""+txt.text.replace("\\", "\\\\").replace("\"", "\\\"") + (j == li.objects.size() - 1 ? "\r\n" : "") + "\" t esp " + col.getRed() + " " + col.getGreen() + " " + col.getBlue() + " \"" + fon.getName() + "\" " + fon.getStyle() + " " + fon.getSize()+")");
							}
						}
					}
				}
				// The script then repeats the start-up order that main uses: create the editor,
				// start it, set the file name, restore the frame bounds.
				pw.println("(set te (new \"auto.awt.teim.TeimEditor\" t))");
				pw.println("(te.start esp)");
				pw.println("(te.setFn \""+fn+"\")");
				pw.println("(te.setBounds "+rc.x+" "+rc.y+" "+rc.width+" "+rc.height+")");

				pw.println(")");
				pw.close();
				System.out.println("saved "+fn+".");
			} catch (Exception e) {
				System.out.println(e);
			}
		}

	}

	public void focusGained(FocusEvent event) {
	}

	/**
	 * Leaving the name or size field rebuilds newFont; a non-numeric size makes parseInt throw,
	 * and newFont keeps its old value.
	 */
	public void focusLost(FocusEvent event) {
		calcNewFont();
	}
	public void itemStateChanged(ItemEvent event) {
		// Focus goes back to teim so typing continues straight after a checkbox click.
		calcNewFont();
		teim.requestFocus();
	}
	void calcNewFont() {
		// Style bits are ORed together, so bold plus italic gives 1 | 2 = 3.
		newFont = teim.getFon(nameT.getText(), (boldC.getState() ? Font.BOLD : Font.PLAIN) | (italicC.getState() ? Font.ITALIC : Font.PLAIN), Integer.parseInt(sizeT.getText()));
	}


	/**
	 * All input is handled on key press (keyTyped is empty), so each character is inserted once;
	 * arrow keys pass true so the cursor is redrawn at once instead of on the next blink.
	 */
	public void keyPressed(KeyEvent event) {
		switch(event.getKeyCode()) {
		// Delete is ignored here, before its key char could be inserted as a character.
		case KeyEvent.VK_DELETE: return;
		case KeyEvent.VK_LEFT:setCursor(xC-1,yC,true);return;
		case KeyEvent.VK_RIGHT:setCursor(xC+1,yC,true);return;
		case KeyEvent.VK_UP:setCursor(xC,yC-1,true);return;
		case KeyEvent.VK_DOWN:setCursor(xC,yC+1,true);return;
		case KeyEvent.VK_ENTER:lineBreak();return;
		case KeyEvent.VK_BACK_SPACE:backChar();return;
		}
		char ke = event.getKeyChar();
		// Keys without a character (0 or CHAR_UNDEFINED) insert nothing.
		if (ke != (char)0 && ke != KeyEvent.CHAR_UNDEFINED) {
			insertChar(ke);
		}
	}

	public void keyReleased(KeyEvent event) {
	}
	public void keyTyped(KeyEvent event) {
	}


	public void mousePressed(MouseEvent event) {
		teim.requestFocus();
	}
	public void mouseReleased(MouseEvent event) {
	}
	public void mouseClicked(MouseEvent event) {
	}
	public void mouseEntered(MouseEvent event) {
	}
	public void mouseExited(MouseEvent event) {
	}




	// lays out the objects of the given line (and, if addBehind, all following lines)
	void calcLine(int startLine,boolean addBehind) {
		// Lines are stacked from the start line's current y, each as tall as its tallest object,
		// with objects placed left to right from x = 5; widths 30 and 40 give x = 5 and 35, and
		// heights 13 and 20 move the next line down by 20.
		int end = addBehind ? teim.lines.size() - 1 : startLine;
		int y=teim.getLine(startLine).y;
		for (int h=startLine; h<=end; h++) {
			Line currLine = teim.getLine(h);
			currLine.y = y;
			int maxH=0;
			int x=5;
			for (int i=0; i<currLine.objects.size(); i++) {
				Obj o = (Obj)currLine.objects.elementAt(i);
				o.x = x;
				x+=o.w;
				maxH=Math.max(maxH, o.h);
			}
			y+=maxH;
		}
	}


	/**
	 * Results of calcCurEnv; they are valid only until the line vector or the cursor changes, so
	 * each editing method recomputes them first.
	 */
	private Line curLine;
	private Text curText;
	private int curTextPos;
	private int curTextI;

	/**
	 * Subtracts object lengths from xC while the remainder is larger; a boundary offset therefore
	 * belongs to the end of the earlier object, e.g. texts "ab","cd" with xC = 2 give curText "ab"
	 * at position 2. A non-Text object at that spot leaves curText null.
	 */
	void calcCurEnv() {
		curText = null;
		curLine = (Line)teim.lines.elementAt(yC);
		int remainleft = xC;
		for (int i=0; i<curLine.objects.size(); i++) {
			Obj obj = (Obj)curLine.objects.elementAt(i);
			int len = obj instanceof Text ? ((Text)obj).text.length() : 1;
			if (remainleft > len) {
				remainleft -= len;
			} else {
				if (obj instanceof Text) {
					curText = (Text)obj;
					curTextPos = remainleft;
					curTextI = i;
				}
				break;
			}
		}
	}

	void lineBreak() {
		calcCurEnv();
		if (curText == null) {
			System.out.println("kein text..");
			return;
		}

		// Splits at the cursor: "hello" at position 2 keeps "he" here, and "llo" starts the new
		// line followed by every object that came after it.
		Text text2 = new Text(curText.text.substring(curTextPos), curText.font, curText.col, teim, 0, 0);
		curText.setText(curText.text.substring(0, curTextPos));

		// The y given here is provisional, because calcLine(yC, true) restacks this line and all
		// the lines below it.
		Line l = new Line(curLine.y + 20);
		l.objects.addElement(text2);

		for (int i = curTextI + 1; i < curLine.objects.size(); i++) {
			l.objects.addElement(curLine.objects.elementAt(i));
		}
		// Truncation drops the objects that were just copied to the new line.
		curLine.objects.setSize(curTextI + 1);

		teim.lines.insertElementAt(l, yC + 1);
		calcLine(yC, true);
		setCursor(0, yC + 1, false);
		teim.repaint();

	}

	/**
	 * calcCurEnv returns position 0 only when xC is 0, so Backspace at the start of a line deletes
	 * nothing and never joins lines.
	 */
	void backChar() {
		calcCurEnv();
		if (curText == null) {System.out.println("kein text..");return;}
		if (curTextPos > 0) {
			curText.setText(curText.text.substring(0, curTextPos - 1) + curText.text.substring(curTextPos));
			// Only this line is relaid, because a Text's height does not depend on its string, so
			// the lines below do not move.
			calcLine(yC, false);
			setCursor(xC - 1, yC, false);
		}
		teim.repaint();

	}

	/**
	 * When a pending colour or font differs by reference from curText's, the text is split into
	 * three objects: e.g. "abc" at position 1 with a new colour becomes "a", "X" in the new
	 * format, and "bc".
	 */
	void insertChar(char chr) {
		calcCurEnv();
		if (curText == null) {System.out.println("kein text..");return;}
		String str1 = curText.text.substring(0, curTextPos);
		String str2 = curText.text.substring(curTextPos);
		boolean addBehind=false;
		if ((newCol != null && curText.col != newCol)) {
			addBehind = true;
		}
		if ((newFont != null && curText.font != newFont)) {
			addBehind = true;
		}

		if (addBehind) {
			if (newFont == null) {newFont = curText.font;}
			if (newCol == null) {newCol = curText.col;}
			// text2 is inserted first and text3 at the same index pushes it back, giving the order
			// str1, chr, str2.
			Text text2 = new Text(str2, curText.font, curText.col, teim, 0, 0);
			curLine.objects.insertElementAt(text2, curTextI + 1);

			Text text3 = new Text(String.valueOf(chr), newFont, newCol, teim, 0, 0);
			curLine.objects.insertElementAt(text3, curTextI + 1);
			curText.setText(str1);
			// A new font can change the line's height, so the following lines are restacked too.
			calcLine(yC, true);
		} else {
			curText.setText(str1 + chr + str2);
			calcLine(yC, false);
		}
		// Moving the cursor runs guiUpdate, which clears newCol and newFont; the cursor now ends
		// inside the one-character Text, so later keys extend it inline.
		setCursor(xC+1, yC, false);
		teim.repaint();
	}
	/**
	 * With no Text under the cursor, the dialog keeps the values it showed last.
	 */
	void guiUpdate() {
		newCol = null;
		newFont = null;
		calcCurEnv();
		if (curText == null) {return;}
		colB.setBackground(curText.col);
		nameT.setText(curText.font.getName());
		sizeT.setText(""+curText.font.getSize());
		boldC.setState((curText.font.getStyle() &Font.BOLD) >0);
		italicC.setState((curText.font.getStyle() &Font.ITALIC) >0);
	}

	/**
	 * Uses the same boundary rule as calcCurEnv: it adds the full widths of the earlier objects
	 * plus the width of the Text prefix, or half the width of a non-Text object. The cursor height
	 * follows the object, and its width is h/6+1 (13 gives 3).
	 */
	void setCursor(int x,int y,boolean udateCols) {
		x=Math.max(x,0);
		y=Math.max(y,0);
		y=Math.min(teim.lines.size() - 1, y);
		Line l = (Line)teim.lines.elementAt(y);
		int lineLen = 0;
		for (int i = 0; i < l.objects.size(); i++) {
			Obj obj = (Obj)l.objects.elementAt(i);
			lineLen += obj instanceof Text ? ((Text)obj).text.length() : 1;
		}
		x=Math.min(x, lineLen);
		int cursX=5;
		int cursY=l.y;
		int cursH=10;
		int cursW=2;
		int remainElems = x;
		for (int i=0; i<l.objects.size(); i++) {
			Obj o = (Obj)l.objects.elementAt(i);
			int len = o instanceof Text ? ((Text)o).text.length() : 1;
			if (remainElems>len) {
				remainElems-=len;
				cursX+=o.w;
			} else {
				if (o instanceof Text) {
					Text txt=(Text)o;
					cursX+=txt.fm.stringWidth(txt.text.substring(0,remainElems));
				} else {
					cursX+=o.w/2;
				}
				cursH=o.h;
				cursW=cursH/6+1;
				break;
			}
		}
		// The old cursor is erased before the position changes; when udateCols is false the new
		// one appears on the next blink.
		synchronized (this) { // the blink thread draws the cursor too
			if (isCursor) {drawCursor();}
			xC=x;yC=y;
			this.cX=cursX;
			this.cY=cursY;
			this.cH=cursH;
			this.cW=cursW;
			if (udateCols) {
				drawCursor();
			}
		}
		guiUpdate();
	}

	// toggles the cursor by XOR painting
	synchronized void drawCursor() {
		Graphics g = teim.getGraphics();
		// Without a Graphics the method returns before toggling isCursor, so the flag stays in
		// step with what is on screen.
		if (g == null) {return;}
		g.setColor(Color.black);
		g.setXORMode(Color.white);
		g.fillRect(cX+teim.gX,cY+teim.gY, cW, cH);
		g.dispose();
		isCursor=!isCursor;
	}

	public void start(ExtScrollPane esp) {
		// The blink thread loops forever.
		new Thread(this).start();
		teim.requestFocus();
		esp.setScrollPosition(new Point(0,0));
	}
	public void run() {
		for(;;) {
			try {Thread.sleep(200);} catch (Exception e) {}
			drawCursor();
		}
	}
	/**
	 * Sample document; each \n inside a string passed to appendText starts a new Line.
	 */
	public static void main(String[] args) {
		Teim t;
		ExtScrollPane esp=TeimUtils.showWindow(t=new Teim(), null);
		TeimUtils.appendText("Hello ", t, esp, Color.white, new Font("Dialog", Font.PLAIN, 11));
		TeimUtils.appendText("World", t, esp, Color.yellow, new Font("Dialog", Font.PLAIN, 20));
		TeimUtils.appendText(" wazzup", t, esp, Color.white, new Font("Dialog", Font.PLAIN, 11));
		TeimUtils.appendText(" fett ", t, esp, Color.white, new Font("Dialog", Font.BOLD, 11));
		TeimUtils.appendText("wazzup\nnice lallal allall alalla lal\nuiui iuuiuiui", t, esp, Color.white, new Font("Dialog", Font.PLAIN, 11));
		TeimUtils.appendText(" fett ", t, esp, Color.red, new Font("Dialog", Font.BOLD, 11));
		TeimUtils.appendText("wazzup\nnice lallal allall alalla lal\nuiui iuuiuiui uiuiu iuiu uiuiiu", t, esp, Color.white, new Font("Dialog", Font.PLAIN, 11));
		TeimUtils.appendText("wazzup\n\n", t, esp, Color.white, new Font("Dialog", Font.PLAIN, 11));
		TeimUtils.appendText("\n\nwazzup nice lallal kdfjgkljdfgkjdlj\nlfj glj fjdgj jdfljdj ljkldfkj ld\njslj lj ljgkfjdlsfdgjlfd jdfkjgldfj\nldjf fldjljldfj gkldfj ldfjl\n\n", t, esp, Color.white, new Font("Dialog", Font.PLAIN, 11));
		TeimUtils.appendText("\n\nwazzup nice lallal kdfjgkljdfgkjdlj\nlfj glj fjdgj jdfljdj ljkldfkj ld\njslj lj ljgkfjdlsfdgjlfd jdfkjgldfj\nldjf fldjljldfj gkldfj ldfjl\n\n", t, esp, Color.white, new Font("Dialog", Font.PLAIN, 11));
		TeimUtils.appendText("\n\nwazzup nice lallal kdfjgkljdfgkjdlj\nlfj glj fjdgj jdfljdj ljkldfkj ld\njslj lj ljgkfjdlsfdgjlfd jdfkjgldfj\nldjf fldjljldfj gkldfj ldfjl\n\n", t, esp, Color.white, new Font("Dialog", Font.PLAIN, 11));

		// The editor is created only after appendText has made at least one line, which the
		// constructor's setCursor needs.
		TeimEditor te=new TeimEditor(t);
		te.start(esp);
		te.setFn("teim.m.txt");
	}



}
