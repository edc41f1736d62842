/*
 * Turns LaTeX source into a tree of folds and writes it back line by line. loadTex keeps each line
 * as a leaf and recurses on slide, chapter and section headings, pushing back any heading that a
 * shallower call owns. load clears the shared withChapters flag first, and convert maps umlaut
 * shorthand such as \"u to characters on load and back on save.
 */
package auto.awt.teimfold;

import auto.awt.fold.Fold;
import auto.awt.fold.IO;
import auto.tools.foldor.Foldor;
import auto.util.io.TextUtils;

import java.awt.Font;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.PushbackInputStream;

public final class TfTexEnv extends TfEnv {

	String[][] loadConvert = {{"\"u", "ü"}
							, {"\"o", "ö"}
							, {"\"a", "ä"}
							, {"\"U", "Ü"}
							, {"\"O", "Ö"}
							, {"\"A", "Ä"}
							, {"\"s", "ß"}};
	String[][] saveConvert = {{"ü", "\"u"}
							, {"ö", "\"o"}
							, {"ä", "\"a"}
							, {"Ü", "\"U"}
							, {"Ö", "\"O"}
							, {"Ä", "\"A"}
							, {"ß", "\"s"}};

	/**
	 * Replaces every occurrence of each pair's first string with its second, taking pairs last to
	 * first. The search restarts from the front after each replacement, so a replacement must not
	 * contain its own search text. Example: \"uber with loadConvert becomes über.
	 */
	static String convert (String s, String[][] conv) {
		for (int c=conv.length-1; c >= 0; c--) {
			String find = conv[c][0],
			repl = conv[c][1];
			int i;
			while ((i = s.indexOf (find)) != -1)
				s = s.substring(0, i) + repl + s.substring(i + find.length());
		}
		return s;
	}

	/**
	 * Set once a \chapter heading is read, which moves section, subsection and subsubsection one
	 * level deeper; only load clears it.
	 */
	boolean withChapters = false;

