package auto.awt.teimfold;

import auto.awt.fold.Fold;
import auto.awt.teim.Line;
import auto.awt.teim.Obj;
import auto.awt.teim.Teim;
import auto.awt.teim.Text;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.PushbackInputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Definitions for some language type. <br> 
 * Hereby are defined:<br> 
 *     - the output format<br> 
 *     - loading, saving/converting functions<br> 
 */
public
abstract class TfEnv {

 TfFormat defFormat;
 Vector keyFormats = new Vector ();
 Vector stringFmts = new Vector ();
 Vector genFmts    = new Vector ();
 TfFormat commentLineFmt;
 TfFormat emptyLineFmt;
 TfFormat numericFmt;

 String openS, closeS, openCloseS;
 int xD             = 18;
 int yD             =  3;
 int xBorder        =  4;
 int yBorder        =  2;
 int yTop           =  4;
 int yTopBorder     =  2;
 int xDepth         = 15;

 String lineComment = "//";

 public boolean doLastOpen = false;


 // Returns a new root fold holding one empty fold.
 public Fold newOne () {
  Fold rt = new Fold ("root");
  rt.add (new Fold (""));

  return rt;
 }

 public 
 Fold load (String fn, PushbackInputStream st)
  throws IOException {
  throw new Error ("TfEnv.load not implemented");
 }

 // loads from the stream 'is' and returns the Fold
 public
 Fold load (InputStream is) 
     throws IOException {

  // The 3000-byte pushback lets the loader look ahead and push back up to that many bytes.
  PushbackInputStream st = new PushbackInputStream (new BufferedInputStream (is), 3000);
  Fold rt;
  // The stream is closed here, also when the loader fails, so the caller's stream is closed as well.
  try {
   rt = load ("root",st);
  } finally {
   st.close ();
  }

  return rt;
 }

 // Helper for save
 public
 void saveFoldOpenComments (Fold tf, int depth, PrintWriter ps, int[] pL)
  throws IOException {
 
   // A fold without a child vector is a leaf: it has no open state and no children to visit.
   if (tf.fV == null)
    return;

   // The root is entered with depth -1, so its own open state is never written; only its
   // descendants get a line.
   if (depth >= 0) {
    if (tf.open) {
     // Writes the index path from the root, e.g. "//fr o,0,2" for the third child of the first
     // top-level fold.
     StringBuffer sb = new StringBuffer (lineComment+"fr o");
     for (int i = 0; i <= depth; ++i) 
      sb.append ("," + pL[i]);
     ps.println (sb.toString ());
    }
   }

   for (int i = 0; i<tf.fV.size (); ++i) {
    // pL holds the path to the current fold; slot depth+1 is overwritten for each sibling before
    // descending.
    pL[depth + 1] = i;
    Fold t = tf.at (i);
    saveFoldOpenComments (t, depth + 1, ps, pL);
   }
 }

 // Saves comments like cursor pos, etc.
 public 
 void saveComments (Fold tf, PrintWriter ps, TfEdit tfE) 
  throws IOException 
 {
  // The path buffer has 1000 slots, so nesting deeper than that overflows the array.
  saveFoldOpenComments (tf, -1, ps, new int[1000]);
  // Cursor position is stored as a comment line so the file stays valid source for its language.
  ps.println (lineComment+"fr p,"+tfE.xC+","+tfE.yC);
  Properties prop = tfE.tf.properties;
  // One line per editor property, in the table's enumeration order; a value containing commas is
  // written as is.
  for (Enumeration e = prop.keys (); e.hasMoreElements ();) {
   String key = (String) e.nextElement ();
   ps.println (lineComment + "fr x,"+key+","+prop.getProperty (key));
  }
 }

 // caution: system dependent
 public
 String[] compileCmd (String fn) {
  return null;
 }
 public
 String[] runCmd (String fn) {
  return null;
 }

 public void saveFold (Fold tf, PrintWriter ps, int space)
  throws IOException 
 { 
  throw new Error ("TfEnv.saveFold not implemented. " + getClass ());
 }

 public void save (Fold tf, PrintWriter ps, String fn, TfEdit tfE)
  throws IOException {
   // Only the children of tf are saved, never tf itself; the trailing comments follow the folds.
   for (int i = 0; i < tf.fV.size (); ++i) {
    Fold t = tf.at (i);
    saveFold (t, ps, 0);
   }
   saveComments (tf, ps, tfE);
 }

 public 
 void saveFile (Fold tf, String fn, TfEdit tfE) {
  throw new Error ("deprecated !!1");
 }

 /**
  * Returns i blanks; zero or a negative i gives an empty string.
  */
 String space(int i) {
  StringBuffer sb = new StringBuffer();
  for (int j=i-1; j>=0; --j)
   sb.append (" ");

  return sb.toString ();
 }

 /**
  * Column of text index sx inside object xi: the lengths of all Text objects before it plus sx;
  * other objects count as zero width.
  */
 int getFoldPos (Teim ti, int y, int xi, int sx) {
  Line l = ti.getLine (y);
  int x = 0;
  for (int i=0; i<xi; ++i) {
   Obj o = (Obj) l.objects.elementAt (i);
   if (o instanceof Text) 
    x += ((Text) o).text.length ();
  }
  x += sx;

  return x;
 }

 int gotTi, gotPos;
 /**
  * Maps column x on line y to an object index (gotTi) and an offset inside it (gotPos); only Text
  * objects with real set are counted.
  */
 void getTiPos (Teim ti, int x, int y) {
  Line l = ti.getLine (y);

  int p = x;
  int last = l.objects.size ()-1;
  while (last > 0 && !(l.objAt (last) instanceof Text)) last--;
  for (int i=0; i<l.objects.size (); ++i) {
   Obj ob = l.objAt (i);
   if (ob instanceof Text) {
    Text tx = (Text) ob;
    if (tx.real) {
     gotTi = i;
     // The last Text gets one extra column so the cursor may sit just after the end of the line.
     if (tx.text.length () +(i == last ? 1 : 0) > p)
      break;
     p -= tx.text.length ();
    };
   }
  }
  gotPos = p;
 }
}
