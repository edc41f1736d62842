/*
 * Splits a text string into pieces at its inline formatting commands and turns each piece into
 * something that can be placed on a line: plain text, a literal backslash, a format change carried
 * by an empty Text, a form object, a rectangle or an image. check reads the piece at a given
 * index, stores it in fmtO and moves tf.fmtPos past it; format then places that piece and returns
 * the next x, so the two calls alternate. The static test methods each parse one command kind and
 * leave their results in shared static fields. Fold entry and exit save and restore the current
 * format on a stack.
 */
package auto.awt.teimfold;

import auto.anim.outlay.Outlay;
import auto.awt.teim.Img;
import auto.awt.teim.Line;
import auto.awt.teim.Obj;
import auto.awt.teim.Rect;
import auto.awt.teim.Teim;
import auto.awt.teim.Text;

import java.awt.Font;
import java.awt.Image;
import java.util.Stack;
import java.util.StringTokenizer;

class TextFormat extends TfFormat {
	/**
	 * Copy of the constructor's format, so checkInit can reset the changes that commands make.
	 */
	TfFormat defFmt;
	Object fmtO;//String or Obj to add with format
	boolean isBold =false;
	boolean isItalic =false;
	/**
	 * Results of the most recent static test call, shared by all instances and overwritten by each
	 * call, so they must be read before the next test runs; testLen is the number of characters
	 * the command takes up.
	 */
	static int testW,testH,testLen;
	static int testR,testG,testB;
	static int testSi;
	static String testS;

	public TextFormat(String s, int ft, int fs, int r, int g, int b,int d) {
		super(s,ft,fs,r,g,b,d);
		defFmt = new TfFormat(s,ft,fs,r,g,b,d);
	}

	/**
	 * Callers pass the text already cut to start at the command, with j as 0. For "\r{10,20}x" the
	 * closing brace is at 8, the body "10,20" gives width 10 and height 20, and testLen is 9.
	 */
	static boolean testRect(String text,int j) {
		//\r{w,h}
		if( text.startsWith("\\r{")==false)
			return false;
		int j1 = text.indexOf("}", j);
		if (j1 == -1)
			return false;
		String t = text.substring(j + 3, j1);
		StringTokenizer sz = new StringTokenizer(t, ",");
		int l = sz.countTokens();
		if (l != 2)
			return false;
		try {
			testW = Integer.parseInt(sz.nextToken());
			testH = Integer.parseInt(sz.nextToken());
		} catch (Exception e) {
			return false;
		}
		if ((testW <= 0) |(testH <= 0))
			return false;
		testLen = j1 - j + 1;
		return true;
	}
	static Outlay outlay = new Outlay();
	static final String FORM_S = "$";
	/**
	 * For "$ab$" the second "$" is found at 3, testS becomes "ab" and testLen is 4.
	 */
	static boolean testForm(String text,int j) {
		//$name$
		if( text.startsWith(FORM_S)==false)
			return false;
		int j1 = text.indexOf(FORM_S, j+1);
		if (j1 == -1)
			return false;
		testS = text.substring(j+FORM_S.length(), j1);
		testLen = j1 - j + FORM_S.length();
		return true;
	}
	/**
	 * Accepts exactly three integers from 0 to 255. For "\c{255,0,0}" the brace is at 10, so
	 * testLen is 11.
	 */
	static boolean testCol(String text,int j) {
		//\c{r,g,b}
		if (text.startsWith("\\c{") == false)
			return false;
		int j1 = text.indexOf("}", j);
		if (j1 == -1)
			return false;
		String t = text.substring(j + 3, j1);
		StringTokenizer sz = new StringTokenizer(t, ",");
		int l = sz.countTokens();
		if (l != 3)
			return false;
		try {
			testR = Integer.parseInt(sz.nextToken());
			testG = Integer.parseInt(sz.nextToken());
			testB = Integer.parseInt(sz.nextToken());
		} catch (Exception e) {
			return false;
		}
		if ((testR < 0) | (testG < 0) | (testB < 0) | (testR > 255) | (testG > 255) | (testB > 255))
			return false;
		testLen = j1 - j + 1;
		return true;
	}
	/**
	 * Accepts one positive integer. For "\s{14}" the brace is at 5, so testLen is 6.
	 */
	static boolean testSize(String text,int j) {
		//\s{size}
		if( text.startsWith("\\s{")==false)
			return false;
		int j1 = text.indexOf("}", j);
		if (j1 == -1)
			return false;
		String t = text.substring(j + 3, j1);
		StringTokenizer sz = new StringTokenizer(t, ",");
		int l = sz.countTokens();
		if (l != 1)
			return false;
		try {
			testSi = Integer.parseInt(sz.nextToken());
		} catch (Exception e) {
			return false;
		}
		if (testSi <= 0)
			return false;
		testLen = j1 - j + 1;
		return true;
	}
	static boolean testImg(String text,int j) {
		//\i{name scale}
		if( text.startsWith("\\i{")==false)
			return false;
		int j1 = text.indexOf("}", j);
		if (j1 == -1)
			return false;
		// testS keeps the name plus an optional scale after a space; check splits them. A scale
		// that is not a number leaves the command to be plain text.
		String t = text.substring(j + 3, j1);
		int sp = t.indexOf(" ");
		if (sp != -1)
			try { Float.parseFloat(t.substring(sp + 1)); } catch (NumberFormatException e) { return false; }
		testS = t;
		testLen = j1 - j + 1;
		return true;
	}
	
