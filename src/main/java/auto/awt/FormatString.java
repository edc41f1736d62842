/*
 * Holds one run of text with its bold, inverse, underline and line-break flags.
 */
package auto.awt;

class FormatString {
  String string="";
  boolean bold=false;
  boolean invers=false;
  boolean underline=false;
  boolean newLine=false;
  public String toString() {
    return "string="+string+(bold?" BOLD":"")+(invers?" INVERS":"")
        +(underline?" UNDERLINE":"")+(newLine?" NEWLINE":"");
    }
  }
