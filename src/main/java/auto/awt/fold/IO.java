package auto.awt.fold;

import auto.awt.teimfold.TfEdit;
import auto.util.io.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.PushbackInputStream;
import java.io.StringWriter;

public class IO{
  final static char openBlock='{';
  final static char closeBlock='}';

  /**
   * Checks number of back slash preceding index.
   */
  static boolean noSlash(String s,int index) {
    int i=0;
    while(index-i>=0 && s.charAt(index-i)=='\\') i++;
    // True when the run of backslashes ending at index is even, so the character after it is not
    // escaped; index -1 gives true. Example: for "a\\\\" (two backslashes) at index 2 the count is
    // 2, so true.
    return i%2==0;
  }

  public static String space(int n) {
    StringBuffer sb=new StringBuffer("");
    for(int i=n-1;i>=0;i--) sb.append(" ");
    return sb.toString();
  }

  public static int countSpace(String s) {
    int n=0;
    while(n<s.length() && s.charAt(n)==' ') n++;
    return n;
  }

  static String preTrim(String s,int n) {
    while (--n>=0 && s.startsWith(" ")) s=s.substring(1);
    return s;
  }


  
  /**
   * Scan until the next newline, and check that there are only white chars
   * removes the newline char.
   */
  static void jumpWhiteToLineEnd(PushbackInputStream rd) throws IOException{
    while(true) {
      int c=rd.read();
      if(c=='\n') return;
      else if(!(c==' ')&!(c=='\r')&!(c==(char)8)) {rd.unread(c);return;}
    }
  } 
  
  /**
   * Scan from current position, to first non-white char.
   */
  static void jumpToNoWhite(PushbackInputStream rd) throws IOException{
    while(true) {
      int c=rd.read();
      if(!(c==' ')&!(c=='\r')&!(c=='\n')&!(c==(char)8)){rd.unread(c);return;}
    }
  } 

  /**
   * Read letters and digits up to the first other char.
   */
  static String stringToWhite(PushbackInputStream rd) throws IOException{
    StringBuffer sb=new StringBuffer("");
    while(true) {
      int i=rd.read();
      char c=(char)i;
      if(!(Character.isLetter(c))&!(Character.isDigit(c))) {rd.unread(i);return sb.toString();}
      sb.append(c);
    }
  } 
  
  /**
   * Scan until the next newline, character end or end of file;
   * the end character is kept if remove is true, otherwise it is pushed back, as is the newline.
   */
  public static String stringToChar(PushbackInputStream rd,char end,boolean remove) throws IOException{
    StringBuffer sb=new StringBuffer("");
    while(true) {
      int i=rd.read();
      char c=(char)i;
      if(i==-1) break;
      if((c==end)) {if(remove) sb.append(c); else rd.unread(c);break;} // end-character 
      else if(!(i=='\n')) {sb.append(c);continue;}
      rd.unread(i); // keep the newline
      break;
    }
    return sb.toString();
  } 

//------------------- java ----------------------------------------------

