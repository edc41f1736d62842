package auto.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class ExtLabel
extends Canvas
implements DiaAble,Runnable
{
	Vector v = new Vector();
	boolean selected = false;
	boolean wasScrolling = false;
	/**
	 * Pixel offset of the scrolling status text, advanced by 3 on each paint.
	 */
	int scrollZ = 0;
	boolean isStatusBar = false;
	/**
	 * Keeps a second repaint thread from starting when both time and statusbar are set.
	 */
	boolean threadWasStarted = false;
	boolean showTime = false;
	boolean diaBubble = false;
	public boolean dBuffer = false;
	Image dbImage = null;

	/**
	 * Percentage of the component font size, e.g. fontsize=150 on a 12 pt font gives 18 pt.
	 */
	int fontSize = 100; // 100%

	/**
	 * Starting from a fresh FormatString, emits a switch marker only where a flag differs from the
	 * previous run, then \n for a run that begins a line, then the run's text.
	 */
	public String parseVector(Vector vec) {
		StringBuffer sb = new StringBuffer();
		FormatString act = new FormatString();
		FormatString f;
		for (int a=0;a<vec.size();a++) {
			f = (FormatString)vec.elementAt(a);
			if (f.bold != act.bold)
				if (f.bold) sb.append("\\B"); else sb.append("\\b");
			if (f.invers != act.invers)
				if (f.invers) sb.append("\\I"); else sb.append("\\i");
			if (f.underline != act.underline)
				if (f.underline) sb.append("\\L"); else sb.append("\\l");
			if (f.newLine)
				sb.append("\\n");
			sb.append(f.string);
			act = f;
		}
		return sb.toString();
	}

	volatile boolean running = true;
	public void run() {
		try {
			// Repaints only while text scrolls or the clock is shown; removeNotify ends the loop,
			// and an interruption ends it silently.
			while (running) {
				if (wasScrolling | showTime) {
					repaint();
				}
				Thread.sleep(70);
			}
		} catch (Exception e) {
		}
	}
	public void removeNotify() {
		running = false;
		super.removeNotify();
	}
	public Vector parseString(String src) {
		String tok;
		int a;
		// Real line breaks become the \n escape so they are handled like typed markup.
		while ((a = src.indexOf("\n")) != -1) {
			src = src.substring(0, a) + "\\n" + src.substring(a + 1);
		}
		StringTokenizer st = new StringTokenizer(src, "\\", true);
		Vector v = new Vector(10, 10);
		FormatString f = new FormatString();
		boolean nextChar = false;
		while (st.hasMoreTokens()) {
			tok = st.nextToken();
			if (tok.charAt(0) == '\\') {
				// A backslash arms an escape; a second one in a row disarms it and adds a literal
				// backslash without starting a new run.
				nextChar = !nextChar;
				if (!nextChar)
					f.string += "\\";
			} else
				if (nextChar) {
					nextChar = false;
					// Reads the next four hex digits as one character and keeps the rest of the
					// token as text; if that fails, the whole token is dropped.
					if (tok.startsWith("u")) {
						try {
							f.string += (char) Integer.parseInt(tok.substring(1,5),16);
							f.string += tok.substring(5);
						} catch (Exception e) {
						}
					} else {
						// Any other escape closes the current run if it has text. The new run
						// inherits bold, underline and invers but not newLine, so a line break
						// marks only the run it starts. Only one letter is consumed; an unknown
						// letter leaves the token unchanged. E.g. "Hallo \BLeu\bte" gives "Hallo
						// ", bold "Leu" and plain "te".
						if (f.string.length() > 0) {
							FormatString f2 = new FormatString();
		 					f2.bold = f.bold;
							f2.underline = f.underline;
							f2.invers = f.invers;
							v.addElement(f);
							f = f2;
						}
						if (tok.startsWith("B")) {
							f.bold = true;
							tok = tok.substring(1);
						} else
							if (tok.startsWith("I")) {
								f.invers = true;
								tok = tok.substring(1);
							} else
								if (tok.startsWith("L")) {
									f.underline = true;
									tok = tok.substring(1);
								} else
									if (tok.startsWith("b")) {
										f.bold = false;
										tok = tok.substring(1);
									} else
										if (tok.startsWith("i")) {
											f.invers = false;
											tok = tok.substring(1);
										} else
											if (tok.startsWith("l")) {
												f.underline = false;
												tok = tok.substring(1);
											} else
												if (tok.startsWith("n")) {
													f.newLine = true;
													tok = tok.substring(1);
												}
						f.string += tok;
					}
				} else {
					f.string += tok;
				}
		}
		// Only a run with text is kept, so a trailing switch or \n adds no run.
		if (f.string.length() > 0) {
			v.addElement(f);
		}
		return v;
	}

	public String getCaption() {
		return parseVector(v);
	}
	public void setCaption(String str) {
		v = parseString(str);
		repaint();
	}
	public String getValue() {
		return "";
	}
	public void setValue(String str) {
	}
	public void setOptions(String str) {
		StringInterpreter st = new StringInterpreter(str,true,true);
		// A non-numeric fontsize value throws NumberFormatException.
		if (st.isVariable("fontsize"))
			fontSize = Integer.parseInt(st.getVariableValue("fontsize"));

		if (st.isVariable("statusbar"))
			setStatusBar(true);
		if (st.isVariable("time"))
			setShowTime(true);
		// statusbar and time can only be switched on here, whereas bubblestatus is reset each time
		// options are set.
		diaBubble = st.isVariable("bubblestatus");
	}
	public String getOptions() {
		String str = "";
		if (fontSize!=100)
			str += ";fontSize="+String.valueOf(fontSize);
		if (isStatusBar)
			str += ";statusbar";
		if (showTime)
			str += ";time";
		if (diaBubble)
			str += ";bubblestatus";

		if (str.length()>0)
			str = str.substring(1);

		return str;
	}
	public void setSelect(boolean sel) {
		selected = sel;
		repaint();
	}

	public String getOwnMenu() {
		return null;
	}
	public void reactOnHotKey() {
	}
	public void setHotKey(HotKey hk) {
	}
	public HotKey getHotKey() {
		return null;
	}
	public void addActionListener(ActionListener l) {
	}
	public void removeActionListener(ActionListener l) {
	}
	public ExtLabel(String caption) {
		setCaption(caption);
	}
	void setShowTime(boolean t) {
		showTime = t;
		if (showTime && !threadWasStarted) {
			new Thread(this) {
				public String toString() {
					return "ExtLabel.thread";
				}
			}.start();
			threadWasStarted = true;
		}
	}
	void setStatusBar(boolean stat) {
		isStatusBar = stat;
		if (isStatusBar) {
			setBackground(SystemColor.control);
			if (!threadWasStarted) {
				new Thread(this) {
					public String toString() {
						return "ExtLabel.thread2";
					}
				}.start();
				threadWasStarted = true;
			}
		} else {
			setBackground(null);
		}
		repaint();
	}
	/**
	 * The time is centered horizontally using the default locale's time format.
	 */
	void drawTime(Graphics g) {
		try {
			DateFormat df =
				DateFormat.getTimeInstance();
			Calendar gc =
				Calendar.getInstance();
			String s = df.format(gc.getTime());
			g.drawString(
				s,
				(getSize().width - g.getFontMetrics().stringWidth(s)) / 2,
				(g.getFontMetrics().getAscent()) + 2);
		} catch (Exception e) {
		}
	}

	public void update(Graphics g) {
		try {
			// The buffer is recreated only when the component size changes.
			if (isStatusBar|dBuffer) {
				boolean diffSize = false;
				if (dbImage==null)
					diffSize = true;
				else
					diffSize |= (((dbImage.getWidth(this))!=getSize().width)|(dbImage.getHeight(this)!=getSize().height));
				if (diffSize)
					dbImage = createImage(getSize().width, getSize().height);
		
				Graphics g2 = dbImage.getGraphics();
				paint(g2);
				g.drawImage(dbImage, 0, 0, this);
		
				g2.dispose();
			} else {
				paint(g);
			}
		} catch (Exception e) {
		}
	}

	public void paint(Graphics g) {

		if (selected) {
			Utils.drawSelectMarks(this, g);
		}
		if (fontSize!=100) {
			g.setFont(new Font(getFont().getName(),getFont().getStyle(),getFont().getSize()*fontSize/100));
		}
		g.setColor(getBackground());
		g.fillRect(0,0,getSize().width,getSize().height);
		
		if (isStatusBar)
			g.draw3DRect(0, 0, getSize().width - 1, getSize().height - 1, false);

		g.setColor(getForeground());

		// Clock mode draws only the time and ignores the caption.
		if (showTime) {
			drawTime(g);
			return;
		}
		// A single unformatted run takes a fast path. In a status bar it is drawn with a 4-pixel
		// inset and scrolls when wider than the component; otherwise it is vertically centered at
		// x 0.
		if (v.size() == 1) {
			FormatString f = (FormatString) v.elementAt(0);
			if ((!(f.bold | f.invers | f.underline))) {
				FontMetrics fm = g.getFontMetrics();
				if (isStatusBar) {
					String s = f.string;
					int siz = fm.stringWidth(s);
					int avsiz = getSize().width;
					if (siz > avsiz - 2) {
						// The 20 added pixels are the gap before the repeated copy. E.g. text 300
						// wide in a 200 box gives siz 320. Once scrollZ reaches 123, a second copy
						// is drawn at 4-123+320=201, and scrollZ wraps after passing 320.
						siz += 20;
						wasScrolling = true;
						scrollZ+=3;
						g.drawString(s,4-scrollZ, g.getFontMetrics().getAscent()+2);
						if ((scrollZ+avsiz- 2)>siz) {
							g.drawString(s,4-scrollZ + siz,g.getFontMetrics().getAscent()+2);
						}
						while (scrollZ>siz)
							scrollZ-=siz;
					} else {
						wasScrolling=false;
						scrollZ = 0;
						g.drawString(s, 4, g.getFontMetrics().getAscent()+2);
					}
				} else {
					int y =
						((getSize().height - fm.getHeight()) / 2)
							+ (fm.getAscent());
					g.drawString(f.string, 0, y);
				}
			if (selected) {
					Utils.drawSelectMarks(this, g);
				}
				return;
			}
		}

		// Each styled run uses one of four variants of the current font; invers maps to italic.
		Font font0 = g.getFont();
		FontMetrics fontm0 = getFontMetrics(font0);
		Font font1 = new Font(font0.getName(), Font.BOLD, font0.getSize());
		FontMetrics fontm1 = getFontMetrics(font1);
		Font font2 = new Font(font0.getName(), Font.ITALIC, font0.getSize());
		FontMetrics fontm2 = getFontMetrics(font2);
		Font font3 = new Font(font0.getName(), Font.BOLD | Font.ITALIC, font0.getSize());
		FontMetrics fontm3 = getFontMetrics(font3);
		FontMetrics fm;
		Font fn;
		int startx = 0;

		// A single line is vertically centered. With more lines, text starts at the top, and each
		// \n run moves down one base-font line height and returns to x 0.
		int zeile = (countLines() == 1)
			? ((getSize().height - fontm0.getHeight()) / 2)
				+ (fontm0.getAscent())
			: (fontm0.getAscent());
		for (int a = 0; a < v.size(); a++) {
			FormatString fstr = (FormatString) v.elementAt(a);
			if (fstr.newLine) {
				startx = 0;
				zeile += fontm0.getHeight();
			}
			if ((fstr.bold & fstr.invers)) {
				fn = font3;
				fm = fontm3;
			} else
				if (fstr.bold) {
					fn = font1;
					fm = fontm1;
				} else
					if (fstr.invers) {
						fn = font2;
						fm = fontm2;
					} else {
						fn = font0;
						fm = fontm0;
					}
			g.setFont(fn);
			g.drawString(fstr.string, startx, zeile);
			int d = startx + fm.stringWidth(fstr.string);
			if (fstr.underline)
				g.drawLine(startx, zeile + 1, d, zeile + 1);
			startx = d;
		}
		if (selected)
			Utils.drawSelectMarks(this, g);

	}
	int countLines() {
		int res = 1;
		Enumeration en = v.elements();
		FormatString fstr;
		while (en.hasMoreElements()) {
			fstr = (FormatString) en.nextElement();
			if (fstr.newLine)
				res++;
		}
		return res;
	}

	/**
	 * Each line is measured in the plain component font, so bold runs may be wider than reported;
	 * 8 pixels of width are added.
	 */
	public Dimension getPreferredSize() {
		FontMetrics fontm = getFontMetrics(getFont());
		StringBuffer sb = new StringBuffer();
		int linecount = 1;
		int mw = 0;
		for (int a = 0; a < v.size(); a++) {
			FormatString fstr = (FormatString) v.elementAt(a);
			if (fstr.newLine) {
				linecount++;
				mw = Math.max(mw, fontm.stringWidth(sb.toString()));
				sb.setLength(0);
			}
			sb.append(fstr.string);
		}
		mw = Math.max(mw, fontm.stringWidth(sb.toString()));
		return new Dimension(mw + 8, linecount * fontm.getHeight());
	}
	
	public String toString() { return "text"; }
	/**
	 * Prints the caption rebuilt from its parsed runs, then shows the label through
	 * Utils.mainFrame.
	 */
	public static void main(String[] args) {
		ExtLabel el = new ExtLabel("Hallo \\BLeu\\bte");
		System.out.println(el.getCaption());
		Utils.mainFrame(el);
	}
}
