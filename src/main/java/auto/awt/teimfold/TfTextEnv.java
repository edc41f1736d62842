/*
 * Shows plain text as folds. load delegates to IO.loadText, and the two position methods convert
 * between a caret in a line's text objects and an offset in the fold title, counting control
 * characters the display skips.
 */
package auto.awt.teimfold;

import auto.awt.fold.Fold;
import auto.awt.fold.IO;
import auto.awt.teim.Line;
import auto.awt.teim.Obj;
import auto.awt.teim.Teim;
import auto.awt.teim.Text;

import java.awt.Font;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.PushbackInputStream;

public class TfTextEnv extends TfEnv {

	public TfTextEnv() {
		openS = "";
		openCloseS = " ...";
		closeS = " ";
		defFormat = new TextFormat("Sansserif", Font.PLAIN, 12, 0, 0, 0, 0);
		commentLineFmt = new TfFormat("Sansserif", Font.PLAIN, 12, 150, 150, 150);
		commentLineFmt.key = "//";
		emptyLineFmt = new TfFormat("Sansserif", Font.PLAIN, 12, 0, 0, 0, 8);
		genFmts.addElement(defFormat);
		yBorder = 7;
	}
	public Fold load (String name, PushbackInputStream in)
  throws IOException {
		return IO.loadText("root", in);
  }
	public void saveFold(Fold root,	PrintWriter out, int space)
	throws IOException {
		// No newline follows </b>, so A with child B prints <b>A, B, then </b> before the next
		// title.
		if (root.fV != null)
				out.print("<b>");
		out.println(root.title);
		if (root.fV != null) {
			for (int i = 0; i < root.fV.size(); i++)
				saveFold(root.at(i), out, space);
		}
		if (root.fV != null)
				out.print("</b>");
	}
	public void sa___ve(Fold root, PrintWriter out, String line, TfEdit tab)
	throws IOException {
	}
	/**
	 * Adds the controls at the title's start, then each earlier real Text's length and its
	 * trailing controls, then posC.
	 */
	int getFoldPos (Teim teim, int lineN, int obj, int posC) {
		Line line = teim.getLine(lineN);
		Fold fold = (Fold)line.o;
		int count = 0,
			oIn = 0;
		int nn = fold == null ? oIn : TextFormat.jumpControls(fold.title, oIn);
		count += nn - oIn;
		oIn = nn;
		for (int i = 0; i < obj; i++) {
			Obj ob = (Obj)line.objects.elementAt(i);
			if (ob instanceof Text) {
				Text te = (Text)ob;
				if (te.real) {
					nn = oIn + te.text.length();
					nn = fold == null ? nn : TextFormat.jumpControls(fold.title, nn);
					// text length plus the control characters skipped after it
					count += nn - oIn;
					oIn = nn;
				}
			}
		}
		count += posC;
		return count;
	}
	/**
	 * Inverse of getFoldPos, leaving results in gotTi and gotPos. Example: real texts ab and cd,
	 * no controls, pos 3: ab takes 2, so gotTi is 1 and gotPos is 1.
	 */
	void getTiPos (Teim teim, int pos, int lineN) {
		Line line = teim.getLine(lineN);
		Fold fold = (Fold)line.o;
		int count = 0,
			oIn = 0,
			pX = pos;
		// Only the last Text accepts an offset equal to its length, placing the caret after the
		// line's end.
		int last = line.objects.size() - 1;
		while (!(line.objAt(last) instanceof Text)) last--;
		for (int i = 0; i <= last; i++) {
			Obj ob = line.objAt(i);
			if (ob instanceof Text) {
				Text te = (Text)ob;
				if (te.real) {
					int nn = fold == null ? oIn : TextFormat.jumpControls(fold.title, oIn);
					count = nn - oIn;
					oIn = nn;
					oIn += te.text.length();
					pX -= count;
					gotTi = i;
					if (te.text.length() + (i == last ? 1 : 0) > pX) {
						if (pX > te.text.length()) pX = te.text.length();
						break;
					}
					pX -= te.text.length();
				}
			}
		}
		if (pX < 0) pX = 0;
		gotPos = pX;
	}
}
