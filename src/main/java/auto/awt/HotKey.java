/*
 * Parses a space-separated list of key alternatives into four parallel arrays, one slot per
 * alternative: alt, ctrl and shift flags and a key code. Each token is split by StringInterpreter
 * into values. A single character names the key, while longer values name modifiers or special
 * keys. equals(KeyEvent) accepts an event matching any alternative. toString and toBetterString
 * write the alternatives back, using getCode or KeyEvent.getKeyText for the key.
 */
package auto.awt;

import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.StringTokenizer;

public final class HotKey implements Serializable {
  /**
   * Null for the no-argument constructor, in which case equals returns false and both string forms
   * are empty.
   */
  boolean alt[]=null;
  boolean ctrl[]=null;
  public boolean shift[]=null;
  public int keyCode[]=null;

  HotKey() {}
  
  public HotKey(String s) {
    StringTokenizer st1=new StringTokenizer(s," ");
    alt=new boolean[st1.countTokens()];
    ctrl=new boolean[st1.countTokens()];
    shift=new boolean[st1.countTokens()];
    keyCode=new int[st1.countTokens()];
    // Saved before the loop, because countTokens shrinks as nextToken consumes tokens.
    int count=st1.countTokens();
    for(int i=0;i<count;i++) {
      alt[i]=false;
      ctrl[i]=false;
      shift[i]=false;
      keyCode[i]=-1;
      String s1=st1.nextToken();
      StringInterpreter si=new StringInterpreter(s1);
      for(int j=0;j<si.getValues();j++) {
        String hlp=si.getValueAt(j);
        // A one-character value is the key itself, and an uppercase character also requires shift.
        // The code is the uppercased character, which for letters equals the VK constant: "a"
        // gives 65 (VK_A) without shift, and "A" gives 65 with shift.
        if (hlp.length()==1) {
          if (!hlp.toLowerCase().equals(hlp)) shift[i]=true;
          keyCode[i]=hlp.toUpperCase().charAt(0);
          }
        else {
          // Longer values are matched case-insensitively; a modifier name sets its flag, and any
          // known key name sets the code, with a later key value replacing an earlier one.
          hlp=hlp.toLowerCase();
          if (hlp.equals("shift")) shift[i]=true;
          if (hlp.equals("alt")) alt[i]=true;
          if (hlp.equals("ctrl")) ctrl[i]=true;
          if ((hlp.charAt(0)=='f')&Character.isDigit(hlp.charAt(1))) {
            // Only F1 to F12 are mapped; "f13", or a name matching nothing, leaves the code at -1.
            switch(Integer.parseInt(hlp.substring(1))) {
              case 1:keyCode[i]=KeyEvent.VK_F1;break;
              case 2:keyCode[i]=KeyEvent.VK_F2;break;
              case 3:keyCode[i]=KeyEvent.VK_F3;break;
              case 4:keyCode[i]=KeyEvent.VK_F4;break;
              case 5:keyCode[i]=KeyEvent.VK_F5;break;
              case 6:keyCode[i]=KeyEvent.VK_F6;break;
              case 7:keyCode[i]=KeyEvent.VK_F7;break;
              case 8:keyCode[i]=KeyEvent.VK_F8;break;
              case 9:keyCode[i]=KeyEvent.VK_F9;break;
              case 10:keyCode[i]=KeyEvent.VK_F10;break;
              case 11:keyCode[i]=KeyEvent.VK_F11;break;
              case 12:keyCode[i]=KeyEvent.VK_F12;break;
              }
            }
          if (hlp.equals("pgdn")) keyCode[i]=KeyEvent.VK_PAGE_DOWN;
          if (hlp.equals("esc")) keyCode[i]=KeyEvent.VK_ESCAPE;
          if (hlp.equals("pgup")) keyCode[i]=KeyEvent.VK_PAGE_UP;
          if (hlp.equals("end")) keyCode[i]=KeyEvent.VK_END;
          if (hlp.equals("del")) keyCode[i]=KeyEvent.VK_DELETE;
          if (hlp.equals("home")) keyCode[i]=KeyEvent.VK_HOME;
          if (hlp.equals("ins")) keyCode[i]=KeyEvent.VK_INSERT;
          if (hlp.equals("left")) keyCode[i]=KeyEvent.VK_LEFT;
          if (hlp.equals("right")) keyCode[i]=KeyEvent.VK_RIGHT;
          if (hlp.equals("up")) keyCode[i]=KeyEvent.VK_UP;
          if (hlp.equals("down")) keyCode[i]=KeyEvent.VK_DOWN;
          if (hlp.equals("enter")) keyCode[i]=KeyEvent.VK_ENTER;
          if (hlp.equals("num0")) keyCode[i]=KeyEvent.VK_NUMPAD0;
          if (hlp.equals("num1")) keyCode[i]=KeyEvent.VK_NUMPAD1;
          if (hlp.equals("num2")) keyCode[i]=KeyEvent.VK_NUMPAD2;
          if (hlp.equals("num3")) keyCode[i]=KeyEvent.VK_NUMPAD3;
          if (hlp.equals("num4")) keyCode[i]=KeyEvent.VK_NUMPAD4;
          if (hlp.equals("num5")) keyCode[i]=KeyEvent.VK_NUMPAD5;
          if (hlp.equals("num6")) keyCode[i]=KeyEvent.VK_NUMPAD6;
          if (hlp.equals("num7")) keyCode[i]=KeyEvent.VK_NUMPAD7;
          if (hlp.equals("num8")) keyCode[i]=KeyEvent.VK_NUMPAD8;
          if (hlp.equals("num9")) keyCode[i]=KeyEvent.VK_NUMPAD9;
          if (hlp.equals("num*")) keyCode[i]=KeyEvent.VK_MULTIPLY;
          if (hlp.equals("num/")) keyCode[i]=KeyEvent.VK_DIVIDE;
          if (hlp.equals("num+")) keyCode[i]=KeyEvent.VK_ADD;
          if (hlp.equals("num-")) keyCode[i]=KeyEvent.VK_SUBTRACT;
          }
        }
      }
    }