  /** Load *java* type text. 
   * @param title  container title
   * @param rd     inputstream
   * @return loaded fold
   */
  public static Fold loadJava(String title, PushbackInputStream rd) throws IOException{
    Fold fold = new Fold();
    fold.title=title;
    String s="";
    boolean comment=false,lineComment=false;
    boolean anon=true; // keep reading until the block ends
    int level=0;
    int pre=-1;
    while(anon) {
      int c=rd.read();
      switch(c) {
      case (-1):{ // EOF
          if(s.trim().length()>0) {fold.add(new Fold(s.trim()));}
          anon=false;break;
        }
      case ('\n'):{ lineComment=false;
        // The indent of the first line is taken once and trimmed from every later line, up to that
        // many leading spaces.
        if(pre==-1) pre=countSpace(s);
        fold.add(new Fold(preTrim(s,pre))); s=""; break;
        }
        
      case ('\"'):{ //string
        String t="";
        String t2=s+'\"';
        while(true) {
          int i=rd.read();
          // An unterminated literal is pushed back so the text after the quote is read again as
          // ordinary code and the line still breaks at its newline; this needs up to the pushback
          // size of 300 bytes.
          if(i=='\r' | i=='\n' | i==-1) {
            if(i!=-1) rd.unread(i); // keep the line end
            for(int j=t.length()-1;j>=0;j--) rd.unread(t.charAt(j));
            t="";
            break;
          };
          t+=(char)i;
          // t.length()-2 is the character before the closing quote, so an escaped quote like \"
          // does not end the literal.
          if((i=='\"') && noSlash(t,t.length()-2)) break;
        }
        s=t2+t;
        break;
      }
      case ('\''):{ //character
        String t="";
        String t2=s+'\'';
        while(true) {
          int i=rd.read();
          if(i=='\r' | i=='\n' | i==-1) {
            if(i!=-1) rd.unread(i); // keep the line end
            for(int j=t.length()-1;j>=0;j--) rd.unread(t.charAt(j));
            t="";
            break;
          };
          t+=(char)i;
          if((i=='\'') && noSlash(t,t.length()-2)) break;
        }
        s=t2+t;
        break;
      }
      case ('/'):{ // possible comment
          s+=(char)c;
          int i=rd.read();
          if(i=='/') lineComment=true;
          if((i=='*') && !lineComment) comment=true;
          rd.unread(i);
          break;
        }
      case ('*'):{ // possible end of comment
        s+=(char)c;
        int i=rd.read();
        if(i=='/') comment=false;
        rd.unread(i);
          break;
        }
      case (closeBlock):{ // end of block
        if((lineComment|comment))  {s+=(char)c;break;}
        else if(level>0) {level--;s+=(char)c;break;} 
        else  jumpWhiteToLineEnd(rd);
          if(s.trim().length()>0) {fold.add(new Fold(s.trim()));}
          anon=false;break;
        }
      case (openBlock):{
        boolean brackets=(lineComment|comment);
        int i=rd.read();
        // An empty block "{}" always stays inline and never changes the level, so the closing
        // brace is not taken as the end of this fold.
        if((char)i==closeBlock) {s+=(char)c+""+(char)i;break;}  // empty block {}
        rd.unread(i);
        if(!brackets) {
        brackets=true; // by default the block stays part of the line
        // Keyword checks are plain substring tests on the current line and run in this order, so
        // "class" or "throws" wins over any later keyword in the same text.
        if(s.indexOf("class")!=-1) brackets=false; // class body becomes a fold
        else if(s.indexOf("throws")!=-1) brackets=false; // method body becomes a fold
        else if(s.indexOf("if ")!=-1) brackets=true;
        else if(s.indexOf("catch ")!=-1) brackets=true;
        else if(s.indexOf("while")!=-1) brackets=true;
        else if(s.indexOf("for ")!=-1) brackets=true;
        else if (s.trim().endsWith(")")) brackets=false; // arguments after function name, body becomes a fold
        // Inline blocks raise level so their closing brace is kept in the line instead of ending
        // this fold.
        if(brackets) level++; // block is part of the line
      }
        if(brackets) {s+=(char)c;break;}
        jumpWhiteToLineEnd(rd); // going down
          // The block body is read recursively until its matching brace; the text before the brace
          // becomes the child's title.
          fold.add(loadJava(s.trim(),rd)); 
          s="";
        break;
        }
      default: s+=(char)c;
      }
    }
    return fold;
  }

