/*
 * A run of one font and colour placed on a Line; its width and height come from the font metrics
 * and are recomputed whenever setText replaces the string. paint draws at baseline y0 plus ascent,
 * with an optional one-pixel black shadow and an XOR highlight when sel0 is not -1.
 */
package auto.awt.teim;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public final class Text extends Obj {
	public String text;
	public Font font;
	public FontMetrics fm;
	public Color col;
	/**
	 * dH is subtracted from the font height, so rows packed by this height sit that many pixels
	 * closer.
	 */
	int asc,dH ;
	int sel0=-1;
	int sel1=1000;
	public boolean real=true;
	boolean underBlack=false;


	public Text(String text, Font font, Color col, Teim te, int x, int y) {
		this(text,font,col, te, x, y,0,false);
	}
	public Text(String text, Font font, Color col, Teim te, int x, int y,int dH,boolean underBlack) {
		this.text = text;
		this.font = font;
		teim = te;
		this.x = x;
		this.y = y;
		this.col = col;
		fm = teim.getFontMetrics(this.font);
		this.dH=dH;
		this.underBlack=underBlack;
		calcDim();
		asc = fm.getAscent();
	}
	void setText(String s) {
		text=s;
		calcDim();
	}

	private void calcDim() {
		w = fm.stringWidth(text);
		h = fm.getHeight()-dH;
	}

	public void paint(Graphics g, int x0, int y0) {
		g.setFont(font);
		if (underBlack) {
			g.setColor(Color.black);
			g.drawString(text,x0+1,y0+asc+1);
		}
		g.setColor(col);
		g.drawString(text, x0, y0 + asc);
		if (sel0 != -1) {
			int nx = x0;
			int ny = y0;
			int nw = this.w;
			int nh = this.h;
			// A partial range is highlighted from the width of the text before sel0 up to the
			// width of the first sel1 characters.
			if (sel0 > 0 | sel1 < text.length()) {
				int sp0 = fm.stringWidth(text.substring(0, Math.min(text.length() - 1,sel0)));
				nw=fm.stringWidth(text.substring(0, sel1))-sp0;
				nx+=sp0;
			}
			g.setColor(Color.black);
			g.setXORMode(Color.white);
			g.fillRect(nx, ny, nw, nh);
			g.setPaintMode();
		}
	}


	public String toString() {
		return "Text:"+text+"\n";
	}
}
