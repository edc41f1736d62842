/*
 * Static helpers that fill a Teim by appending to its last line. Text is split at newlines into
 * new Lines, each stacked below the bottom of the previous one. A run with the same colour and
 * font (compared by reference) as the last Text is merged into that Text. After each append, gW
 * and gH are updated, the Teim is repainted, and an optional scroll pane is moved to show the end.
 */
package auto.awt.teim;

import auto.awt.ExtScrollPane;
import auto.awt.ImageManager;
import auto.awt.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.FileReader;

public final class TeimUtils {

	/**
	 * Takes the right edge of the last object, so objects are expected in left-to-right order; an
	 * empty line gives startX.
	 */
	public static int getLineW(Line line,int startX) {
		if (line.objects.size()>0) {
			Obj o=(Obj)line.objects.lastElement();
			return o.x+o.w;
		} else {
			return startX;
		}
	}

	/**
	 * The lowest object bottom, y + h, relative to the line's y; an empty line gives 0.
	 */
	public static int getLineH(Line line) {
		int h=0;
		for (int l=line.objects.size()-1; l>=0; l--) {
			Obj o=(Obj)line.objects.elementAt(l);
			h=Math.max(o.h+o.y,h);
		}
		return h;
	}
	/**
	 * The image goes after the last object, or at x = 5 on an empty line, and gH becomes the
	 * bottom of this line.
	 */
	public static void appendImg(String imgName, Teim te,ExtScrollPane esp,int w, int h, int anchor_y) {
		if (te.lines.size() == 0) {
			te.lines.addElement(new Line(0));
		}
		Line line = (Line)te.lines.lastElement();
		int x=5;
		if (line.objects.size() > 0) {
			Obj lastObj = (Obj)line.objects.lastElement();
			x = lastObj.x + lastObj.w;
		}
		line.objects.addElement(new Img(te.getImg(imgName), te, x, anchor_y, w, h));
		te.gH = line.y + getLineH(line);
		te.repaint();
		if (esp != null) {
			Dimension gs=te.getGraphicsSize();
			Dimension size=te.getSize();
			esp.setScrollPosition(new Point(0, Math.max(0, gs.height - size.height)));
		}
	}
	static Font shellFont=new Font("Dialog", Font.PLAIN, 10);
	public static void appendText(String s, Teim te,ExtScrollPane esp, Color col) {
		appendText(s, te,  esp,col, shellFont);
	}

	public static void appendText(String s, Teim te,ExtScrollPane esp, int r, int g, int b, String fn, int st, int si) {
		// Merging compares colour and font by reference, so this overload passes what te.getCol
		// and te.getFon return.
		appendText(s, te,  esp, te.getCol(new Color(r, g, b)), te.getFon(fn, st, si));
	}
	public static void appendText(String s, Teim te,ExtScrollPane esp, Color col, Font fon) {
		appendText(s, te,  esp, col,  fon, 3);
	}

	public static Text appendText(String s, Teim te, ExtScrollPane esp, Color col, Font fon, int addH) {
		if (te.lines.size() == 0) {
			te.lines.addElement(new Line(0));
		}
		Line line = (Line)te.lines.lastElement();
		int nlPos = s.indexOf("\n");
		String remainStr = null;
		String str = s;
		if (nlPos == -1) {
			str = s;
		} else {
			str = s.substring(0, nlPos);
			// CR LF endings lose the CR here.
			if (str.endsWith("\r")) {
				str = str.substring(0, str.length() - 1);
			}
			remainStr = s.substring(nlPos + 1);
		}

		Text text = null;
		if (line.objects.size() > 0) {
			Object lastObj = line.objects.lastElement();
			if (lastObj instanceof Text) {
				text = (Text)lastObj;
			}
		}
		// Equal-looking colours or fonts that are different objects start a new Text.
		if (text != null && (text.col != col | text.font != fon)) {
			text = null; //take new text
		}
		if (text != null) {
			text.setText(text.text + str);
		} else {
			// dH 3 makes the Text 3 px shorter than the font height, and underBlack adds a black
			// shadow.
			text = new Text(str, fon, col, te, getLineW(line, 5), 0,3,true);
			line.objects.addElement(text);
		}
		te.gW = Math.max(te.gW, text.w + text.x);

		while (remainStr != null) {
			if (remainStr.length() == 0) {
				// A trailing newline only adds an empty line below and ends the loop.
				line = new Line(line.y + getLineH(line));
				te.lines.addElement(line);
				break;
			}
			nlPos = remainStr.indexOf("\n");
			if (nlPos == -1) {
				str = remainStr;
				remainStr = null;
			} else {
				str = remainStr.substring(0, nlPos);
				if (str.endsWith("\r")) {
					str = str.substring(0, str.length() - 1);
				}
				remainStr = remainStr.substring(nlPos + 1);
			}
			line = new Line(line.y + getLineH(line));
			text = new Text(str, fon, col, te, 5, 0,3,true);
			line.objects.addElement(text);
			te.lines.addElement(line);
			te.gW = Math.max(te.gW, text.w + text.x);
		}

		te.gH = line.y + getLineH(line);
		te.repaint();
		if (esp != null) {
			// Scrolls so the bottom of the last line plus a 20 px margin sits at the bottom of the
			// view, clamped at 0.
			int y = line.y + getLineH(line) + 20;
			Dimension size=te.getSize();
			esp.setScrollPosition(new Point(0, Math.max(0, y - size.height)));
		}
		return text;
	}

	/**
	 * Does no layout itself: it queues the arguments as an Object array in te.appendV and starts a
	 * thread on te the first time.
	 */
	public static void appendTextAsync(String s, Teim te,ExtScrollPane esp, Color col, Font fon) {
		if (fon == null) {fon = shellFont;}
		if (te.thread == null) {
			te.thread = new Thread(te);
			te.thread.start();
		}
		Object[] entry = new Object[] {s, esp,col, fon};
		te.appendV.addElement(entry);
	}
	/**
	 * h is used as y only when there are no lines; otherwise the new line goes under the last one.
	 */
	public static Line appendLine(Teim te, int h) {
		int y = h;
		if (te.lines.size() > 0) {
			Line line1 = (Line)te.lines.lastElement();
			y = line1.y + getLineH(line1);
		}
		Line line = new Line(y);
		te.lines.addElement(line);
		return line;
	}



	public static ExtScrollPane showWindow(Teim te) {
			return showWindow(te, "");
	}
	public static ExtScrollPane showWindow(Teim te, String title) {
			ExtScrollPane esp = te.withScrollPane();
			esp.setBackground(Color.black);
			Frame f=Utils.mainFrame(title, esp, true);
			f.setIconImage(ImageManager.getImage("auto/awt/teim/icon.jpg",f));
			return esp;
	}
	public static void textFileToTeim(String file,Teim te) {
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String lineText;
			int y = 0;
			int i = 0;
			Font fon=new Font("Dialog",Font.PLAIN,9);
			Color[] cols=new Color[] {Color.yellow,Color.white,Color.lightGray,Color.gray};

			Image img=te.getImg("jediBg_.jpg");
			while ((lineText = br.readLine()) != null) {
				i++;

				Line line = new Line(y);
				if (i % 30 == 0) {
					Img image = new Img(img, te, 60, 0 );
					line.objects.addElement(image);
					y+=100;
				}

				Text text = new Text(lineText,fon,cols[(i/3)%cols.length], te, 5, 0);
				line.objects.addElement(text);
				y+=text.h;
				te.lines.addElement(line);
			}
			br.close();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

}