  /** Load *liva* type text.    
   * @param title  container title
   * @param rd     inputstream
   * @return loaded fold
   */
  public static Fold loadLiva(String title, PushbackInputStream rd) throws IOException{
    Fold fold = new Fold();
    fold.title=title;
    char openBracket='(';
    char closeBracket=')';
    StringBuffer line=new StringBuffer("");
    int level=0;
    int pre=-1; // number of spaces to preTrim
    while(true) {
      int i=rd.read();
      char c=(char)i;
      if(c==openBracket) {
        jumpToNoWhite(rd);
        String w=stringToWhite(rd); // read word
        // Only func, progn and do open a child fold; any other bracketed word stays inline and
        // raises level so its ")" is kept in the line.
        if(! (w.equals("func") | w.equals("progn") | w.equals("do"))) {
          level++;
          line.append(openBracket+w);
          continue;}     
        // For func the argument list up to and including ")" is added to the title.
        if(w.equals("func")) w+=stringToChar(rd,closeBracket,true); // ( func (arguments) bla bla
        jumpWhiteToLineEnd(rd); // bracket at end of line
        // pre is recomputed while it is at most 1, so a first line with no indent does not fix the
        // trim width at 0.
        if(line.length()>0 && pre<=1) pre=countSpace(line.toString());
        Fold fold2=loadLiva((line.length()>0?preTrim(line.toString(),pre):"") +openBracket+w,rd);
        fold.add(fold2);                    // recursive
        line.setLength(0); // empty buffer
        continue;
      }
      // A ")" at level 0 closes this fold and returns to the caller.
      if(c==closeBracket) {
        if((level)>0){level--;line.append(c);continue;}
        jumpWhiteToLineEnd(rd); // remove the rest of the line
        if(line.toString().trim().length()>0) {
         fold.add(new Fold(line.toString()));
        }
        return fold;
      }
      if((c=='\n')) {
        if(pre<=1) pre=countSpace(line.toString());
        fold.add(new Fold(preTrim(line.toString(),pre)));
        line.setLength(0); // empty buffer
        continue;        
      }
      if((c=='\"')) {
        line.append(c+stringToChar(rd,'\"',true) );
        continue;
      }
      if((c=='/')) {
        int t=rd.read();
        if(t=='/') line.append("//"+stringToChar(rd,'\n',false)); // comment
        else {rd.unread(t); line.append(c);}
        continue;
      }
      if((i==-1)) break;
      line.append(c);      
    }
    if(line.length()>0) {
      fold.add(new Fold(line.toString()));
    }
    return fold;
  }

//-------------------  text, fold types t.txt ---------------------------------

  /**  Save text.
   */
  public static void saveText(Fold fold,PrintWriter wr) throws IOException {
    if(fold.fV!=null) wr.print("<b>");
    wr.println(fold.title);
    // Only folds with children are wrapped in <b> ... </b>, which loadText reads back as nested
    // folds.
    if(fold.fV!=null) for(int i=0;i<fold.fV.size();i++) saveText(fold.at(i),wr);
    if(fold.fV!=null) wr.print("</b>");
  }

  /**  Load *text* type file.
   */
  public static Fold loadText(String title, PushbackInputStream rd) throws IOException{
    Fold fold = new Fold(title);
    StringBuffer line=new StringBuffer("");
    while(true) {
      int i=rd.read();
      char c=(char)i;
      if((c=='\n')) {
        fold.add(new Fold(line.toString()));
        line.setLength(0); // empty buffer
    } else if((c=='\"')) {
        line.append(c+stringToChar(rd,'\"',true) );
      } else if((c=='/')) {
        int t=rd.read();
        if(t=='/') line.append("//"+stringToChar(rd,'\n',false)); // comment
        else {rd.unread(t); line.append(c);}
      } else {
        if((i==-1)) {
          if(line.length()>0) {
            fold.add(new Fold(line.toString()));
          }
          return fold;
        }
        line.append(c);
      }
      // "<b>" opens a child whose title is the rest of the line; "</b>" ends the current fold.
      if(line.toString().endsWith("<b>")) {
        String title2=stringToChar(rd,'\n',false);
        // Drops the newline that stringToChar pushed back.
        rd.read(); // eat newline
        fold.add(loadText(title2,rd));
        line.setLength(0); // empty buffer
      } else if(line.toString().endsWith("</b>")) return fold;
    }
  }

 
  /** Load *tex* type file.    
   * @param level  section depth
   * @param title  container title
   * @param rd     inputstream
   * @return loaded fold
   */
  public static Fold loadTex(int level,String title, PushbackInputStream rd) throws IOException{
    Fold fold = new Fold();
    fold.title=title;
    StringBuffer line=new StringBuffer("");
    while(true) {
      int i=rd.read();
      char c=(char)i;
      if((c=='\n')) {
        fold.add(new Fold(line.toString()));
        line.setLength(0); // empty buffer
    } else if((c=='$')) {
        line.append(c+stringToChar(rd,'$',true) );
      } else if((c=='%')) {
          line.append("%"+stringToChar(rd,'\n',false)); // comment
      } else {
        if((i==-1)) {
          if(line.length()>0) {
            fold.add(new Fold(line.toString()));
          }
          return fold;
        }
        line.append(c);
      }
      if(line.toString().endsWith("\\section{")) {
        String title2=TextUtils.readToChar(rd,'}');
        // A heading at or above the current depth is pushed back so the caller, at the right
        // depth, reads it again.
        if(level>0) {
          // getBytes uses the platform charset, and the pushback holds at most 300 bytes, so long
          // titles are limited by that.
          rd.unread(new StringBuffer("\\section{").append(title2).append("}").toString().getBytes());
          return fold; // unread section{1234} and return;
        }
        fold.add(loadTex(level+1,title2,rd));
        line.setLength(0); // empty buffer
      }
      if(line.toString().endsWith("\\subsection{")) {
        String title2=TextUtils.readToChar(rd,'}');
        if(level>1) {
          rd.unread(new StringBuffer("\\subsection{").append(title2).append("}").toString().getBytes());
          return fold; // unread section{1234} and return;
        }
        fold.add(loadTex(level+1,title2,rd));
        line.setLength(0); // empty buffer
      }
      if(line.toString().endsWith("\\subsubsection{")) {
        String title2=TextUtils.readToChar(rd,'}');
        if(level>2) {
          rd.unread(new StringBuffer("\\subsubsection{").append(title2).append("}").toString().getBytes());
          return fold; // unread section{1234} and return;
        }
        fold.add(loadTex(level+1,title2,rd));
        line.setLength(0); // empty buffer
      }
    }
  }