	/**
	 * Clears the bold and italic toggles and copies every font and colour field back from defFmt.
	 */
	public void checkInit() {
		isBold = false;
		isItalic = false;
		fontSize = defFmt.fontSize;
		fontStyle=defFmt.fontStyle;
		fontName=defFmt.fontName;
		red=defFmt.red;
		blue=defFmt.blue;
		green=defFmt.green;
	}
	public void checkInitLine() {
	}
	
	Stack stack = new Stack();
	
	/**
	 * Saves a snapshot of the current format; each call must be paired with checkExitFold.
	 */
	public void checkEnterFold() {
		stack.push(new TfFormat(fontName,fontStyle,fontSize,red,green,blue,dH));
	}
	/**
	 * Restores the last saved format. Calling it with no matching enter makes Stack.pop throw
	 * EmptyStackException.
	 */
	public void checkExitFold() {
		TfFormat t = (TfFormat)stack.pop();
		fontName = t.fontName;fontStyle = t.fontStyle;fontSize = t.fontSize;
		red = t.red;green = t.green;blue = t.blue;
		dH = t.dH;
		// The toggle flags are rebuilt from the style bits so that later "\b " and "\i " commands
		// flip the restored state.
		isBold=(fontStyle&Font.BOLD)>0;
		isItalic=(fontStyle&Font.ITALIC)>0;
	}

	/**
	 * Searches from pos+1 so that a command sitting at pos itself is not found. A miss becomes
	 * MAX_VALUE so it never wins a Math.min.
	 */
	int iof(String text, String t, int pos) {
		int res_j = text.indexOf(t, pos+1);
		if (res_j == -1)
			res_j = Integer.MAX_VALUE;
		return res_j;
	}