  char ucase(char c) {
    if (c<0) return (char)0;
    else return Character.toUpperCase(c);
    }

  /**
   * True when any alternative matches. The key matches by key code, a single character key also
   * by its uppercased char, and shift, ctrl and alt must each be exactly as stored.
   */
  public boolean equals(KeyEvent e) {
    if (ctrl==null) return false;
    for(int i=0;i<ctrl.length;i++) {
      // Each modifier test !down^stored is true exactly when the event and the stored flag agree;
      // for example, shift stored and pressed gives false^true, which is true. The character
      // comparison counts only when getCode falls through to its one-character default.
      if ((((getCode(i).length()==1)&(ucase(e.getKeyChar())==(char)keyCode[i]))|(e.getKeyCode()==keyCode[i]))
          &((!e.isShiftDown()^shift[i]))&
          ((!e.isControlDown()^ctrl[i]))&
          ((!e.isAltDown()^alt[i])))
          return true;
      }
    return false;
    }

  /**
   * Special keys get the upper-case names the constructor accepts after lowercasing, F keys use
   * KeyEvent.getKeyText, -1 gives the empty string, and any other code becomes its lowercased
   * character.
   */
  String getCode(int c) {
    switch(keyCode[c]) {
      case KeyEvent.VK_RIGHT:return "RIGHT";
      case KeyEvent.VK_LEFT:return "LEFT";
      case KeyEvent.VK_UP:return "UP";
      case KeyEvent.VK_DOWN:return "DOWN";
      case KeyEvent.VK_PAGE_UP:return "PGUP";
      case KeyEvent.VK_PAGE_DOWN:return "PGDN";
      case KeyEvent.VK_INSERT:return "INS";
      case KeyEvent.VK_DELETE:return "DEL";
      case KeyEvent.VK_HOME:return "HOME";
      case KeyEvent.VK_END:return "END";
      case KeyEvent.VK_ESCAPE:return "ESC";
      case KeyEvent.VK_ENTER:return "ENTER";
      case KeyEvent.VK_ADD:return "NUM+";
      case KeyEvent.VK_MULTIPLY:return "NUM*";
      case KeyEvent.VK_DIVIDE:return "NUM/";
      case KeyEvent.VK_SUBTRACT:return "NUM-";
      case KeyEvent.VK_NUMPAD0:return "NUM0";
      case KeyEvent.VK_NUMPAD1:return "NUM1";
      case KeyEvent.VK_NUMPAD2:return "NUM2";
      case KeyEvent.VK_NUMPAD3:return "NUM3";
      case KeyEvent.VK_NUMPAD4:return "NUM4";
      case KeyEvent.VK_NUMPAD5:return "NUM5";
      case KeyEvent.VK_NUMPAD6:return "NUM6";
      case KeyEvent.VK_NUMPAD7:return "NUM7";
      case KeyEvent.VK_NUMPAD8:return "NUM8";
      case KeyEvent.VK_NUMPAD9:return "NUM9";
      case -1:return "";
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
      case KeyEvent.VK_F12:return KeyEvent.getKeyText(keyCode[c]);
      default:return (new StringBuffer()).append((char)keyCode[c]).toString().toLowerCase();
      }
    }

  /**
   * Alternatives are separated by spaces, each written as its set modifiers with ';' followed by
   * getCode; for example, ctrl with code 'S' gives "ctrl;s".
   */
  public String toString() {
    if (ctrl==null) return "";
    String retstring="";
    for(int i=0;i<ctrl.length;i++) {
      retstring+=(i>0?" ":"")+(alt[i]?"alt;":"")+(ctrl[i]?"ctrl;":"")
        +(shift[i]?"shift;":"")+getCode(i);
      }
    return retstring;
    }

  /**
   * Display form: modifiers joined with '+' before KeyEvent.getKeyText of the code, with
   * alternatives separated by three spaces.
   */
  public String toBetterString() {
    if (ctrl==null) return "";
    String retstring="";
    for(int i=0;i<ctrl.length;i++) {
      retstring+=(i>0?"   ":"")+(alt[i]?"Alt+":"")+(ctrl[i]?"Ctrl+":"")
        +(shift[i]?"Shift+":"")+KeyEvent.getKeyText(keyCode[i]);
      }
    return retstring;
    }

  }
