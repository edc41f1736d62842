/*
 * Holds one display style: a font name, style and size, an RGB colour, a type code, and either a
 * single key string or an array of keywords that the style applies to. The environments shown
 * create these objects and fill their tables with them, using key for comment and string
 * delimiters and keys for keyword groups. In the base class, the check hooks do nothing and check
 * and format report no match.
 */
package auto.awt.teimfold;

import auto.awt.teim.Line;
import auto.awt.teim.Teim;

/**
 * Formatting informations for {@link TfEnv}.
 */
class TfFormat {
 /**
  * These are the codes stored in typ. Because an int field defaults to 0, a format whose typ is
  * never set, such as defFormat, counts as KEY.
  */
 final static int KEY              = 0;
 final static int COMMENT_LINE     = 1;
 final static int NUMERIC          = 2;
 final static int STRING           = 3;

 int typ;
 String key; 
 String[] keys;

 int dH;

 int red, green, blue;
 int fontSize;
 int fontStyle;
 String fontName;

 public
 TfFormat (String fontName, int fontStyle, int fontSize, int r, int g, int b) {
  // The six-argument form passes 0 for dH.
  this (fontName, fontStyle, fontSize, r, g, b, 0);
 }
 public
 TfFormat (String fontName, int fontStyle, int fontSize, int r, int g, int b, int dH) {
  this.fontName = fontName;
  this.fontStyle = fontStyle;
  this.fontSize = fontSize;
  this.red = r;
  this.green = g;
  this.blue = b;
  this.dH = dH;
 }

// A set of functions for checking EndLine and EndFold or beginning string like "\""
 public void checkInit () {
 }
 public void checkInitLine () {
 }
 public void checkEnterFold () {
 }
 public void checkExitFold () {
 }

 /**
  * Here check always returns false and format always returns 0.
  */
 public boolean check (String s, int x, TeimFold tf) { return false; }
 public int format (Teim m, Line ln, int xS, int xL) {return 0;}
}