	/**
	 * Skips every control command that directly follows jj, in any order, and returns the index of
	 * the first character that is not one. It also skips "\0", "\1", "\2" and "\rect", which check
	 * does not handle.
	 */
	public static int jumpControls(String text, int jj) {
		for(;;) {
			String s = text.substring(jj);
			String r="\\b ";
			if(s.startsWith(r))
				jj+=r.length();
			else {
				r="\\i ";
				if(s.startsWith(r)) {
					jj+=r.length();
				}
				else {
					if(s.startsWith("\\\\")) {
						jj+=2;
					}
					else {
						if(s.startsWith("\\0")) {
							jj+=2;
						}
						else {
							if((s.startsWith("\\1"))) {
								jj+=2;}
							else {
								if(s.startsWith("\\2")) {
									jj+=2;
								}
								else
								if(s.startsWith("\\7")) {
									jj+=2;
								}
								else {
									if(s.startsWith("\\8")) {
										jj+=2;
									}
									else {
										if(s.startsWith("\\9")) {
											jj+=2;
										}
										else {
											if(s.startsWith("\\rect")) {
												jj+=5;
											}
											else {
									
												if(testForm(s,0)) {
													jj+=testLen;
												}
												else {
													if(testRect(s,0)) {
														jj+=testLen;
													}
													else {
														if(testImg(s,0)) {
															jj+=testLen;}
																else {
																if(testCol(s,0)) {
																	jj+=testLen;}
																else {
																	if(testSize(s,0)) {
																		jj+=testLen;}
																	else return jj;
																}
															}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds an empty Text in the current font and colour, so that a format change produces an
	 * object without visible text.
	 */
	Text dummyText(TeimFold tf) {
		return new Text("", tf.teim.getFon(fontName, fontStyle, fontSize),
				tf.teim.getCol(red, green, blue), tf.teim, 0, 0, 0, false);
	}
	
	/**
	 * Tries each command at jj in a fixed order, updates the format fields, sets fmtO and sets
	 * tf.fmtPos past the command. If none matches, it takes the plain text up to the next command.
	 * It returns true on every path.
	 */
	public boolean  check(String text,int jj,TeimFold tf) {
		String s = text.substring(jj);
		String r="\\\\";
		if(s.startsWith(r)) {
			fmtO = new Text("\\", tf.teim.getFon(fontName, fontStyle, fontSize),
					tf.teim.getCol(red, green, blue), tf.teim, 0, 0, 0, false);
			tf.fmtPos = jj + r.length();
			return true;
		}
		
		r="\\b ";
		if(s.startsWith(r)) {
			isBold = !isBold;
			fontStyle = (isBold?Font.BOLD:Font.PLAIN)|(isItalic?Font.ITALIC:0);
			fmtO = dummyText(tf);///null text force font change
			tf.fmtPos = jj + r.length();
			return true;
		}
		else {
			r="\\i ";
			if(s.startsWith(r)) {
				isItalic =  !isItalic;
				fontStyle = (isBold?Font.BOLD:Font.PLAIN)|(isItalic?Font.ITALIC:0);
				fmtO =dummyText(tf);//force font change
				tf.fmtPos = jj + r.length();
				return true;
			}
			else {
				r="\\7";
				if(s.startsWith(r)) {
					fontName="Serif";
					fmtO = dummyText(tf);
					tf.fmtPos = jj + r.length();
					return true;
				}
				else {
					r="\\8";
					if(s.startsWith(r)) {
						fontName="Sansserif";
						fmtO=dummyText(tf);
						tf.fmtPos = jj + r.length();
						return true;
					}
					else {
						r="\\9";
						if(s.startsWith(r)) {
							fontName="Monospaced";
							fmtO = dummyText(tf);
							tf.fmtPos = jj + r.length();
							return true;
						}						
						else {
							if(testCol(s,0)) {
								red = testR;green = testG;blue = testB;
								fmtO = dummyText(tf);
								tf.fmtPos = jj + testLen;
								return true;
							}
							else {
								if(testSize(s,0)) {
									fontSize = testSi;
									fmtO = dummyText(tf);
									tf.fmtPos = jj + testLen;
									return true;
								}
								else {
									if(testForm(s, 0)) {
										fmtO = new FormObj(testS,tf);
										tf.fmtPos = jj + testLen;
										return true;
									}
									else {
										if(testRect(s,0)) {
											// The rectangle takes the current colour and the size
											// parsed by testRect.
											fmtO = new Rect(tf.teim.getCol(red,green,blue),0,0,testW,testH);
											tf.fmtPos = jj + testLen;
											return true;
										}
										else {
											if(testImg(s,0)) {
												float sc = 1f;
												int jj1 = testS.indexOf(" ");
												if(jj1 != -1) {
												// For "\i{name 0.5}" the name becomes "name" and the
												// scale 0.5; testImg has checked that it is a number.
												sc = Float.parseFloat(testS.substring(jj1+1));
												testS=testS.substring(0,jj1);
												}
												Image im = tf.teim.imgPool.getScaledImg(testS,tf.teim,sc);
												// The scale was already applied when fetching from
												// the pool, so Img receives 1.0.
												fmtO = new Img(im, tf.teim, 0,0,1.0f);
												tf.fmtPos = jj + testLen;
												return true;
											}
										}	
									}	
								}
							}
						}
					}
				}
			}
		}
		
		
		//find the 'most' substring without obj commands
		// Every command prefix is looked for, and the nearest one ends the plain text piece.
		int j1 = iof(text,"\\b ",jj);	int j2 = iof(text,FORM_S,jj);
		int j3 = iof(text,"\\i ",jj);	int j4 = iof(text,"\\\\",jj);
		int j5 = iof(text,"\\7",jj);int j6 = iof(text,"\\8",jj);int j7 = iof(text,"\\9",jj);
		int j8 = iof(text,"\\i{",jj);
		int j9 = iof(text,"\\r{",jj);
		int j10 = iof(text,"\\c{",jj);
		int j11 = iof(text,"\\s{",jj);
		
		int res_j = Math.min(j1, j2);res_j = Math.min(res_j, j3);
		res_j = Math.min(res_j, j4);res_j = Math.min(res_j, j5);res_j = Math.min(res_j, j6);res_j = Math.min(res_j, j7);
		res_j = Math.min(res_j, j8);res_j = Math.min(res_j, j9);
		res_j = Math.min(res_j, j10);
		res_j = Math.min(res_j, j11);
		// No command prefix follows jj, so the rest of the text becomes one piece.
		if(res_j == Integer.MAX_VALUE)
			res_j = -1;
		if(res_j==-1) {
			fmtO = text.substring(jj);
			tf.fmtPos=text.length();
		}
		else {
			// For "ab\b cd" with jj 0, "\b " is found at 2, so fmtO is "ab" and the next call
			// starts at the command. A malformed command at jj, such as "\c{x}", also lands here
			// and is kept as text, because iof starts its search after jj.
			fmtO = text.substring(jj, res_j);
			tf.fmtPos=res_j;
			
		}
		// The style is rebuilt from the toggles so that the text piece is drawn with the current
		// bold and italic state.
		fontStyle = (isBold?Font.BOLD:Font.PLAIN)|(isItalic?Font.ITALIC:0);
		return true;//add until the next format command
	}
	
	/**
	 * A String is handed to TeimFold.addToLine together with this format. An Obj is positioned at
	 * px,py and appended to the line. The return value is the x where the next piece starts, and
	 * px comes back unchanged when there is nothing to add.
	 */
	public int format(Teim teim, Line lo, int px, int py) {
		if(fmtO == null)
			return px;
		if(fmtO instanceof String) {
		return	TeimFold.addToLine(teim, lo,(String) fmtO,this,px,py);
		}
		if(fmtO instanceof Obj) {
			Obj o = (Obj)fmtO;
			o.x=px;
			o.y=py;
			lo.objects.addElement(o);
			// Advances by the object's width; an empty Text from dummyText is placed like any
			// other object.
			return px+o.w;
		}
		return px;
	}
}
