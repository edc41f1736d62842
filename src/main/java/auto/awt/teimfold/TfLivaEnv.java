/*
 * Liva settings for the editor environment. The constructor fills the keyword and string formats
 * and sets the parenthesis fold markers. saveFold writes each title indented and closes every fold
 * that has children with a ")" line, and load hands parsing to IO.loadLiva. runCmd builds a
 * command that runs auto.lang.jali.Jali on the file path relative to a fixed root.
 */
package auto.awt.teimfold;

import auto.awt.fold.Fold;
import auto.awt.fold.IO;

import java.awt.Font;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.PushbackInputStream;

/**
 * Definitions for the liva language. 
 */
public final
class TfLivaEnv extends TfEnv {

 public TfLivaEnv () {

  // No opening marker is used. A closed fold shows " ...)" and an open one closes with ")".
  openS      = "";
  openCloseS = " ...)";
  closeS     = ")";

  defFormat       = new TfFormat ("Monospaced",Font.PLAIN,12  ,0,0,0);
  commentLineFmt  = new TfFormat ("Monospaced",Font.ITALIC,12 ,150,150,150);
  commentLineFmt.key = "//";

//________________________________________________________

  TfFormat m;

  // These are the Liva forms shown in dark blue, and NULL is shown alone in black. Double quotes
  // are the only string delimiter.
  m = new TfFormat ("Monospaced",Font.BOLD,12     ,0,0,150);
  m.typ = TfFormat.KEY;
  m.keys =new String[] {
    "fork",
    "func",
    "loop",
    "do",
    "set",
    "if",
    "break",
    "out",
    "progn",
    "load",
    "new"
  };
  keyFormats.addElement (m);

  m = new TfFormat ("Monospaced",Font.BOLD,12     ,0,0,0);
  m.typ = TfFormat.KEY;
  m.keys = new String [] {
    "NULL",
  };
  keyFormats.addElement (m);

  m = new TfFormat ("Monospaced",Font.BOLD,12     ,200,0,0);
  m.typ = TfFormat.STRING;
  m.key = "\"";
  stringFmts.addElement (m);

  emptyLineFmt  = new TfFormat ("Monospaced",Font.PLAIN,12 ,0,0,0, 8);
  numericFmt      = new TfFormat ("Monospaced",Font.BOLD,12 ,0,0,0);
 }

 public
 String[] runCmd (String fn) {
  String root = "d:/q/";
  // strip the root path
  fn = fn.replace ('\\','/');
  // Only fn is lowercased, because the fixed root is already lowercase. Example: "D:\q\a\b.liva"
  // becomes "D:/q/a/b.liva", matches the root, and yields "java auto.lang.jali.Jali a/b.liva",
  // with the extension kept.
  if (fn.toLowerCase().startsWith (root)) 
   fn = fn.substring (root.length ());
  return new String[] {
   "java auto.lang.jali.Jali " + fn, 
   root};
 }

 public void saveFold (Fold tf, PrintWriter ps, int space) throws IOException { 
  // Unlike the Java form, the title gets no opening marker. Children are written two spaces
  // deeper, and a ")" line at the fold's own depth closes it. A leaf writes only its title.
  ps.println (space (space) + tf.title);
  if (tf.fV == null)
   return;
  for (int i = 0; i < tf.fV.size (); ++i) {
   Fold t =  tf.at (i);
   saveFold (t, ps, space + 2);
  }
  ps.println (space (space) + ")");
 }

 public void sa___ve (Fold tf, PrintWriter ps, String fn, TfEdit tfE)
  throws IOException {
 }

 // loads a .liva file from the stream 'st' and returns the Fold
 public
 Fold load (String fn, PushbackInputStream st)
  throws IOException {
  // fn is not used, and the returned fold is always named "root".
  return IO.loadLiva ("root", st);
 }

 public void save (OutputStream st) {
 }
}
