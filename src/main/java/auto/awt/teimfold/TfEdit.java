/*
 * Edits a tree of Fold objects shown as lines in a Teim view, driven by key events. Each edit
 * changes Fold titles or child vectors, then lineRenderAll renumbers and redraws, and setCursor
 * clamps the cursor and rebuilds the status line. A blinker thread toggles an XOR-drawn cursor
 * every 200 ms; start installs the listeners and paint hooks, and stop removes them and joins that
 * thread. Copy and paste carry fold structure as plain text lines marked with "\f- ", "\f+ " and
 * "\fc".
 */
package auto.awt.teimfold;

import auto.awt.ExtScrollPane;
import auto.awt.fold.Fold;
import auto.awt.fold.IO;
import auto.awt.teim.Line;
import auto.awt.teim.Teim;
import auto.awt.teim.Text;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.PrintWriter;
import java.util.Stack;

public final class TfEdit implements Runnable,KeyListener,FocusListener{
  /**
   * cX,cY,cW,cH is the cursor rectangle in teim coordinates, drawn shifted by gX/gY; xC is the
   * column in the current fold title and yC the display line index.
   */
  int cX=0,cY=0,cW=2,cH=10;
  public int xC=0,yC=0;
  boolean isCursor=false;
  volatile boolean isRunning=false;
  Thread blinker;
  public Runnable escRunner;
  TeimFold tf;
  /** shortcut to tf.teim */
  Teim teim;
  /** shortcut to tf.esp */
  ExtScrollPane esp;
  /**
   * Holds Points pushed when Ctrl+keypad-minus closes a folder, popped by Ctrl+keypad-plus to
   * restore the cursor; any navigation key empties it.
   */
  Stack closeStack=new Stack();
  /** flag: any change in folds? */
  public boolean wasChange=false;
  /** has this component focus? */
  boolean hasFocus=true;
  /** the complete fold path of the current fold */
  public String foldPath="";
  /** runnable to be called after status generation */
  public Runnable statusRunnable=null;
  /** mem for search pos in comparison to xC */
  int xCh;
  public TfEdit(TeimFold tf_in){
    tf=tf_in;
    teim=tf.teim;
    esp=tf.esp;
  }
  int calcLineNr(Fold f,int nr){
    f.lineNr=nr;
    nr++;
    if(f.fV==null) return nr;
    for(int i=0;i<f.fV.size();i++)
      nr=calcLineNr(f.at(i),nr);
    nr++;
    return nr;
  }
  /** call save() of tf.env */
  public void save(String sup,PrintWriter outp){
    try{
      tf.env.save(tf.fold,outp,sup,this);
      setChange(false);
    }catch(Exception e){e.printStackTrace();}
  }
  /** recursive subroutine for copy() */
  void copyFold(Fold f,String title,StringBuffer sb){
    // A closed fold copied whole writes its marker line, then every descendant, then "\fc".
    if(f.fV==null){ // leaf, hence open/close does not matter here
      sb.append(title+"\n");
      return;
    }
    sb.append("\\f"+(f.open?"-":"+")+" "+title+"\n");
    for(int i=0;i<f.fV.size();i++){
      Fold sf=f.at(i);
      copyFold(sf,sf.title,sb);
    }
    sb.append("\\fc\n");
  }
  /** copy the selection respecting folds to the system clipboard */
  public void copy(){
    // rselLi0 is -1 when nothing is selected.
    if(teim.rselLi0==-1) return;
    StringBuffer sb=new StringBuffer("");
    // minDepth is the smallest depth among selected lines that carry a fold; delta wrapper openers
    // titled "ulu" are written first, so the selection's later "\fc" lines for shallower levels
    // each have an opener to close.
    int minDepth=Integer.MAX_VALUE;
    for(int i=teim.rselLi0;i<=teim.rselLi1;i++){
      Fold f=getFold(i,false);
      if(f!=null) minDepth=Math.min(minDepth,f.calcDepth());
    }
    int delta=getFold(teim.rselLi0,true).calcDepth()-minDepth; 
    if(delta>0)
      for(int i=0;i<delta;i++)
        sb.append("\\f+ ulu\n");
    for(int i=teim.rselLi0;i<=teim.rselLi1;i++){
      Fold f=getFold(i,false);
      if(f==null) sb.append("\\fc\n");
      else{
        // p0..p1 is the part of the title to copy; getFoldPos turns a selection offset inside a
        // text item into a title index.
        int p0=0,p1=f.title.length();
        if(i==teim.rselLi0) p0=tf.env.getFoldPos(teim,teim.rselLi0,teim.rselTi0,teim.rsel0);
        if(i==teim.rselLi1){ p1=tf.env.getFoldPos(teim,teim.rselLi1,teim.rselTi1,teim.rsel1);
          // An end offset of 0 on the last line means nothing of it is selected, so the line is
          // skipped.
          if(p1==0) break;
        }
        String title=f.title.substring(p0,p1);
        // An open fold that is not the last line gets only its marker, since its children follow
        // as selected lines; a closed one brings its hidden subtree through copyFold. The last
        // line gets no trailing newline.
        if(f.fV!=null&i<teim.rselLi1){
          if(f.open) sb.append("\\f- "+title+"\n");
          else       copyFold(f,title,sb);
        }else sb.append(title+(i<teim.rselLi1?"\n":""));
      }
    }
    StringSelection ss=new StringSelection(sb.toString());
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss,ss);
  }
  /** insert a new fold with its 'title' empty after the given fold and return it */
  Fold newNextFold(Fold foldT){
    // foldT must have a parent; the new empty fold goes right after it among its siblings.
    Fold par=foldT.parent;
    int ct=par.fV.indexOf(foldT);
    Fold pa=new Fold("");
    pa.parent=par;
    par.fV.insertElementAt(pa,ct+1);
    return pa;
  }
  /** paste the system clipboard text at the cursor, rebuilding folds */
  public void paste(){
    Transferable t=Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
    try{
      String text=t.getTransferData(DataFlavor.stringFlavor).toString();
      Fold foldT=getFold(yC,false);
      if(foldT==null) return;
      setChange(true);
      // The text right of the cursor is kept aside and appended to the last pasted fragment.
      String right=foldT.title.substring(xC);
      int closeCount=0;
      // Each complete line of the clipboard text is consumed here; the final fragment without a
      // newline is handled after the loop.
      for(;;){
        int p0=text.indexOf("\n");
        if(p0==-1) break;
        String title=text.substring(0,p0);
        text=text.substring(p0+1);
        boolean foldOpen=false;
        boolean foldClose=false;
        if(title.startsWith("\\f- ")){
          foldOpen=true;
          title=title.substring(4);
        }else if(title.startsWith("\\f+ ")){
          foldClose=true;
          title=title.substring(4);
        }else if(title.equals("\\fc")){
          // A closing marker removes the parent's last child and continues with a new empty fold
          // after the parent.
          Fold parent=foldT.parent;
          parent.fV.setSize(parent.fV.size()-1);
          foldT=newNextFold(parent);
          // closeCount counts the closed folds currently being filled; their lines are hidden, so
          // the cursor line only advances while it is zero.
          if(closeCount==0){
            xC=0;
            yC++;
          }
          if(!parent.open) closeCount--;
          continue;
        }
        foldT.title=foldT.title.substring(0,xC)+title;
        // A fold marker turns the current fold into a folder with one empty child, and filling
        // continues inside that child.
        if(foldOpen|foldClose){
          Fold pa=new Fold("");
          foldT.add(pa);
          foldT.open=foldOpen;
          foldT=pa;
        }else foldT=newNextFold(foldT);
        if(closeCount==0){
          xC=0;
          yC++;
        }
        if(foldClose) closeCount++;
      }
      foldT.title=foldT.title.substring(0,xC)+text+right;
      lineRenderAll();
      setCursor(xC+text.length(),yC);
    }catch(Exception e){System.err.println(e);}
  }
  void naviKey(int xCn,int yCn,KeyEvent ke){
    checkClearSelection(ke);
    // Shift on a fresh move anchors the selection at the old position before the cursor moves; the
    // end is set after the move.
    if(ke.isShiftDown()&!teim.isSelection()){
      tf.env.getTiPos(teim,xC,yC);
      teim.setSel0(tf.env.gotPos,yC,tf.env.gotTi);
    }
    closeStack.setSize(0);
    setCursor(xCn,yCn);
    if(ke.isShiftDown()){
      tf.env.getTiPos(teim,xC,yC);
      teim.setSel1(tf.env.gotPos,yC,tf.env.gotTi);
    }
  }
  void checkClearSelection(KeyEvent ke){
    if(!ke.isShiftDown()){
      if(teim.clearSelection()) teim.repaint();
    }
  }
  /** remove selection respecting folds */
  boolean checkRemoveSelection(){
    if(!teim.isSelection()) return false;
    int li0=teim.rselLi0;
    int p0=tf.env.getFoldPos(teim,li0,teim.rselTi0,teim.rsel0);
    int li1=teim.rselLi1;
    int p1=tf.env.getFoldPos(teim,li1,teim.rselTi1,teim.rsel1);
    // Folds strictly between the first and last lines are removed with their subtrees; the first
    // and last lines only lose their selected parts and stay as separate lines.
    for(int i=li1;i>=li0;i--){
      Fold f=getFold(i,false);
      if(f==null) continue;
      if(i>li0&i<li1) f.parent.fV.removeElement(f);
      else{
        int s0=i==li0?p0:0,s1=i==li1?p1:getFold(i,true).title.length();
        f.title=f.title.substring(0,s0)+f.title.substring(s1);
      }
    }
    teim.clearSelection();
    lineRenderAll();
    setCursor(p0,li0);
    return true;
  }
  /** calc all linenr entries and render all lines */
  void lineRenderAll(){
    calcLineNr(tf.fold,0);
    tf.renderAll();
  }
  public void keyPressed(KeyEvent ke){
    int keyCode=ke.getKeyCode();
    // With no lines there is no fold to edit, and getFold would fail.
    if(teim.lines.size()==0) return;
    Fold foldT;
    switch(keyCode){
    case KeyEvent.VK_DOWN:     naviKey(xC      ,yC+1 ,ke);break;
    case KeyEvent.VK_UP:       naviKey(xC      ,yC-1 ,ke);break;
    case KeyEvent.VK_LEFT:     naviKey(xC-1    ,yC   ,ke);break;
    case KeyEvent.VK_RIGHT:    naviKey(xC+1    ,yC   ,ke);break;
    case KeyEvent.VK_HOME:     naviKey(0       ,yC   ,ke);break;
    case KeyEvent.VK_END:      naviKey(getFold(yC,true).title.length(),yC,ke);break;
    case KeyEvent.VK_PAGE_UP:  naviKey(xC      ,yC-15,ke);break;
    case KeyEvent.VK_PAGE_DOWN:naviKey(xC      ,yC+15,ke);break;
    case KeyEvent.VK_BACK_SPACE:
      if(!checkRemoveSelection()){
        foldT=getFold(yC,false);
        if(foldT==null) break;
        setChange(true);
        // Ctrl+Backspace drops every child, turning the fold into a closed leaf.
        if(ke.isControlDown()){   // remove the contents of this fold completely
          if(foldT.fV==null) break;
          foldT.fV=null;
          foldT.open=false;
          lineRenderAll();
        }else if(xC>0) {
          foldT.title=foldT.title.substring(0,xC-1)+
                      foldT.title.substring(xC);
          tf.renderAll();
          setCursor(xC-1,yC);
        }else{
          // Backspace at column 0 joins a leaf into its previous sibling. It does nothing on a
          // fold, on a closing line, on the first child, or after a fold.
          if(foldT.fV!=null) break;
          Fold parent=foldT.parent;
          int ct=parent.fV.indexOf(foldT);
          if(ct==0||parent.at(ct-1).fV!=null) break;
          Fold fm=parent.at(ct-1);
          int oldlen=fm.title.length();
          fm.title+=foldT.title;
          parent.fV.removeElementAt(ct);
          lineRenderAll();
          setCursor(oldlen,yC-1);
        }
      }
      break;
    case KeyEvent.VK_INSERT:
      if(ke.isShiftDown()) paste();
      else if(ke.isControlDown()) copy();
      break;
    case KeyEvent.VK_DELETE:
      if(!checkRemoveSelection()){
        foldT=getFold(yC,false);
        if(foldT==null) break;
        setChange(true);
        if(ke.isControlDown()){
          if(foldT.fV==null) break;
          foldT.fV=null;
          foldT.open=false;
          lineRenderAll();
        }else if(xC<foldT.title.length()){
          foldT.title=foldT.title.substring(0,xC)+
                      foldT.title.substring(xC+1);
          tf.renderAll();
        }else{
          if(foldT.fV!=null) break;
          Fold parent=foldT.parent;
          int ct=parent.fV.indexOf(foldT);
          if(ct==parent.fV.size()-1) break;
          Fold fm=parent.at(ct+1);
          if(fm.fV!=null) break;
          foldT.title+=fm.title;
          parent.fV.removeElementAt(ct+1);
          lineRenderAll();
        }
      }
      break;
    case KeyEvent.VK_ENTER:
      checkRemoveSelection();
      foldT=getFold(yC,false);
      if(foldT==null) break;
      setChange(true);
      // Ctrl+Enter turns a leaf into an open folder with one empty child.
      if(ke.isControlDown()){
        if(foldT.fV!=null) break;
        foldT.add(new Fold(""));
        foldT.open=true;
        lineRenderAll();
        setCursor(0,yC+1);
      }else if(foldT.open){
        Fold pa=new Fold("");
        foldT.fV.insertElementAt(pa,0);
        pa.parent=foldT;
        lineRenderAll();
        setCursor(0,yC+1);
      }else{
        boolean isLeaf=foldT.fV==null;
        Fold parent=foldT.parent;
        int ct0=IO.countSpace(foldT.title);
        Fold pa=new Fold(IO.space(ct0)+(isLeaf?foldT.title.substring(xC):""));
        if(isLeaf) foldT.title=foldT.title.substring(0,xC);
        parent.fV.insertElementAt(pa,parent.fV.indexOf(foldT)+1);
        pa.parent=parent;
        lineRenderAll();
        setCursor(ct0,yC+1);
      }
      break;
    case KeyEvent.VK_ESCAPE:
      checkClearSelection(ke);
      if(escRunner!=null) escRunner.run();
      break;
    case KeyEvent.VK_SHIFT: case KeyEvent.VK_ALT: case KeyEvent.VK_CONTROL:
      break;
    case KeyEvent.VK_ADD: // of numeric keypad
      checkClearSelection(ke);
      if(ke.isControlDown()){ // open the closed folder and restore the cursor
        foldT=getFold(yC,true);
        if(foldT.fV==null|foldT.open) break; 
        tf.toggleFolder(foldT);
        if(closeStack.size()>0){
          Point point=(Point)closeStack.pop();
          setCursor(point.x,point.y);
        }
      }
      break;
    case KeyEvent.VK_SUBTRACT: // of numeric keypad
      checkClearSelection(ke);
      if(ke.isControlDown()){ // close the current open folder
        foldT=getFold(yC,true);
        if(foldT.fV==null|!foldT.open) foldT=foldT.parent; 
        if(foldT.open&foldT!=tf.fold){
          closeStack.push(new Point(xC,yC));
          tf.toggleFolder(foldT);
        }
      }
      break;
    default:
      // Alt alone or Ctrl alone is a shortcut and inserts nothing; both together are let through.
      if(ke.isAltDown()^ke.isControlDown()) break;
      // Excludes the null character and values above 60000, which include KeyEvent.CHAR_UNDEFINED
      // (65535).
      if(ke.getKeyChar()=='\0'|ke.getKeyChar()>60000) break;
      checkRemoveSelection();
      foldT=getFold(yC,false);
      if(foldT==null) break;
      setChange(true);
      String wrapWidth_=(String)tf.properties.get("editing.wrapWidth");
      int wrapWidth=wrapWidth_==null?-1:Integer.parseInt(wrapWidth_);
      // Word wrap applies only to leaves, when the cursor's pixel x passes the fold's indentation
      // plus wrapWidth. The word being typed and the rest of the line move to a new indented
      // sibling. Example: title "ab cd", xC=5, typing 'e': ctr=2, the title becomes "ab", the new
      // line gets the indent plus "cde", and the cursor goes to indent+3.
      if(wrapWidth>-1&cX>foldT.calcDepth()*tf.env.xDepth+wrapWidth&foldT.fV==null){
        int ct0=IO.countSpace(foldT.title);
        int ctr=foldT.title.substring(0,xC).lastIndexOf(" ");
        if(ctr==-1) ctr=xC;
        Fold parent=foldT.parent;
        Fold pa=new Fold(IO.space(ct0)+(ctr<xC?foldT.title.substring(ctr+1,xC):"")+
                         ke.getKeyChar()+foldT.title.substring(xC));
        foldT.title=foldT.title.substring(0,ctr);
        parent.fV.insertElementAt(pa,parent.fV.indexOf(foldT)+1);
        pa.parent=parent;
        lineRenderAll();
        setCursor(ct0+(ctr<xC?xC-ctr:1),yC+1);
        break;
      }
      foldT.title=foldT.title.substring(0,xC)+ke.getKeyChar()+foldT.title.substring(xC);
      tf.renderAll();
      setCursor(xC+1,yC);
      break;
    }
  }
  public void keyReleased(KeyEvent ke){}
  public void keyTyped(KeyEvent ke){}
  public void focusLost(FocusEvent e){
    hasFocus=false;
    if(isCursor) drawCursor();
  }
  public void focusGained(FocusEvent e){
    hasFocus=true;
  }
  void selectPos(int li,int ti,int p){
    setCursor(tf.env.getFoldPos(teim,li,ti,p),li);
  }
  /** go to a specified position in the text */
  public void setCursor(int xN,int yN){
    // xCh remembers the wanted column: a vertical move passes the same x and gets xCh back, so
    // crossing short lines keeps the original column.
    if(xN!=xC) xCh=xN;
    else xN=xCh;
    if(xN<0) xN=0;
    if(yN<0) yN=0;
    if(yN>=teim.lines.size()) yN=teim.lines.size()-1;
    Fold fo=(Fold)teim.getLine(yN).o;
    // Closing lines have no title, so their only column is 0.
    if(fo==null) xN=0;
    else if(xN>fo.title.length()) xN=fo.title.length();
    xC=xN;
    yC=yN;
    statusText();
    calcCursor(true);
    teim.repaint();
  }
  void setChange(boolean onOff){
    if(onOff==wasChange) return;
    wasChange=onOff;
    statusText();
    teim.repaint();
  }
  /** get the complete fold path except for the root folder */
  String calcFoldPath(Fold f){
    // Joins the ancestor titles, root and the fold itself excluded, outermost first with " > ";
    // titles over 40 chars are shortened to ".." plus their last 39 chars.
    String t="";
    f=f.parent;
    while(f.parent!=null){
      String tt=f.title;
      if(tt.length()>40) tt="..".concat(tt.substring(tt.length()-39,tt.length()));
      t=tt+(t.length()>0?" > "+t:"");
      f=f.parent;
    }
    return t;
  }
  void statusText(){
    // brV is cleared and refilled with the status: a yellow " *" when there are unsaved changes,
    // then the column and the fold's line number.
    teim.brV.setSize(0);
    Font font=teim.getFon("Sansserif",Font.PLAIN,12);
    int xP=0;
    if(wasChange){
      Text text=new Text(" *",font,teim.getCol(240,240,0),teim,3,3);
      br3DText(text,font);
      xP+=text.w;
    }
    Fold fold=getFold(yC,false);
    if(fold!=null) foldPath=calcFoldPath(fold);
    Text text=new Text(xC+""+(fold==null?"":","+fold.lineNr),
                       font,teim.getCol(170,170,170),teim,3+xP,3);
    br3DText(text,font);
    if(statusRunnable!=null) statusRunnable.run();
  }
  void br3DText(Text text,Font font){
    // Three white copies offset down-right and three black copies offset up-left, with the text on
    // top, give an embossed look.
    Color cwh=teim.getCol(250,250,250),cbl=teim.getCol(0,0,0);
    teim.brV.addElement(new Text(text.text,font,cwh,teim,text.x+1,text.y+1));
    teim.brV.addElement(new Text(text.text,font,cwh,teim,text.x+1,text.y));
    teim.brV.addElement(new Text(text.text,font,cwh,teim,text.x  ,text.y+1));
    teim.brV.addElement(new Text(text.text,font,cbl,teim,text.x-1,text.y-1));
    teim.brV.addElement(new Text(text.text,font,cbl,teim,text.x-1,text.y));
    teim.brV.addElement(new Text(text.text,font,cbl,teim,text.x  ,text.y-1));
    teim.brV.addElement(text);
  }
  /**
   * Closing lines carry no fold. With ifNull set, the fold on the line above is returned instead,
   * or, when that is a closing line too, the fold that the line above closes.
   */
  public Fold getFold(int li,boolean ifNull){
    Fold foldT=(Fold)teim.getLine(li).o;
    if(ifNull&foldT==null) foldT=(Fold)teim.getLine(li-1).o;
    if(ifNull&foldT==null) foldT=getFold(li-1,true).parent;
    return foldT;
  }
  /** calc cursor screen position from internal positions: call this
      after render() calls to make changes in the document text */
  void calcCursor(boolean scroll){
    // getTiPos maps the column to a text item (gotTi) and an offset in it (gotPos); the cursor x
    // is the width of the text before that offset.
    tf.env.getTiPos(teim,xC,yC);
    Line line=teim.getLine(yC);
    Text item=(Text)line.objects.elementAt(tf.env.gotTi);
    cX=item.fm.stringWidth(item.text.substring(0,tf.env.gotPos))+item.x;
    cY=line.y+item.y;
    cH=item.h;
    // The cursor is at least 2 pixels wide, otherwise a fifth of the line height.
    cW=Math.max(2,cH/5);
    // A scroll triggers a repaint, which redraws the cursor, so it is only drawn directly when no
    // scroll happened.
    if(scroll&&!teim.ensureVisibleLine(cX,cY,cH)) drawCursor();  // (if not already done)
  }
  /** scroll display to make given area visible if not already with g offsets */
  boolean ensureVisibleLine(int y,int h){
    // gY is the vertical draw offset; a line out of view is brought to a quarter of the height
    // from the bottom or top edge. Example: height 400, y 500, h 10 gives gY=-210, so the line
    // spans 290..300. It returns whether it scrolled.
    Dimension size=teim.getSize();
    if(y+teim.gY+h>size.height){
      teim.gY=size.height-y-h-size.height/4;
			teim.repaint();
			esp.setScroller();
    }else if(y+teim.gY<0){
      teim.gY=Math.min(0,-y+size.height/4);
			teim.repaint();
      esp.setScroller();
    }else return false;
    return true;
  }
  /**
   * XOR drawing makes a second draw erase the first, and isCursor tracks whether the cursor is
   * visible. The blinker thread and the event thread both call this, hence synchronized.
   */
  synchronized void drawCursor(){
    Graphics graphics=teim.getGraphics();
    if(graphics==null) return;
    graphics.setColor(Color.black);
    graphics.setXORMode(Color.white);
    graphics.fillRect(cX+teim.gX,cY+teim.gY,cW,cH);
    graphics.dispose();
    isCursor=!isCursor;
  }
  public void start(){
    isRunning=true;
		(blinker=new Thread(this)).start();
		teim.requestFocus();
    // Erasing the cursor before a repaint keeps the XOR state in step with what is on screen.
    teim.beforePaintRunner=new Runnable(){
      public void run(){
        if(isCursor){
          drawCursor();
        }
      }
    };
    teim.cursorOnRunner=new Runnable(){
      public void run(){
        drawCursor();
      }
    };
    teim.addKeyListener(this);
    // Turns off the view's own copy handling while this editor is active; stop turns it back on.
    teim.doDefCopy=false;
    teim.addFocusListener(this);
  }
  public void stop(){
    isRunning=false;
    if(isCursor) drawCursor();
    teim.removeKeyListener(this);
    teim.beforePaintRunner=teim.cursorOnRunner=null;
    teim.brV.setSize(0);
    teim.doDefCopy=true;
    teim.removeFocusListener(this);
    // Waits until run() has left its loop, so no blink draws after stop returns.
    try{ blinker.join(); }catch(Exception e){
      System.err.println("TfEdit.stop:"+e);
    }
  }
  public void run(){
    while(isRunning){
      // Blinking stops while focus is away; focusLost erases a visible cursor, so none is left
      // drawn.
      if(hasFocus) drawCursor();
      try{ Thread.sleep(200); }catch(Exception e){}
    }
  }
  /** relocate cursor to the closed folder containing the given fold, if any, else to the fold */
  void folderClosed(Fold f){
    boolean done=false;
    Fold f0=f;
    // Looks for the nearest closed ancestor. The cursor moves to that ancestor's line when one is
    // found; otherwise to the fold's own new line.
    for(;;){
      f=f.parent;
      if(f==null) break;
      if(!f.open){
        setCursor(xC,tf.getLineNr(f));
        done=true;
        break;
      }
    }
    if(!done) setCursor(xC,tf.getLineNr(f0));
  }
} // end of class TfEdit