	public TfTexEnv() {
		openS = "";
		openCloseS = " ...";
		closeS = " ";
		defFormat = new TfFormat("Sansserif", Font.PLAIN, 12, 0, 0, 0);
		commentLineFmt = new TfFormat("Sansserif", Font.PLAIN, 12, 150, 150, 150);
		commentLineFmt.key = "%";
		TfFormat s = new TfFormat("Sansserif", Font.BOLD, 12, 200, 0, 0);
		s.typ = TfFormat.STRING;
		s.key = "$";
		stringFmts.addElement(s);
		TfFormat k = new TfFormat("Sansserif", Font.BOLD, 12, 0, 0, 0);
		k.typ = TfFormat.KEY;
		k.keys = new String[] {"\\textbf", "\\textit", "\\cite", "\\begin", "\\end", "\\[", "\\]"};
		keyFormats.addElement(k);
		emptyLineFmt = new TfFormat("Sansserif", Font.PLAIN, 12, 0, 0, 0, 8);
		yBorder = 7;
		lineComment = "%";
	}
	/**
	 * Builds a fold for each line, and a child fold for each slide, chapter or section heading,
	 * titled with its whole line up to the heading's closing brace. A heading at a level this call
	 * does not own is pushed back into the stream with the text before it and the call returns, so
	 * the caller reads it again.
	 */
	public Fold loadTex (int depth, String head, PushbackInputStream in)
	throws IOException {
		Fold rootF = new Fold(convert(head, loadConvert));
		TextUtils.jumpWhiteToEol(in);
		StringBuffer line = new StringBuffer("");
		int ch;
		while (true) {
			ch = in.read();
			char rc = (char)ch;
			if (rc == '\n') {
				rootF.add(new Fold(convert(line.toString(), loadConvert)));
				line.setLength(0);
			} else if (rc == '$')
				line.append(rc + IO.stringToChar(in, rc, true));
			else if (rc == '%')
				line.append("%" + IO.stringToChar(in, '\n', false));
				else if (ch == -1) {
				if (line.length() > 0) rootF.add(new Fold(convert(line.toString(), loadConvert)));
				return rootF;
			} else line.append(rc);
			// Inside a heading's body the end marker is handed back up until the depth-zero call
			// reads it again and keeps it as a root line.
			if (line.toString().endsWith("\\end{document}") && depth > 0) {
				// The stream needs a pushback buffer at least as long as any text unread here or
				// below, or unread throws IOException.
				in.unread(line.toString().getBytes());
				return rootF;
			}
			// Slides are owned only by the depth-zero call.
			if (line.toString().endsWith("\\begin{slide}{")) {
				String title = TextUtils.readRecToChar(in, '}', '{');
				String sub = line + title + "}";
				if (depth > 0) {
					in.unread(sub.getBytes());
					return rootF;
				}
				rootF.add(loadTex(depth + 1, sub, in));
				line.setLength(0);
			}
			if (line.toString().endsWith("\\chapter{")) {
				String title = TextUtils.readRecToChar(in, '}', '{');
				String sub = line + title + "}";
				withChapters = true;
				if (depth > 0) {
					in.unread(sub.getBytes());
					return rootF;
				}
				rootF.add(loadTex(depth + 1, sub, in));
				line.setLength(0);
			}
			if (line.toString().endsWith("\\section{")) {
				String title = TextUtils.readRecToChar(in, '}', '{');
				String sub = line + title + "}";
				// A section is owned at depth 0, or at depth 1 below a chapter. With chapters, a
				// second section met at depth 2 is pushed back (2 > 1), and the depth-1 chapter
				// call reads it again and nests it as a sibling.
				if (depth > 0 + (withChapters ? 1 : 0)) {
					in.unread(sub.getBytes());
					return rootF;
				}
				rootF.add(loadTex(depth + 1, sub, in));
				line.setLength(0);
			}
			if (line.toString().endsWith("\\subsection{")) {
				String title = TextUtils.readRecToChar(in, '}', '{');
				String sub = line + title + "}";
				if (depth > 1 + (withChapters ? 1 : 0)) {
					in.unread(sub.getBytes());
					return rootF;
				}
				rootF.add(loadTex(depth + 1, sub, in));
				line.setLength(0);
			}
			if (line.toString().endsWith("\\subsubsection{")) {
				String title = TextUtils.readRecToChar(in, '}', '{');
				String sub = line + title + "}";
				if (depth > 2 + (withChapters ? 1 : 0)) {
					in.unread(sub.getBytes());
					return rootF;
				}
				rootF.add(loadTex(depth + 1, sub, in));
				line.setLength(0);
			}
		}
	}
	/**
	 * Since headings keep their whole line, writing titles depth-first replays the loaded text
	 * line by line.
	 */
	public void saveFold(Fold root,	PrintWriter out, int space)
	throws IOException {
		out.println(convert(root.title, saveConvert));
		if (root.fV != null) {
			for (int i = 0; i < root.fV.size(); i++)
				saveFold(root.at(i), out, space);
		}
	}
	public void sa___ve(Fold root, PrintWriter out, String line, TfEdit tab)
	throws IOException {
	}
	/**
	 * Returns the command and its working directory. Example: C:\docs\a.tex gives {"texify a.tex",
	 * "C:/docs"}; a null property gives null.
	 */
	public String[] compileCmd (String file) {
		file = file.replace('\\', '/');
		int slash = file.lastIndexOf('/');
		String cmd = Foldor.instance.getProperty("texEnv.compileCmd", "Compile Command for (La)TeX", "texify");
		if (cmd == null)
			return null;
		return new String[] {cmd + " " + file.substring(slash+1), file.substring(0, slash)};
	}
	public String[] runCmd (String file) {
		file = file.replace('\\', '/');
		int slash = file.lastIndexOf('/');
		// The stem ends at the first dot, so paper.v2.tex is viewed as paper.dvi.
		String path = file.substring(0, slash),
			simple = file.substring(slash+1),
			stem = simple.substring(0, simple.indexOf("."));
		simple = stem + ".dvi";
		String cmd = Foldor.instance.getProperty("texEnv.runCmd", "View Command for (La)TeX (DVI)", "yap");
		if (cmd == null)
			return null;
		return new String[] {cmd + " " + simple, path};
	}

	public Fold load (String name, PushbackInputStream in)
  throws IOException {
  	withChapters = false;
		return loadTex(0, "root", in);
  }

	public void save (OutputStream outp) {
	}
}
