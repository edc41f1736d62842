/*
 * Keeps a static registry of windows in two parallel vectors, windows and parents, and attaches
 * the single listener me to each registered window. When a window recorded as a parent is
 * activated, its child is raised after a short pause. When any registered window closes while isOn
 * is set, the newest still-visible registered window is brought to front.
 */
package auto.awt;

import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class FocusDemon extends WindowAdapter {
  static FocusDemon me=new FocusDemon();
  /**
   * Entry i of parents is the window that entry i of windows is kept above, or null.
   */
  static Vector windows=new Vector(10,5);
  static Vector parents=new Vector(10,5);
  static boolean isOn=true;


  public void windowActivated(WindowEvent e) {
    // indexOf finds only the first entry with this parent; after sleeping 100 ms, that entry's
    // window is raised if it is visible.
    int idx=parents.indexOf(e.getWindow());
    if (idx!=-1) {
      try {
        Thread.sleep(100);
        }
      catch(Exception e2) {}
      if (((Window)windows.elementAt(idx)).isVisible())
          ((Window)windows.elementAt(idx)).toFront();
      }
    }

  public void windowDeactivated(WindowEvent e) {
    }

  public void windowOpened(WindowEvent e) {}

  public void windowClosed(WindowEvent e) {
    if (isOn) {
      showNextWindow();
      }
    }

  public static void on() {
    isOn=true;
    }

  public static void off() {
    isOn=false;
    }

  /**
   * Scans from the newest registration backwards and raises the first visible window.
   */
  void showNextWindow() {
    for (int i=windows.size()-1;i>=0;i--) {
      Window win=(Window)windows.elementAt(i);
      if (win.isVisible()) {
        win.toFront();
        break;
        }
      }
    }

  /**
   * Links the new frame to the window registered just before it, as register with connectParent
   * true would.
   */
  public static Frame createModalFrame(String s) {
    Frame f=Utils.getStaticFrame();
    if (s.indexOf("dialog")!=-1) f.setBackground(SystemColor.control);
    register(f);
    if (windows.size()>1)
        parents.setElementAt(windows.elementAt(windows.size()-2),parents.size()-1);
    return f;
    }


  public static void register(Window f) {register(f,false);}

  public static void deregister(Window f) {
    f.removeWindowListener(me);
    int idx=windows.indexOf(f);
    windows.removeElementAt(idx);
    parents.removeElementAt(idx);
    }

  public static void register(Window f,boolean connectParent) {
    f.addWindowListener(me);
    windows.addElement(f);
    parents.addElement(null);
    if (connectParent) {
      if (windows.size()>1)
          parents.setElementAt(windows.elementAt(windows.size()-2),parents.size()-1);
      }
    }

  public static Frame getSomeFrame() {
    for (int i=windows.size()-1;i>=0;i--) {
      if (windows.elementAt(i) instanceof Frame)
          return (Frame)windows.elementAt(i);
      }
    return null;
    }

  }