  /** Load fold file.
   * @param is source file stream
   * @param title filename
   * @return Fold object
   */
  public static Fold load(InputStream is,String title) throws IOException {
    Fold fold=null;
    PushbackInputStream rd =
      new PushbackInputStream
      (new BufferedInputStream(is),300);
    // The loader is picked by file name suffix; any other name is read as liva text.
    if(title.endsWith(".java"))  fold=loadJava(title,rd); // java type text
    else if(title.endsWith(".t.txt"))  fold=loadText(title,rd); // text type text
    else if(title.endsWith(".tex"))  fold=loadTex(0,title,rd); // tex type text
    else
    fold=loadLiva(title, rd); // liva type text
    rd.close();
    return fold;
  }

 /**
   * Save the open fold position as comment lines.
   */
 public static void saveFoldOpenComments(Fold fold,int d,PrintWriter wr,int[] pos) throws IOException{
    if(fold.fV==null)  return;
    // d is -1 for the root, so the root itself is never written; pos[0..d] is the child index path
    // to an open fold.
    if((d>=0)&(fold.open)) {
      StringBuffer sb=new StringBuffer("//fr o");
      for(int j=0;j<=d;j++) sb.append(","+pos[j]); 
      wr.println(sb.toString());
    }
    for(int i=0;i<fold.fV.size();i++) {pos[d+1]=i;saveFoldOpenComments(fold.at(i),d+1,wr,pos);}
  }


  /** Save txt *text* type file.    
   */
  public static void save(Fold fold,PrintWriter wr,String title,TfEdit tfEdit) throws IOException {
    if(title.endsWith(".t.txt")) {
      for(int i=0;i<fold.fV.size();i++) saveText(fold.at(i),wr);
      // The path array allows depth up to 999.
      saveFoldOpenComments(fold,-1,wr,new int[1000]);
      // The caret position is written after the open-fold lines.
      wr.println("//fr p"+","+tfEdit.xC+","+tfEdit.yC); // print carret position      
      return;
   }
   else throw new Error("IO.save: unknown filetyp:"+title); 
  }



  public static Fold load(String title) {
    Fold fold2=null;
    try{ 
      fold2=load(new FileInputStream(title),title);
    } catch(Exception e) {
      e.printStackTrace();
    }      
    return fold2;      
  }


  /** Returns false when the file could not be written; it is left as it was when save fails. */
  public static boolean saveFile(Fold fold,String file,TfEdit tfEdit) {
    try{
     StringWriter sw = new StringWriter();
     PrintWriter wr = new PrintWriter(sw);
      IO.save(fold,wr,file,tfEdit);
      wr = new PrintWriter(new BufferedWriter(new FileWriter(file)));
      wr.print(sw.toString());
      wr.close();
      return !wr.checkError();
    } catch(Throwable e) {
      e.printStackTrace();
      return false;
    }
  }


  /** Loads Test.java and prints the fold. 
   */
  public static void main(String args[]) {
    Fold fold=load("Test.java");
    fold.open=true;
    System.out.println(fold.toString2(0));
  }
}
