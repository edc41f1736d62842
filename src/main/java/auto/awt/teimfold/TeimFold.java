/*
 * Shows a text document as a tree of folds inside a Teim view and lets the user open and close the
 * folds. loadFile picks a TfEnv from the file ending, builds the Fold tree, and strips trailing
 * property lines that hold open folders, the cursor position and extra properties. renderAll
 * rebuilds every Teim line: renderFold walks the open folds recursively, formatToLine colours each
 * title with the env's formats, and each open fold gets a framed box. Plus and minus icons are
 * mapped back to their folds, so a click on one toggles that fold and renders again. Most methods
 * read env, so env must be set before fold is loaded or rendered.
 */
package auto.awt.teimfold;

import auto.awt.ExtScrollPane;
import auto.awt.Utils;
import auto.awt.fold.Fold;
import auto.awt.teim.Img;
import auto.awt.teim.Line;
import auto.awt.teim.Obj;
import auto.awt.teim.Rect;
import auto.awt.teim.Teim;
import auto.awt.teim.TeimMouseAble;
import auto.awt.teim.TeimUtils;
import auto.awt.teim.Text;

import java.awt.Color;
import java.awt.Font;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public final class TeimFold implements TeimMouseAble {
	public  Fold      fold;
	public  Teim      teim;
	ExtScrollPane esp;
	Font	  rdFont;
	Color	  col;
	Color     lastDepthCol;
	/**
	 * Backgrounds of open fold boxes, chosen by depth modulo the array length, so depth 3 reuses
	 * the first colour.
	 */
	Color		depthCol[]	;
	/**
	 * Maps each plus or minus Img made by renderFold to the Fold it toggles; renderAll clears it,
	 * so it only holds the icons of the current render.
	 */
	Hashtable iconFoldH=new Hashtable();
	public TfEnv env;
	public TfEdit edit;

	public String fn;
	/**
	 * Text after the first dot of the file name; stays "*" until setFn gets a name with a dot.
	 */
	public String lastEnding="*";

	// persistent properties
	public char[] passwd=null;
	public String descr=null;

	/**
	 * Filled by "x" property lines in loadFile and emptied by initNewLoad; the key teimtext.right
	 * adds a text object to rV2.
	 */
	public Properties properties=new Properties();

	//--construction--------------------------------------------------------------
	public TeimFold(Teim t,ExtScrollPane obs,String filename,boolean editable) {	
		teim=t;
		esp=obs;
		// Colours and fonts are set before loading, because loadFile and newOne end in renderAll,
		// which uses depthCol and rdFont.
		depthCol=new Color[]{teim.getCol(235,235,225),teim.getCol(250,250,240)
							,teim.getCol(240,240,220)};
		rdFont=teim.getFon("Sansserif",Font.ITALIC,9);
		col=teim.getCol(20,20,0);
		esp.setBackground(t.getCol(220,220,210));
		teim.tma=this;
		// edit must exist before loading, so that loadFile can reset its change flag and place the
		// cursor.
		if (editable) edit=new TfEdit(this);

		if (filename!=null) loadFile(filename,null);
		else {
			env=new TfJavaEnv();
			newOne();
		}
	}

	//--loading/rendering-------------------------------------------------------------
	void initNewLoad() {
		properties.clear();
		teim.rV2.setSize(0);
	}

	public void newOne() {
		initNewLoad();
		fold=env.newOne();
		renderAll();
		if (edit!=null) edit.setCursor(0,0);
		fn=null;
	}

	/**
	 * Uses the first dot, so "a.t.txt" gives lastEnding "t.txt"; a null name or a name without a
	 * dot leaves lastEnding unchanged.
	 */
	public void setFn(String fn) {
		this.fn=fn;
		if (this.fn==null) return;
		int pos=this.fn.indexOf(".");
		if (pos==-1) return;
		lastEnding=this.fn.substring(pos+1);
	}

	public void loadFile(String fn,InputStream is) {
		setFn(fn);
		// The env is chosen by the name without a trailing ".cr", so "x.java.cr" loads as Java.
		String sh=fn;
		if (sh!=null && sh.endsWith(".cr")) {
			sh=sh.substring(0,sh.length()-3);
		}
		if (sh==null) env=new TfJavaEnv();
		else if (sh.endsWith(".java"))  	env=new TfJavaEnv();
		else if (sh.endsWith(".t.txt"))  	env=new TfTextEnv();
		else if (sh.endsWith(".tex"))  		env=new TfTexEnv();
		else                             	env=new TfLivaEnv();
		try {
			// If neither fn nor is is given, the FileInputStream constructor throws, and the catch
			// falls back to an empty document.
			if (is==null) is=new FileInputStream(fn);
			fold=env.load(is);
		} catch (Exception e) {
			e.printStackTrace();
			fold=env.newOne();
		}
		// Runs after loading, so properties and rV2 are empty before the property lines below fill
		// them again.
		initNewLoad();
		if (fold.fV==null) {
			System.err.println("fold.fV is null");
			return;
		}
		// read property lines at-the-end-of-file
		int cursorX=0,cursorY=0;
		// With marker M, the title M+"fr p,3,7" loses M, "fr" and the next character, which leaves
		// "p,3,7": cursor x 3, y 7.
		String lineComment=env.lineComment+"fr";
		StringTokenizer tt;
		int i;
		// Walks the title lines from the end upward; each line starting with the comment marker
		// plus "fr" is a property line and is removed with setSize(i), so the loop stops at the
		// first ordinary title or when no title is left.
		for (i=fold.fV.size()-1;i>=0;i--) {
			String s=fold.at(i).title;
			if (!s.startsWith(lineComment)) break;
			s=s.substring(lineComment.length()+1);
			tt=new StringTokenizer(s,",");
			String cmd=tt.nextToken();
			// An "o,1,0" line opens child 0 of root child 1. Only the fold at the end of the path
			// is set open, and a path through a leaf or past the end of a list does nothing.
			if (cmd.equals("o")) openFolder(fold,tt);
			if (cmd.equals("p")) {
				cursorX=Integer.parseInt(tt.nextToken().trim());
				cursorY=Integer.parseInt(tt.nextToken().trim());
			}
			// An "x" line stores its key and value without trimming them.
			if (cmd.equals("x")) properties.put(tt.nextToken(),tt.nextToken());
			fold.fV.setSize(i);
		}
		// a document of property lines only gets the empty line of a new one
		if (fold.fV.size()==0) fold.add(new Fold(""));
		// open the first subfolder that has children
		if (i==fold.fV.size()-1) {
			// The test on i fails only when no ordinary title was found (i is -1, size is 1).
			// Otherwise the first child that has sub-folds is opened, even when "o" lines have
			// already opened others.
			for (int j=0;j<fold.fV.size();j++) {
				Fold f2=fold.at(j);
				if (f2.fV!=null) {
					f2.open=true;
					break;
				}
			}
		}
		String s;
		if ((s=(String)properties.get("teimtext.right"))!=null) {
			teim.rV2.addElement(new Text(s,teim.getFon("Dialog",Font.BOLD,15),
				teim.getCol(100,100,100),teim,0,0));
		}
		fold.open=true;
		renderAll();
		// Line numbers are computed from the root before the cursor goes to the "p" position, or
		// to 0,0.
		if (edit!=null) {
			edit.wasChange=false;
			edit.calcLineNr(fold,0);
			edit.setCursor(cursorX,cursorY);
		}
	}

	void openFolder(Fold f,StringTokenizer tt) {
		if (f.fV==null) return;
		if (!tt.hasMoreTokens()) {
			f.open=true;
			return;
		}
		int i=Integer.parseInt(tt.nextToken().trim());
		if (f.fV.size()<=i) return;
		Fold f2=f.at(i);
		openFolder(f2,tt);
	}

	public void start() {
		if (edit!=null) edit.start();
	}

	public void stop() {
		if (edit!=null) edit.stop();
	}

	/**
	 * Adds one Text in fmt's font and colour at x and returns x plus its width, so calls chain
	 * from left to right along a line.
	 */
	public static int addToLine(Teim teim, Line l,
			String value, TfFormat fmt, int x, int y) {
		Text t=new Text(value, teim.getFon(fmt.fontName,fmt.fontStyle,fmt.fontSize),
			teim.getCol(fmt.red,fmt.green,fmt.blue),teim,x,y,fmt.dH,false);
		l.objects.addElement(t);
		x+=t.w;
		return x;
	}
	
	/**
	 * Counts the run of backslashes that ends at i, moving left. For ab, two backslashes, quote,
	 * the index before the quote gives 2; the count is even, so the quote closes the string.
	 */
	int countBackSlash(String s,int i) {
		int c=0;
		while (i>=0 && s.charAt(i)=='\\') {
			c++;
			i--;
		}
		return c;
	}

	/**
	 * formatToLine resumes scanning here after a general format writes its text; this class never
	 * assigns it.
	 */
	int fmtPos;
	/**
	 * At each index, tries in order: keywords, a line comment that takes the rest of the line,
	 * strings, numbers, then general formats. Unmatched characters collect in sbDefault and are
	 * flushed in the default format before each match and at the end. Returns the x after the last
	 * text.
	 */
	int formatToLine(String s,int x,int y,Line l) {
		// is a special case which the general rules do not cover
		if (s.trim().length()==0) {
			x=addToLine(teim,l,s,env.emptyLineFmt,x,y);
			return x;
		}

		int i=0;
		boolean b=false;
		StringBuffer sbDefault=new StringBuffer("");
		int k;
		for (k=env.genFmts.size()-1;k>=0;k--) {
			((TfFormat)env.genFmts.elementAt(k)).checkInitLine();
		}
		char c;
		boolean b2;
		while(i<s.length()) {
			c=s.charAt(i);

			b=false;
			for (k=0;k<env.keyFormats.size();k++) {
				TfFormat fmt=(TfFormat)env.keyFormats.elementAt(k);
				for (int j=fmt.keys.length-1;j>=0;j--) {
					String st=fmt.keys[j];
					// A key can't start or end inside a word: key "if" matches in "if(" but not in
					// "elif" or "iffy", because there letters touch it on one side.
					if (s.substring(i).startsWith(st) &&
						! (i>0 &&
							Character.isLetter(s.charAt(i)) &&
							Character.isLetter(s.charAt(i-1)))) {
						int i2=i+st.length();
						if (i2<s.length() &&
						Character.isLetter(s.charAt(i2-1)) &&
						Character.isLetter(s.charAt(i2))) continue;
						
						if (sbDefault.length()>0) {
							x=addToLine(teim,l,sbDefault.toString(),env.defFormat,x,y);
							sbDefault.setLength(0);
						}
						x=addToLine(teim,l,st,fmt,x,y);
						i+=st.length();
						b=true;
						break;
					}
				}
				if (b) break;
			}
			if (b) continue;

			if (env.commentLineFmt!=null
			&& s.substring(i).startsWith(env.commentLineFmt.key)) {
				if (sbDefault.length()>0) {
					x=addToLine(teim,l,sbDefault.toString(),env.defFormat,x,y);
					sbDefault.setLength(0);
				}
				x=addToLine(teim,l,s.substring(i),env.commentLineFmt,x,y);
				i=s.length();
				continue;
			}

			TfFormat fmt;
			b=false;
			// A string runs from its key to the next copy of that key with an even number of
			// backslashes before it; if there is no closing key, i2 reaches the end and the rest
			// of the line is one string.
			for (k=env.stringFmts.size()-1;k>=0;k--) {
				fmt=(TfFormat)env.stringFmts.elementAt(k);
				if (!s.substring(i).startsWith(fmt.key)) continue;
				int i2;
				for (i2=i+1;i2<s.length();i2++) {
					if (s.substring(i2).startsWith(fmt.key) && countBackSlash(s,i2-1)%2!=1) {
						i2+=fmt.key.length();
						break;
					}
				}
				String s2=s.substring(i,i2);
				if (sbDefault.length()>0) {
					x=addToLine(teim,l,sbDefault.toString(),env.defFormat,x,y);
					sbDefault.setLength(0);
				}
				x=addToLine(teim,l,s2,fmt,x,y);
				i=i2;
				b=true;
				break;
			}
			if (b) continue;


			// A number starts at a digit that doesn't follow a letter or digit and takes in the
			// digits and dots after it, so the 2 in "x2" stays default text, while "1.2.3" is one
			// number.
			if (env.numericFmt!=null) {
				b2=false;
				if (i>0) {
					b2|=Character.isLetter(s.charAt(i-1));
					b2|=Character.isDigit(s.charAt(i-1));
				}
				if (Character.isDigit(c) & (!b2)) {
					int i2;
					for (i2=i+1;i2<s.length();i2++) {
						char c2=s.charAt(i2);
						if (!Character.isDigit(c2) && c2!='.') break;
					}
					String s2=s.substring(i,i2);
					if (sbDefault.length()>0) {
						x=addToLine(teim,l,sbDefault.toString(),env.defFormat,x,y);
						sbDefault.setLength(0);
					}
					x=addToLine(teim,l,s2,env.numericFmt,x,y);
					i=i2;
					continue;
				}
			}
			boolean b3=false;

			for (k=env.genFmts.size()-1;k>=0;k--) {
				fmt=(TfFormat)env.genFmts.elementAt(k);
				if (fmt.check(s,i,this)) {
					if (sbDefault.length()>0) {
						x=addToLine(teim,l,sbDefault.toString(),env.defFormat,x,y);
						sbDefault.setLength(0);
					}
					x=fmt.format(teim,l,x,y);
					i=fmtPos;
					b3=true;
					break;
				}
			}
			if (b3) continue;

			sbDefault.append(c);
			i++;
		}// while

		if (sbDefault.length()>0) {
			x=addToLine(teim,l,sbDefault.toString(),env.defFormat,x,y);
			sbDefault.setLength(0);
		}
		return x;
	}// formatToLine

	/**
	 * Adds f's title line and, if f is open, its children and a closing line, then frames them. vR
	 * is the stack of RenderData for the enclosing open folds: each line is added to every entry,
	 * so each box knows all the lines it spans, and w tracks the widest text.
	 */
	void renderFold(Fold f,int depth,Vector vR) {
		Line l=TeimUtils.appendLine(teim,((depth==0)?env.yD:0));
		l.o=f;

		boolean isLastOpen=false;
		// A fold whose children are all leaves is forced open and gets no minus icon, so a click
		// can't close it.
		if (env.doLastOpen) {
			// open a fold that has no subfolds
			if (f.fV!=null) {
				isLastOpen=true;
				for (int i=f.fV.size()-1;i>=0;i--) {
					if (f.at(i).fV!=null) {
						isLastOpen=false;
						break;
					}
				}
				if (isLastOpen) f.open=true;
			}
		}
		String title=f.title+((f.fV==null)?"":((f.open)?env.openS:env.openCloseS));

		int y=f.open ? env.yTop : 0;
		int x=env.xD+depth*env.xDepth;
		int x0=x;
		if (f.open) {
			for (int i=env.genFmts.size()-1;i>=0;i--) {
				TfFormat fmt=(TfFormat)env.genFmts.elementAt(i);
				fmt.checkEnterFold();
			}
		}
		x=formatToLine(title,x,y,l)-x0;
		RenderData rD;
		int h=TeimUtils.getLineH(l);
		if (f.open) {
			if (vR.size()>0) ((RenderData)vR.lastElement()).hasSubOpens=true;
			rD=new RenderData();
			rD.text=f.title;
			vR.addElement(rD);
			if (!isLastOpen) {
				Img img=new Img(teim.imgPool.getImg(
					"auto/awt/teimfold/minus.gif",teim),teim,
					env.xD+depth*env.xDepth-11-env.xBorder,
					h/2-4,9,9);
				l.objects.addElement(img);
				iconFoldH.put(img,f);
			}
		} else {
			if (f.fV!=null) {
				Img img=new Img(teim.imgPool.getImg(
					"auto/awt/teimfold/plus.gif",teim),teim,
					env.xD+depth*env.xDepth-11-env.xBorder,
					h/2-4,9,9);
				l.objects.addElement(img);
				iconFoldH.put(img,f);
			}
			// For a closed fold, the enclosing entry takes the width. xDepth is added below
			// because this line is indented one level deeper than that box's origin.
			rD=(RenderData)vR.lastElement();
		}

		// add present line to all open folder ln data
		for (int i=0;i<vR.size();i++) {
			((RenderData)vR.elementAt(i)).lines.addElement(l); 
		}
		rD.w=Math.max(rD.w,
			x+((f.open)?0:env.xDepth)
		);

		if (f.open) {
			for (int i=0;i<f.fCount();i++) {
				renderFold(f.at(i),depth+1,vR);
			}
			Line l2=TeimUtils.appendLine(teim,0);
			for (int i=0;i<vR.size();i++) {
				((RenderData)vR.elementAt(i)).lines.addElement(l2); 
			}
			int x2=env.xD+depth*env.xDepth;
			x2=formatToLine(env.closeS,x2,0,l2);
			int h2=TeimUtils.getLineH(l2);
			rD.w=Math.max(rD.w,x2-x0);
			// Pops this fold's entry, so that vR again holds only the enclosing folds.
			vR.setSize(vR.size()-1);
			Color colLine=depthCol[depth%depthCol.length];
			// framed lines
			rD.w+=20;
			// Children are framed before the parent returns, so the parent's inserts at index 0
			// land ahead of the child's rectangles. The first line starts at yTop-yTopBorder and
			// is that much shorter; the last line is yBorder taller.
			for (int i=0;i<rD.lines.size();i++) {
				Line l3=(Line)rD.lines.elementAt(i);
				int h3=TeimUtils.getLineH(l3)+
					((i==rD.lines.size()-1)?env.yBorder:0)-
					((i==0)?(env.yTop-env.yTopBorder):0);
				l3.objects.insertElementAt(
					new Rect(teim.getCol(0,0,0),
					env.xD-env.xBorder+depth*env.xDepth,
					((i==0)?(env.yTop-env.yTopBorder):0),
					1,h3
				),0);
				l3.objects.insertElementAt(
					new Rect(teim.getCol(0,0,0),
					env.xD+env.xBorder+depth*env.xDepth+rD.w,
					((i==0)?(env.yTop-env.yTopBorder):0),
					1,h3
				),0);
				teim.gW=Math.max(teim.gW,env.xD+env.xBorder+depth*env.xDepth+rD.w+5);
				// Inserted last, so the background sits at index 0, before both borders and the
				// text.
				l3.objects.insertElementAt(
					new Rect(colLine,
					env.xD-env.xBorder+depth*env.xDepth,
					((i==0)?(env.yTop-env.yTopBorder):0),
					rD.w+2*env.xBorder,h3),
					0);
			}
			// line at top of folder haeder in framed box
			l=(Line)rD.lines.firstElement();
			// Index 1 places the top border right after the background.
			l.objects.insertElementAt(
				new Rect(teim.getCol(0,0,0),
					env.xD-env.xBorder+depth*env.xDepth,
					env.yTop-env.yTopBorder,
					rD.w+2*env.xBorder,1
				),
			1);
			// line at end of closed folder footer in frame box
			l=(Line)rD.lines.lastElement();
			// The last line in rD is the closing line l2, so h2 positions the bottom border.
			l.objects.insertElementAt(
				new Rect(teim.getCol(0,0,0),
					env.xD-env.xBorder+depth*env.xDepth,
					h2-1+env.yBorder,
					rD.w+2*env.xBorder,1
				),
			1);
			// Footer ".. title", each colour channel 50 darker than the box, right-aligned to the
			// box edge.
			Text t=new Text(".. "+rD.text,
				rdFont,
				teim.getCol(
					colLine.getRed()-50,
					colLine.getGreen()-50,
					colLine.getBlue()-50),
				teim,0,0);
			t.real=false;
			t.x=env.xD+depth*env.xDepth+rD.w-t.w;
			t.y=h2-t.h-2+env.yBorder;
			l.objects.insertElementAt(t,1 /*=after rectangle*/);
		}

		if (f.open) {
			// Paired with checkEnterFold above, so general formats see every opened fold entered
			// and left.
			for (int i=env.genFmts.size()-1;i>=0;i--) {
				TfFormat fmt=(TfFormat)env.genFmts.elementAt(i);
				fmt.checkExitFold();
			}
		}
	}

	/**
	 * Each top-level fold starts with a fresh stack whose single base entry never gets a box. gW
	 * and gH are recomputed before the repaint.
	 */
	public void renderAll() {
		teim.gW=0;
		teim.clear();
		iconFoldH.clear();
		int k;
		for (k=env.genFmts.size()-1;k>=0;k--) {
			((TfFormat)env.genFmts.elementAt(k)).checkInit();
		}
		int i;
		for (i=0;i<fold.fV.size();i++) {
			Vector vR=new Vector();
			vR.addElement(new RenderData());
			renderFold(fold.at(i),0,vR);
		}
		Line l=(Line)teim.lines.lastElement();
		teim.gH=l.y+TeimUtils.getLineH(l);
		teim.repaint();
		teim.getParent().getParent().doLayout();
	}

	/**
	 * Searches from the last line up and returns -1 when f has no line, e.g. inside a closed fold.
	 */
	int getLineNr(Fold f) {
		for (int i=teim.lines.size()-1;i>=0;i--) {
			Line l=teim.getLine(i);
			Fold f2=(Fold)l.o;
			if (f2==f) return i;
		}
		return -1;
	}

	void toggleFolder(Fold f) {
		f.open=!f.open;
		// The fold under the cursor is read before renderAll replaces the lines, then passed to
		// edit.folderClosed.
		Fold f2=(edit!=null)?edit.getFold(edit.yC,true):null;
		renderAll();
		if (edit!=null) edit.folderClosed(f2);
	}

	//--TeimMouseAble-----------------------------------------------------------------
	public void mousePressed(Obj o,int x,int y) {
		if (o instanceof Img) {
			toggleFolder((Fold)iconFoldH.get(o));
		}
	}

	public void mouseMoved(Obj o,int x,int y) {}

	//--from TfEdit------------------------------------------------------------
	public void selectPos(int lnNr,int x,int y) {
		if (edit!=null) edit.selectPos(lnNr,x,y);
	}

	// Init if Test fold is integrated into frame:
	public static TeimFold teimInit(Teim t,ExtScrollPane obs) {
		TeimFold tf=new TeimFold(t,obs,"data/test/text.t.txt",true);
		tf.start();
		return tf;
	}

	//--main--------------------------------------------------------------------
	public static void main(String[] ar) {
		final Teim t=new Teim();
		final ExtScrollPane obs=t.withScrollPane();
		Utils.mainFrame(obs);
		// on the event thread, where painting a formula renders the document again
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				teimInit(t,obs);
			}
		});
	}
}
