/*
 * Holds the same kind of layout data as an environment: formats, fold markers and spacing. Four
 * setters fill it for Java, Liva, plain text or TeX. Each setter overwrites the marker and format
 * fields but appends to keyFormats and stringFmts without clearing them, so calling two setters on
 * one object leaves the keyword and string groups of both. setTextLayout and setTexLayout also
 * raise yBorder to 7, and no other setter lowers it again.
 */
package auto.awt.teimfold;

import java.awt.Font;
import java.util.Vector;

final
class TfLayout {

 TfFormat defFormat;
 Vector keyFormats = new Vector ();
 Vector stringFmts = new Vector ();
 TfFormat commentLineFmt;
 TfFormat emptyLineFmt;
 TfFormat numericFmt;

 String openS, closeS, openCloseS;

 int xD             = 14;
 int yD             =  3;
 int xBorder        =  2;
 int yBorder        =  2;
 int yTop           =  2;
 int xDepth         = 15;

 /**
  * Holds pairs of {TeX sequence, replacement character}. Only setTexLayout fills it; otherwise it
  * stays null.
  */
 String[][] loadConvert;


 public
 void setJavaLayout () {

  openS      = " {";
  openCloseS = " {...}";
  closeS     = "}";

  defFormat       = new TfFormat ("Monospaced",Font.PLAIN,12 ,0,0,0);
  commentLineFmt  = new TfFormat ("Monospaced",Font.ITALIC,12 ,150,150,150);
  commentLineFmt.key = "//";

// ________________________________________________________

  TfFormat m;

  // The Java layout uses three keyword groups: structure and modifier words in dark blue, types in
  // green, and literals in black.
  m = new TfFormat ("Monospaced",Font.BOLD,12     ,0,0,150);
  m.typ = TfFormat.KEY;
  m.keys = new String[] {
   "class","package","import","new","if","while","for","else","public","final",
   "private","protected","static","break","continue","label","instanceof","extends",
   "interface","implements","return"
  };
  keyFormats.addElement (m);

  m = new TfFormat ("Monospaced",Font.BOLD,12     ,0,140,0);
  m.typ = TfFormat.KEY;
  m.keys = new String[] {"int","void","String","boolean","char","float","long","double"};
  keyFormats.addElement (m);

  m = new TfFormat ("Monospaced",Font.BOLD,12     ,0,0,0);
  m.typ = TfFormat.KEY;
  m.keys = new String[] {"true","false","null"};
  keyFormats.addElement (m);

  m = new TfFormat ("Monospaced",Font.BOLD,12     ,200,0,0);
  m.typ = TfFormat.STRING;
  m.key = "\"";
  stringFmts.addElement (m);

  m = new TfFormat ("Monospaced",Font.BOLD,12      ,200,150,0);
  m.typ = TfFormat.STRING;
  m.key = "'";
  stringFmts.addElement (m);

  emptyLineFmt = new TfFormat ("Monospaced",Font.PLAIN,12 ,0,0,0, 8);
  numericFmt = new TfFormat ("Monospaced",Font.BOLD,12 ,0,0,0);
 }

 public
 void  setLivaLayout () {

  // Liva folds have no opening marker. A closed fold shows " ...)" and an open one ends with ")".
  openS      = "";
  openCloseS = " ...)";
  closeS     = ")";

  defFormat       = new TfFormat ("Monospaced",Font.PLAIN,12  ,0,0,0);
  commentLineFmt  = new TfFormat ("Monospaced",Font.ITALIC,12 ,150,150,150);
  commentLineFmt.key = "//";

// ________________________________________________________

  TfFormat m;

  m = new TfFormat ("Monospaced",Font.BOLD,12     ,0,0,150);
  m.typ = TfFormat.KEY;
  // The Liva layout uses two keyword groups: language forms in dark blue and NULL in black. Double
  // quotes are its only string delimiter.
  m.keys = new String[] {"func","loop","do","set","if","break","out","progn"};
  keyFormats.addElement (m);

  m = new TfFormat ("Monospaced",Font.BOLD,12     ,0,0,0);
  m.typ = TfFormat.KEY;
  m.keys = new String[] {"NULL"};
  keyFormats.addElement (m);

  m = new TfFormat ("Monospaced",Font.BOLD,12     ,200,0,0);
  m.typ = TfFormat.STRING;
  m.key = "\"";
  stringFmts.addElement (m);

  emptyLineFmt = new TfFormat ("Monospaced",Font.PLAIN,12 ,0,0,0, 8);
  numericFmt = new TfFormat ("Monospaced",Font.BOLD,12 ,0,0,0);
 }

 public
 void setTextLayout () {

  // The text layout adds no keyword or string formats and does not set numericFmt, so numericFmt
  // keeps whatever an earlier setter left, or null on a new object.
  openS      = "";
  openCloseS = " ...";
  closeS     = " ";

  defFormat       = new TfFormat ("Sansserif",Font.PLAIN,12 ,0,0,0);
  commentLineFmt  = new TfFormat ("Sansserif",Font.PLAIN,12 ,150,150,150);
  commentLineFmt.key = "//";

  emptyLineFmt = new TfFormat ("Sansserif",Font.PLAIN,12 ,0,0,0, 8);

  // This value remains in place if another setter is called afterwards.
  yBorder = 7;
 }

 public
 void setTexLayout () {

  openS      = "";
  openCloseS = " ...";
  closeS     = " ";

  defFormat       = new TfFormat ("Sansserif",Font.PLAIN,12 ,0,0,0);
  commentLineFmt  = new TfFormat ("Sansserif",Font.PLAIN,12 ,150,150,150);
  // TeX comments start with "%", and "$" is treated as a string delimiter.
  commentLineFmt.key = "%";

  TfFormat m;


  m = new TfFormat ("Sansserif",Font.BOLD,12      ,200,0,0);
  m.typ = TfFormat.STRING;
  m.key = "$";
  stringFmts.addElement (m);

  m = new TfFormat ("Sansserif",Font.BOLD,12     ,0,0,0);
  m.typ = TfFormat.KEY;
  m.keys = new String[] {"textbf","textit","cite","begin","end"};
  keyFormats.addElement (m);

  emptyLineFmt = new TfFormat ("Sansserif",Font.PLAIN,12 ,0,0,0, 8);

  // TeX umlaut sequences and their characters
  loadConvert = new String[][] {
   {"\"u", "\u00fc"}, // ü
   {"\"o", "\u00f6"}, // ö
   {"\"a", "\u00e4"}, // ä
   {"\"U", "\u00dc"}, // Ü
   {"\"O", "\u00d6"}, // Ö
   {"\"A", "\u00c4"}, // Ä
   {"\"s", "\u00df"}, // ß
  };
  // As in setTextLayout, this value remains after any later setter.
  yBorder = 7;
 }
}
