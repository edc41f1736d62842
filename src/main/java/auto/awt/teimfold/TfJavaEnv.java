/*
 * Java settings for the editor environment. The constructor fills the inherited format tables,
 * with keyword groups in keyFormats and quote delimiters in stringFmts, and sets the fold markers.
 * saveFold writes folds back as indented text in braces, and load hands parsing to IO.loadJava.
 * compileCmd and runCmd return a command string paired with a root path, or with null for
 * compiling.
 */
package auto.awt.teimfold;

import auto.awt.fold.Fold;
import auto.awt.fold.IO;
import auto.tools.foldor.Foldor;

import java.awt.Font;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.PushbackInputStream;

/**
 * Definitions for the java language. 
 */
public final
class TfJavaEnv extends TfEnv {

 public TfJavaEnv () {

  openS      = " {";
  openCloseS = " {...}";
  closeS     = "}";

  defFormat       = new TfFormat ("Monospaced",Font.PLAIN,12  ,0,0,0);
  commentLineFmt  = new TfFormat ("Monospaced",Font.ITALIC,12 ,150,150,150);
  commentLineFmt.key = "//";

// ________________________________________________________

  TfFormat m;

  // There are four keyword groups, each with its own colour: structure words in blue, modifiers in
  // grey, types in green, and literal or object words in black.
  m = new TfFormat ("Monospaced",Font.BOLD,12     ,0,0,170);
  m.typ = TfFormat.KEY;
  m.keys = new String[] {
   "class", "package","import","if","while","for","else","break","continue","label",
   "instanceof","extends","interface","implements","return","try","catch","switch",
   "case","throws","default","throw"
  };
  keyFormats.addElement (m);


  m = new TfFormat ("Monospaced",Font.BOLD,12     ,100,100,100);
  m.typ = TfFormat.KEY;
  m.keys = new String[] {"public","final","private","protected","static","abstract"};
  keyFormats.addElement (m);

  m = new TfFormat ("Monospaced",Font.BOLD,12     ,0,140,0);
  m.typ = TfFormat.KEY;
  m.keys = new String[] {
   "int","void","boolean","char","float","long","double","String","Vector","Hashtable",
  };
  keyFormats.addElement (m);


  m = new TfFormat ("Monospaced",Font.BOLD,12     ,0,0,0);
  m.typ = TfFormat.KEY;
  m.keys = new String[] {"new","true","false","null","this","super"};
  keyFormats.addElement (m);

  // String formats are keyed by their opening delimiter: double quotes are red and single quotes
  // orange.
  m = new TfFormat ("Monospaced",Font.BOLD,12     ,200,0,0);
  m.typ = TfFormat.STRING;
  m.key = "\"";
  stringFmts.addElement (m);


  m = new TfFormat ("Monospaced",Font.BOLD,12      ,200,150,0);
  m.typ = TfFormat.STRING;
  m.key = "'";
  stringFmts.addElement (m);

  // The trailing 8 is the dH argument. The empty-line format is the only one here with a non-zero
  // value.
  emptyLineFmt  = new TfFormat ("Monospaced",Font.PLAIN,12 ,0,0,0, 8);
  numericFmt      = new TfFormat ("Monospaced",Font.BOLD,12 ,0,0,0);
 }

 public void saveFold (Fold tf, PrintWriter ps, int space) throws IOException { 
  // A fold with children prints its title followed by " {", prints its children two spaces deeper,
  // then prints "}" at its own depth. A fold whose fV is null prints only its title. For example,
  // "class A" with the child "int x;" at depth 0 gives "class A {", "  int x;", "}". A non-null
  // but empty fV still gets both braces.
  ps.println (space (space) + tf.title + (tf.fV != null ? " {" : ""));
  if (tf.fV == null)
   return;
  for (int i = 0; i < tf.fV.size (); ++i) {
   Fold t =  tf.at (i);
   saveFold (t, ps, space + 2);
  }
  ps.println (space (space) + "}");
 }
 public void sa___ve (Fold tf, PrintWriter ps, String fn, TfEdit tfE)
  throws IOException {
 }

 // loads a .java file from the stream 'st' and returns the Fold
 public
 Fold load (String fn, PushbackInputStream st)
  throws IOException {
  // fn is not used, and the returned fold is always named "root".
  return IO.loadJava ("root", st);
 }

 public
 String[] compileCmd (String fn) {
  // Backslashes become forward slashes. The second element is null.
  fn = fn.replace ('\\','/');
  return new String[] {"javac "+fn, null};
 }

 public
 String[] runCmd (String fn) {
  // The root path is read through Foldor with a key, a description and the default "d:/q/". If it
  // comes back null, no command is built.
  String root = Foldor.instance.getProperty ("javaEnv.runPath", 
                     "root Path for Java Applications", 
                     "d:/q/");
  if (root == null) 
   return null;

  // strip the root path and the extension to get the class name
  fn = fn.replace ('\\','/');
  // Both are lowercased for the check, so a root with capitals such as "D:/q/" matches too.
  if (fn.toLowerCase().startsWith (root.toLowerCase ())) 
   fn = fn.substring (root.length ());
  // Example: "d:/q/auto/Foo.java" with root "d:/q/" becomes "auto/Foo.java", and dropping the last
  // five characters leaves "auto.Foo". This assumes a five-character extension such as ".java".
  String s = fn.substring(0, fn.length()-5).replace ('/','.');
  return new String[] {"java "+s, root};
 }
}
