package auto.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Eine Komponente, die einen einzeiligen Text anzeigt und änderbar macht.
 * Alternative zu {@link java.awt.TextField}.<br>
 * Erweiterungen:
 * Rechtsbündigkeit, optionale Beschriftung, Auswahl (Markieren) von Text per Maus und Cursorsteuerung,
 * Unterstützung von Shift- und Control-Tastenkombinationen, Kopieren und Einfügen über die Zwischenablage,
 * spezielle Behandlung der Tasten Enter, Delete, BackSpace, Home, End, Pfeil-Hoch/-Ab/-Links/-Rechts,
 * Behandlung von {}[]\|@~²³
 * @see java.awt.TextField
 */
public class ExtTextField extends Canvas implements FocusListener,
                                                    MouseMotionListener,
                                                    MouseListener,
                                                    Runnable,
                                                    KeyListener {
   /** Thread, der den Cursor blinken lässt. */
   volatile Thread cursorThread = null;
   /** Aktuell im Textfeld stehende Zeichen. */
   String text;
   /** Haben wir gerade den Fokus? */
   boolean hasFocus = false;
   /** Position des Cursors im Text. */
   int cX = 0;
   /** Ist gerade ein Cursor sichtbar? */
   boolean isCursor = false;
   /** Soll der Cursor blinken? */
   boolean doCursor = false;
   /** Die Position, an der zuletzt der Cursor gezeichnet wurde. */
   int lastI = 0;
   /** Horizontale Verschiebung der Zeichenfolge. */
   int dx = 0;
   /** Start der Markierung. */
   int s1 = 0;
   /** Ende der Markierung. */
   int s2 = 0;
   /** Ist der Text markiert? */
   boolean isSelection = false;
   /** Mit duennem Rand. */
   public boolean thinBorder = false;
   /** Mit extra duennem Rand oben. */
   public boolean thinXBorder = false;
   /** Offscreen Graphic Bild, liefert double Buffering. */
   Image db = null;
   /** Gibt alle Zeichen als Echo-Zeichen aus, z. B. für Passwort-Eingabe. */
   char echo = 0;
   /** Listener für die Generierung textValueChangedEvent's. */
   TextListener textListener = null;
   /** Breite in Buchstaben. */
   int col = 0;
   /** Listener für die Generierung von ActionEvents's. */
   ActionListener actionListener;
   /** Enter bewirkt transferFocus(). */
   boolean enterTransferFocus = true;
   /** Hotkey zum Einfügen von Daten in den TextField. */
   HotKey keyInsert = new HotKey("shift;INS ctrl;v");
   /** Hotkey zum Kopieren von markiertem Text. */
   HotKey keyCopy   = new HotKey("ctrl;INS ctrl;c");
   /** Darf die Zeichenkette gegebenenfalls verschoben werden? */
   boolean  doScroll = true;
   /** Optionale Beschriftung dieser Steuerung. */
   String   caption = null;
   /** Zeichenanzahl für die Beschriftung dieser Steuerung. */
   int      captionCharCount = 0;
   /**
    * Exakte physische länge der Beschriftung. Bei -1 wird die Länge aus der Breite der Beschriftung bestimmt.
    */
   int      captionPhysLength = -1;
   /** Textsteuerungen sollten normalerweise linksbündig sein, bei <code>isRight == true</code> erfolgt automatisch Rechtsbündigkeit. */
   boolean  isRight = false;
   /** Sind Aenderungen in diesem Feld vom Benutzer erlaubt. */
   boolean  isEditable = true;

   /** Schaltet die Rechtsbündigkeit ein oder aus. */
   public void setRight(boolean val)
   {  isRight = val;
      repaint();
   }

   /** Fügt einen ActionListener zu dieser Steuerung hinzu. */
   public void addActionListener(ActionListener l)
   {  actionListener = AWTEventMulticaster.add(actionListener,l);
   }

   /** Entfernt einen ActionListener von dieser Steuerung. */
   public void removeActionListener(ActionListener l)
   {  actionListener = AWTEventMulticaster.remove(actionListener,l);
   }

   /** Ist mit Tabulator erreichbar. */
   public boolean isFocusTraversable()
   {  return true;
   }

   public void reactOnHotKey()
   {  requestFocus();
   }

   public void setHotKey(HotKey hotKey)
   {
   }

   public HotKey getHotKey()
   {  return null;
   }

   /** Fügt einen TexteventListener zu dieser Steuerung hinzu. */
   public void addTextListener(TextListener l)
   {  textListener = AWTEventMulticaster.add(textListener,l);
   }

   /** Entfernt einen TexteventListener von dieser Steuerung. */
   public void removeTextListener(TextListener l)
   {  textListener = AWTEventMulticaster.remove(textListener,l);
   }

   public void processEvent(AWTEvent e)
   {  if(e instanceof ActionEvent)
      {  if(actionListener != null) actionListener.actionPerformed((ActionEvent)e);
         return;
      }
      if(e instanceof TextEvent)
      {  if(textListener != null) textListener.textValueChanged((TextEvent)e);
         return;
      }
      super.processEvent(e);
   }

   /** Versendet einen textValueChangedEvent. */
   void doEvent()
   {  processEvent(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
   }

   public void keyPressed(KeyEvent e)
   {  KeyEvent key = Utils.checkApostroph(e);
      // checkApostroph may swallow the event by returning null.
      if(key == null) return;

      if(keyInsert.equals(key))
        {  if(!isEditable) return;
            insert();

            doEvent();
         }

      if(keyCopy.equals(key))
         {  if(!isEditable) return;
            copy();

            doEvent();
         }

      switch(key.getKeyCode())
      {  case KeyEvent.VK_HOME:
            if(cX > 0)
            {  stopBlinking();
               startSelection(key);
               cX = 0;
               stopSelection();
               startBlinking();
            }
            break;
         case KeyEvent.VK_END:
            if(cX < text.length()) // Muss ein Zeichen dahinter sein
            {  stopBlinking();
               startSelection(key);
               cX = text.length();
               stopSelection();
               startBlinking();
            } else removeSelection();
            break;
         case KeyEvent.VK_LEFT:
         case KeyEvent.VK_UP:
            if(cX > 0) // Muss ein Zeichen davor sein
            {  stopBlinking();
               startSelection(key);
               if(key.isControlDown()) jumpToNextWord(-1);
               else cX--;
                  stopSelection();
               startBlinking();
            }
            break;
         case KeyEvent.VK_RIGHT:
         case KeyEvent.VK_DOWN:
            if(cX < text.length()) // Muss ein Zeichen dahinter sein
            {  stopBlinking();
               startSelection(key);
               if(key.isControlDown()) jumpToNextWord(+1);
               else cX++;
               stopSelection();
               startBlinking();
            } else removeSelection();
            break;
         case KeyEvent.VK_ENTER:
         case KeyEvent.VK_INSERT:
         case KeyEvent.VK_TAB:
         case KeyEvent.VK_PAGE_UP:
         case KeyEvent.VK_PAGE_DOWN:
         case KeyEvent.VK_ESCAPE:
         case KeyEvent.VK_ALT:
         case KeyEvent.VK_CAPS_LOCK:
         case KeyEvent.VK_F1:
         case KeyEvent.VK_F2:
         case KeyEvent.VK_F3:
         case KeyEvent.VK_F4:
         case KeyEvent.VK_F5:
         case KeyEvent.VK_F6:
         case KeyEvent.VK_F7:
         case KeyEvent.VK_F8:
         case KeyEvent.VK_F9:
         case KeyEvent.VK_F10:
         case KeyEvent.VK_F11:
         case KeyEvent.VK_F12:
         case KeyEvent.VK_SHIFT:
         case KeyEvent.VK_CONTROL:
            break;
         // 127 is the key code of the Delete key.
         case 127: // VK_DELETE
            if(!isEditable) break;
            if(cX < text.length() | isSelection) // Muß Buchstabe dahinter sein
            {  stopBlinking();
               // With a selection, Delete removes the whole selection instead of one character.
               if(isSelection) deleteSelected();
               else text = text.substring(0,cX) + text.substring(cX + 1);
               paintRest();
               startBlinking();
               doEvent();
            }
            break;
         case KeyEvent.VK_BACK_SPACE:
            if(!isEditable) break;
            if(cX > 0 | isSelection) // Muß Buchstabe davor sein
            {  stopBlinking();
               if(isSelection) deleteSelected();
               else
               {  text = text.substring(0, cX - 1) + text.substring(cX);
                  cX--;
               }
               paintRest();
               startBlinking();
               doEvent();
            }
            break;
         default:
            if(isEditable & key.getKeyChar() != KeyEvent.CHAR_UNDEFINED)
               if(((!key.isControlDown()) & (!key.isAltDown())) | (key.getKeyChar() == '€'))
                  addKey(key);
      }
   }

   /** Fügt das Zeichen des Ereignisses an der Cursorposition ein. */
   void addKey(KeyEvent e)
   {  stopBlinking();
      // A selection is replaced by the typed character. The caret advances after painting so
      // startBlinking() can scroll to the new position.
      if(isSelection) deleteSelected();
      text = text.substring(0, cX) + e.getKeyChar() + text.substring(cX);
      paintRest();
      cX++;
      startBlinking();
      doEvent();
   }

   /** Kopiert den markierten Text in die Zwischenablage. */
   void copy()
   {  // Only a current selection is copied; after an edit the old bounds may lie past the text.
      if(!isSelection) return;
      int start = s1<s2? s1: s2;
      int end   = s1<s2? s2: s1;
      StringSelection contents = new StringSelection(text.substring(start, end));
      Utils.defaultToolkit.getSystemClipboard().setContents(contents, contents);
   }

   /** Fügt Text aus der Zwischenablage an der Cursorposition ein. */
   void insert()
   {  stopBlinking();
      if(isSelection) deleteSelected();
      Transferable contents = Utils.defaultToolkit.getSystemClipboard().getContents(this);
      // Contents without a string flavour, or a failing transfer, leave the text unchanged.
      if(contents != null)
      {  try
         {  Object o = contents.getTransferData(DataFlavor.stringFlavor);
            if(o instanceof String)
            {  text = text.substring(0, cX) + (String)o + text.substring(cX);
               cX += ((String)o).length();
            }
         }
         catch(Exception ex) {}
      }
      paintRest();
      startBlinking();
   }

   /** Löscht den markierten Text. */
   void deleteSelected()
   {  int start = s1<s2? s1: s2;
      int end   = s1<s2? s2: s1;
      text = text.substring(0,start) + text.substring(end);
      // After deletion the caret sits where the selection began.
      cX = start;
      isSelection = false;
   }

   /** Initialisiert/Beendet die Markierung. */
   void startSelection(KeyEvent key)
   {  if(key.isShiftDown())
      {  if(!isSelection)
         {  isSelection = true;
            // The anchor is set only when the selection starts, so further Shift moves keep
            // extending from it.
            s1 = cX;
         }
      } else removeSelection();
   }
   /** Setzt s2 neu. */
   void stopSelection()
   {  if(isSelection)
      {  s2 = cX;
         paintRest();
      }
   }

   /** Entfernt die Markierung. */
   void removeSelection()
   {  isSelection = false;
      paintRest();
   }

   /** Sonderzeichen, die in keyTyped() eingefügt werden. */
   char[] sonderZ = new char[] {'{','}','[',']','\\','|','@','~','²','³'};
   /** Behandelt ausgewählte Zeichen. */
   public void keyTyped(KeyEvent e)
   {  if(e == null) return;
      // keyTyped covers characters that keyPressed does not insert, such as umlauts on Linux and,
      // on other systems, the characters in sonderZ.
      if(Utils.checkLinuxUml(e)) addKey(e); 	   // Siehe checkLinuxUml()
      if(!Utils.isMicrosoft & !Utils.isLinux)
      {  for(int i=0; i<sonderZ.length; i++)
         {  if(e.getKeyChar() == sonderZ[i])
            {  addKey(e);
            }
         }
      }
   }

   public void keyReleased(KeyEvent e)
   {  if((e.getKeyCode() == KeyEvent.VK_ENTER) & (enterTransferFocus)) transferFocus();
   }

   /** Erweitert die Markierung beim Ziehen mit der Maus. */
   public void mouseDragged(MouseEvent e)
   {  stopBlinking();
      setCursorPosFromMouse(e);
      // Dragging moves the free end s2; the anchor s1 was set in mousePressed.
      s2 = cX;
      isSelection = true;
      paintRest();
      startBlinking();
   }

   public void mouseMoved(MouseEvent e)
   {
   }

   /** Setzt den Cursor an die Mausposition. */
   public void mousePressed(MouseEvent e)
   {  if(!hasFocus) requestFocus();
      stopBlinking();
      if(isSelection) removeSelection();
      setCursorPosFromMouse(e);
      // A press anchors a possible drag selection at the clicked position.
      s1 = cX;
      startBlinking();
   }

   /** Bestimmt cX aus der Mausposition. */
   void setCursorPosFromMouse(MouseEvent e)
   {  if(isRight)
      {  int iY = e.getX() - 2 - dx - getCaptionLength();
         String s = texT();
         cX = s.length();
         int x = getSize().width - getCaptionLength();
         FontMetrics fm = getFontMetrics(getFont());
         // Right-aligned hit test walks back from the text end, subtracting character widths until
         // the click lies right of the current boundary.
         for(int i = s.length() - 1; i >= 0; i--)
         {  x -= fm.charWidth(s.charAt(i));
            if(iY > x) break;
            cX--;
         }
      }  else
      {  int iY = e.getX() - 2 + dx - getCaptionLength();
         cX = 0;
         int iX = 0;
         FontMetrics fm = getFontMetrics(getFont());
         String s = texT();
         for(int i = 0; i < s.length(); i++)
         {  iX += fm.charWidth(s.charAt(i));
            // The cursor goes before the character whose right edge lies beyond the click.
            if(iY < iX) break;
            cX++;
         }
      }
   }

   public void mouseReleased(MouseEvent e)
   {
   }

   public void mouseEntered(MouseEvent e)
   {
   }

   public void mouseExited(MouseEvent e)
   {
   }

   public void mouseClicked(MouseEvent e)
   {
   }

   /** Aktiviert das Blinken des Cursors an der Position cX. */
   public void focusGained(FocusEvent e)
   {  hasFocus = true;
      // A new blink thread is started on every focus gain. run() ends once the field is no longer
      // showing or the thread is no longer the field's blink thread.
      cursorThread = new CursorThread(this, this);
      cursorThread.start();
      startBlinking();
      // Gaining focus selects the whole text, so typing replaces it.
      selectAll();
      repaint();
   }

   /** Stoppt das Blinken des Cursors. */
   public void focusLost(FocusEvent e)
   {  hasFocus = false;
      stopBlinking();
      cursorThread.interrupt();
      cursorThread = null;
      // Leaving the field scrolls the text back to its start.
      if(dx != 0) dx = 0;
      removeSelection();
   }

   /** Springt zum nächsten Wort (Control + LEFT/UP/RIGHT/DOWN). */
   void jumpToNextWord(int direction)
   {  do
      {  if(direction == +1) // Vor
         {  cX++;
            if(cX == text.length()) break;
         } else // Zurück
         {  cX--;
            if(cX == 0) break;
         }  if((text.charAt(cX - 1) == ' ') & Character.isLetter(text.charAt(cX))) break;
      } while(true);
   }

   /** Zeichnet die Komponente neu. */
   void paintRest()
   {  Graphics g = getGraphics();
      // getGraphics() returns null before the component has a peer; nothing is painted then.
      if(g == null) return;
      update(g);
      g.dispose();
   }

   /** Verschiebt die Zeichenkette bei Bedarf, so dass cX sichtbar ist, und startet den Cursor. */
   void startBlinking()
   {
      if(isRight)
      {  int charWidth = getCaptionLength();
         // Right-aligned caret x is the field width minus the width of the text after the caret
         // minus a 6 px margin, shifted by dx.
         int x = (getSize().width - getFontMetrics(getFont()).stringWidth(sstring(texT(), cX, texT().length())) - 6) + dx;
         if(x + 10 > getSize().width) moveText(-1);
         if(x < charWidth) moveText(+1);
         } else
      {  int x = getFontMetrics(getFont()).stringWidth(text.substring(0, cX)) - dx;
         // Scrolls once the caret comes within 10 px of the right edge of the text area, or leaves
         // it on the left.
         if(x + 10 > getSize().width - getCaptionLength()) moveText(+1);
         if(x < 0) moveText(-1);
      }
      drawCursor();
      doCursor = true;
      }

   /** Sorgt für Verschiebung der Zeichenkette "nach links/rechts". */
   void moveText(int direction)
   {  if(!doScroll) return;
      if(isRight)
      {
         int x = getSize().width - getFontMetrics(getFont()).stringWidth(sstring(texT(), cX, texT().length())) - 6;
         int w = getSize().width - getFontMetrics(getFont()).stringWidth(texT()) - 6;
         int i1 = Math.min(30, (getSize().width - getCaptionLength()) / 2);
         // Right-aligned text moves in steps of 30 px. Going back subtracts at most dx, so dx
         // never becomes negative.
         if(direction == +1) dx += 30;
         else dx -= dx > 30? 30: dx;
      }  else
      {
         // x and w feed the dx formulas below. Going back, dx becomes x - 50, or 0 when x < 50.
         // Example: x 70, dx 80 gives dx 20, with the caret 50 px in.
         int x = getFontMetrics(getFont()).stringWidth(texT().substring(0, cX));
         int w = getFontMetrics(getFont()).stringWidth(texT()) + 3;
         int i1 = 50;
         // Left-aligned forward scroll. Example: width 100, no caption, dx 0, x 120, text width w
         // 200. Since w - x = 80 is not below 50, dx += 120 - 0 - 100 + 0 + 60 = 80, which puts
         // the caret 40 px from the left. Near the text end it scrolls only 10 px past the edge.
         if(direction == +1) dx += w - x < 50? x - dx - getSize().width + getCaptionLength() + 10: x - dx - getSize().width + getCaptionLength() + 60;
         else dx -= x < i1? dx: - x + dx + i1;
      }
      Graphics g = getGraphics();
      // getGraphics() returns null before the component is displayed; nothing is painted then.
      if(g == null) return;
      update(g);
      g.dispose();
   }
  /** Löscht aktiven Cursor. */
   synchronized void stopBlinking()
   {  if(isCursor) drawCursor();
      doCursor = false;
   }

   /** Blinkt. */
   public void run()
   {  while (isShowing() & Thread.currentThread() == cursorThread)
      {  drawCursor();
         try
         {  Thread.sleep(300);
         }
         catch(InterruptedException e) {}
      }
   }

   /** Zeichnet/löscht den Cursor. */
   synchronized void drawCursor()
   {  if(!doCursor) return;
      Graphics g = getGraphics();
      if(g == null) return;
      int charWidth = getCaptionLength();
      g.translate(charWidth, 0);
      g.setColor(Color.black);
      g.setXORMode(Color.white);
      int i = 0;
      // While the caret is visible, the erase reuses lastI so it hits exactly the pixels drawn
      // before, even if cX, dx or the text changed since.
      if(isCursor) i = lastI;
      else
      {  if(isRight)
           i = (getSize().width - charWidth - g.getFontMetrics().stringWidth(sstring(texT(), cX, texT().length())) - 6) + dx;
         else i = g.getFontMetrics().stringWidth(texT().substring(0, cX)) - dx;
      }
      lastI = i;
      // A thin border leaves one pixel more at the top and bottom for the caret.
      int y1 = (thinBorder | thinXBorder)? 1: 2;
      int y2 = getSize().height - ((thinBorder | thinXBorder)? 2: 3);
      if(thinBorder | thinXBorder) i--;
      if(isRight)
        g.setClip(0, 0, getSize().width - charWidth, getSize().height);
      // The caret is three 1 px lines, 3 px wide, starting 2 px right of the text position.
      g.drawLine(i +  2, y1, i +  2, y2);
      g.drawLine(i +  3, y1, i +  3, y2);
      g.drawLine(i +  4, y1, i +  4, y2);
      g.dispose();
      isCursor = !isCursor;
   }

   public ExtTextField()
   {  this("", 0);
   }

   public ExtTextField(String text)
   {  this(text, 0);
   }

   public ExtTextField(int columns)
   {  this("", columns);
   }

   public ExtTextField(String text, int columns)
   {  this.text = text;
      // A null text becomes "", so later calls can rely on a non-null string.
      if(this.text == null) this.text = "";
      col = columns;
      // A new field starts with the caret behind the text.
      cX = this.text.length();
      setCursor(new Cursor(Cursor.TEXT_CURSOR));
   }

   /** Registriert die Listener. */
   public void addNotify()
   {  super.addNotify();
      addFocusListener(this);
      addMouseMotionListener(this);
      addMouseListener(this);
      addKeyListener(this);
   }

   public void removeNotify()
   {  removeFocusListener(this);
      removeMouseMotionListener(this);
      removeMouseListener(this);
      removeKeyListener(this);
      // Drops the offscreen image; update() creates a new one when needed.
      db = null;
      cursorThread = null;
      super.removeNotify();
   }

   public Dimension getPreferredSize()
   {  FontMetrics fm = getFontMetrics(getFont());
      // With a column count the width is col widths of '0' plus 20; e.g. 10 columns of 7 px give
      // 90. Otherwise it fits the current text.
      return new Dimension((col != 0? col *fm.charWidth('0'): fm.stringWidth(text))+20, fm.getHeight() + 4);
   }

   /** Liefert String, der dargestellt werden soll (Echo-Zeichen). */
   private String texT()
   {  if(echo == 0) return text;
      // The echo string has the same length as the text, so caret and selection indices still
      // apply.
      StringBuffer ret = new StringBuffer("");
      for(int i = 0; i < text.length(); i++) ret.append(echo);
      return ret.toString();
   }

   /** Setzt Echo-Zeichen, z.B. für Passwörter. */
   public void setEchoChar(char c)
   {  echo = c;
      if(hasFocus) stopBlinking();
      if(isShowing()) paintRest();
      if(hasFocus) startBlinking();
   }

   public char getEchoChar()
   {  return echo;
   }

   /** Zeigt an, ob ein Echo-Zeichen gesetzt ist. */
   public boolean echoCharIsSet()
   {  return echo != 0;
   }

   public int getCaretPosition()
   {  return cX;
   }

   public void setCaretPosition(int pos)
   {  if((pos >= 0) & (pos <= text.length()))
      {  stopBlinking();
         cX = pos;
         startBlinking();
      }
   }

   public int getSelectionStart()
   {  return s1;
   }

   public int getSelectionEnd()
   {  return s2;
   }

   public void select(int start, int end)
   {  if(hasFocus) stopBlinking();
      s1 = start;
      s2 = end;
      isSelection = true;
      if(isShowing()) paintRest();
      if(hasFocus) startBlinking();
   }

   /** Markiert den ganzen Text. */
   public void selectAll()
   {  if(text.length() > 0) select(0, text.length());
   }

   public void setSelectionStart(int selectionStart)
   {  select(selectionStart, s2);
   }

   public void setSelectionEnd(int selectionEnd)
   {  select(s1, selectionEnd);
   }

   public void setEditable(boolean b)
   {  isEditable = b;
   }

   public boolean isEditable()
   {  return isEditable;
   }

   /** Erfragt den Text des TextFields. */
   public String getText()
   {  return text;
   }

   /** Setzt den Text des TextFields und positioniert cX hinter dem gesetzten Text. */
   public void setText(String t)
   {
      if(hasFocus) stopBlinking();
      boolean oldSelect = isSelection;
      isSelection = false;
      text = t;
      dx = 0;
      cX = text.length();
      if(isShowing()) paintRest();
      if(hasFocus) startBlinking();
      // If text was selected before, the new text is selected completely.
      if(oldSelect) selectAll();
   }

   /** Stellt die Komponente dar (in einem Offscreen Graphic). */
   public void update(Graphics g)
   {
      // Empty sizes are skipped, since no offscreen image of zero size can be created.
      if((getSize().width == 0) | (getSize().height == 0)) return;
      boolean createNewDB = false;
      if(db == null) createNewDB = true;
      else createNewDB = (db.getWidth(this) != getSize().width) | (db.getHeight(this) != getSize().height);
      if(createNewDB) db = createImage(getSize().width,getSize().height);
      Graphics gImg = db.getGraphics();
      if(gImg == null) return;
      paint(gImg);
      gImg.dispose();
      g.drawImage(db,0,0,this);
   }

   /** Extrahiert Zeichen (bzw. Zeichenfolge) aus einem String (bei Laufzeitfehler wird "" zurückgegeben). */
   String sstring(String s, int a, int b)
   {  String t = "";
      try
      {  t = s.substring(a, b);
      }
      catch(Exception e) {t = "";}
      return t;
   }

   /** Die genaue länge der Beschriftung. */
   int getCaptionLength()
   {  if(caption == null)
         return 0;
      else
         if(captionPhysLength != -1)
            return captionPhysLength;
         else
            return getFontMetrics(getFont()).stringWidth(caption) + 5;
   }

   /** Erneut darstellen. */
   public void paint(Graphics g)
   {  if(g == null) return;
      int charWidth = 0;
      if(caption != null)
      {  charWidth = getCaptionLength();
         g.setColor(getBackground());
         g.fillRect(0, 0, charWidth, getSize().height);
         g.setColor(getForeground());
         // Centres the caption vertically.
         g.drawString(caption, 0, g.getFontMetrics().getAscent() + (getSize().height - g.getFontMetrics().getHeight()) / 2);
         if(hasFocus) Utils.drawZebraRect(g, 1, 1, charWidth -3, getSize().height -3);
      }
      // Bottom-right corner of the field area, measured after the caption shift below.
      Point p = new Point(getSize().width - 1 - charWidth, getSize().height - 1);
      g.translate(charWidth, 0);
      if(thinBorder)
      {  g.setColor(Color.black);
         g.drawLine(0, 0, p.x , 0);     // TOP
         g.drawLine(0, 1 , 0 , p.y);    // LEFT
         g.setColor(getParent().getBackground().brighter());
         g.drawLine(1, p.y, p.x, p.y);    // BOTTOM + RIGHT
         g.drawLine(p.x, 1 , p.x , p.y - 1);
         g.setColor(getBackground().brighter());
         g.fillRect(1, 1, p.x - 1, p.y - 1);
         g.setClip(1, 1, p.x, p.y);
      } else if(thinXBorder)
      {  g.setColor(Color.black);
         g.drawLine(1, 1 , p.x - 1 , 1);    // TOP
         g.drawLine(0, 1 , 0 , p.y);    // LEFT
         g.setColor(getParent().getBackground().darker());
         g.drawLine(0, 0, p.x , 0);     // TOP
         g.setColor(getParent().getBackground().darker());
         g.drawLine(2, p.y - 1, p.x - 1, p.y - 1);    // BOTTOM
         g.setColor(getParent().getBackground().brighter());
         g.drawLine(1, p.y, p.x, p.y);    // BOTTOM + RIGHT
         g.drawLine(p.x, 1 , p.x , p.y - 1);
         g.setColor(getBackground().brighter());
         g.fillRect(1, 2, p.x - 1, p.y - 3);
         g.setClip(1, 2, p.x, p.y - 3);
      } else
      {  g.setColor(Color.black);
         g.drawLine(1, 1 , p.x - 1 , 1);    // LEFT + TOP
         g.drawLine(1, 2 , 1 , p.y - 1);
         g.setColor(getParent().getBackground().darker());
         g.drawLine(0, 0, p.x , 0);     // TOP
         g.drawLine(0, 1 , 0 , p.y);    // LEFT
         g.setColor(getParent().getBackground().darker());
         g.drawLine(2, p.y - 1, p.x - 1, p.y - 1);    // BOTTOM
         g.drawLine(p.x - 1, 2, p.x - 1, p.y - 2);    // RIGHT
         g.setColor(getParent().getBackground().brighter());
         g.drawLine(1, p.y, p.x, p.y);    // BOTTOM + RIGHT
         g.drawLine(p.x, 1 , p.x , p.y - 1);
         g.setColor(getBackground().brighter());
         g.fillRect(2, 2, p.x - 3, p.y - 3);
         g.setClip(2, 2, p.x - 3, p.y - 3);
      }
      int dx2 = 0;
      if(isRight)
        dx2 = g.getClipBounds().width - g.getFontMetrics().stringWidth(texT()) - 1 + dx;
      else
        dx2 = -dx;
      int i1 = 0, i2 = 0;
      if(isSelection)
      {
        i1 = s1 < s2? s1: s2;
        i2 = s1 < s2? s2: s1;
        g.setColor(Color.cyan.darker());
        if(thinBorder)
          g.fillRect(1 + g.getFontMetrics().stringWidth(sstring(texT(), 0, i1)) + dx2, 1, g.getFontMetrics().stringWidth(sstring(texT(), i1, i2)), p.y - 1);
        else
          g.fillRect(2 + g.getFontMetrics().stringWidth(sstring(texT(), 0, i1)) + dx2, 2, g.getFontMetrics().stringWidth(sstring(texT(), i1, i2)), p.y - 3);
      }
    	g.setColor(getForeground());
      g.drawString(texT(), dx2 + 3, g.getFontMetrics().getAscent() + (getSize().height - g.getFontMetrics().getHeight()) / 2);
      g.translate(-charWidth, 0);
   }

   /** Setzt oder Neusetzt einen Beschriftungstext an die linke Seite der TextField-Steuerung. */
   public void setCaption(String s)
   {  caption = s;
      // captionCharCount is only taken from the first caption set.
      if(captionCharCount == 0) captionCharCount = caption.length();
      repaint();
   }

   public static void main(String a[])
   {  Panel p = new Panel();
      p.setLayout(new FlowLayout());
      ExtTextField tf;
      p.add(tf = new ExtTextField("Daten data"));
      tf.setRight(true);
      p.add(tf = new ExtTextField("Daten data"));
      tf.setRight(true);
      tf.setCaption("caption");
      Utils.mainFrame(p);
   }
}
