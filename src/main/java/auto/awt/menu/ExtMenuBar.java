package auto.awt.menu;

import auto.awt.Utils;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is advanced implementation of menu. It may be used as menu as well as
 * popup menu. Popup menu is created and shown by calling {@link #showPopup(Component,int,int)}.
 */
public class ExtMenuBar extends Panel implements MenuAble,WindowListener,ComponentListener,MouseListener,ContainerListener,KeyListener {

  ActionListener actionListener;



  boolean fastOpen=false;


  /**
   * All items in menu. For every item in the menu we can find it either on menu bar, menu item or sub menu item.
   */
  Vector mis=new Vector(20,20);
  ExtMenuItem selected=null;

  public void windowOpened (WindowEvent e) {
    closeAll();
  }
  public void windowClosed (WindowEvent e) { 
    closeAll();
  }
  public void windowClosing (WindowEvent e) { 
    closeAll();
  }
  public void windowIconified (WindowEvent e) { 
    closeAll();
  }
  public void windowDeiconified (WindowEvent e) { 
    closeAll();
  }
  public void windowActivated (WindowEvent e) { }
  public void windowDeactivated (WindowEvent e) { }

  public void componentHidden(ComponentEvent e) {
    closeAll();
  }

  public void componentMoved(ComponentEvent e) {
    closeAll();
  }

  public void componentResized(ComponentEvent e) {
    closeAll();
  }

  public void componentShown(ComponentEvent e) {
    closeAll();
  }

  public void mousePressed (MouseEvent e) {
    closeAll();
  }

  public void mouseClicked (MouseEvent e) { }
  public void mouseReleased (MouseEvent e) { }
  public void mouseEntered (MouseEvent e) { }
  public void mouseExited (MouseEvent e) { }

  public void keyPressed(java.awt.event.KeyEvent e) {
    if (e.isConsumed())return;
    // Keys from the bar or its items drive menu navigation; keys from other components in the
    // window are checked against hotkeys and Alt mnemonics.
    if (e.getSource()==this | e.getSource() instanceof ExtMenuItem) {
      if (e.getKeyCode()==KeyEvent.VK_ESCAPE) exit();
      if (selected!=null) selected.handleKey(e);
    } else {
      for (int i=0;i<mis.size();i++) {
        ExtMenuItem mi=(ExtMenuItem)mis.elementAt(i);
        // Every matching enabled hotkey fires; the event is consumed but the loop continues, so
        // duplicate hotkeys all run.
        if (mi.enabled && mi.hotkey!=null && mi.hotkey.equals(e)) {
          e.consume();
          mi.push();
        }
      }
      // Only plain Alt plus a key opens a top-level item; keyPos -1 means the item text has no
      // mnemonic.
      if ((e.isAltDown() & !e.isControlDown() & !e.isShiftDown())) {
        for (int i=0;i<getComponentCount();i++) {
          ExtMenuItem mi=(ExtMenuItem)getComponent(i);
          if (mi.keyPos==-1 || e.getKeyChar()<=0) continue;
          if (Character.toLowerCase(mi.text.charAt(mi.keyPos))==Character.toLowerCase(e.getKeyChar())) {
            mi.requestFocus();
            mi.select();
          }
        }
      }
    }
  }

  public void keyTyped(java.awt.event.KeyEvent e) {}

  public void keyReleased(java.awt.event.KeyEvent e) {}

  public void componentAdded(ContainerEvent e) {
    addListeners(e.getChild());
  }

  public void componentRemoved(ContainerEvent e) {
    removeListeners(e.getChild());
  }

  /**
   * Recursively registers on the whole window tree so any mouse press or key anywhere closes menus
   * or triggers hotkeys; the container listener keeps later-added children covered. The bar itself
   * is skipped because it registers its own key listener.
   */
  void addListeners(Component c) {
    if (c==this) return;
    c.addMouseListener(this);
    c.addKeyListener(this);
    if (c instanceof Container) {
      Container cont=(Container)c;
      cont.addContainerListener(this);
      for (int i=0;i<cont.getComponentCount();i++)
        addListeners(cont.getComponent(i));
    }

  }

  void removeListeners(Component c) {
    if (c==this) return;
    c.removeMouseListener(this);
    c.removeKeyListener(this);
    if (c instanceof Container) {
      Container cont=(Container)c;
      cont.removeContainerListener(this);
      for (int i=0;i<cont.getComponentCount();i++)
        removeListeners(cont.getComponent(i));
    }
  }

  boolean popup=false;
  Component popupComponent;

  public ExtMenuBar(boolean popup) {
    this.popup=popup;
    // cur is a stack of containers receiving new items; element 0 is always this bar, and for a
    // popup element 1 is the invisible root item that holds the popup's entries.
    cur=new Vector();
    cur.addElement(this);
    if (!this.popup) {
      setBackground(SystemColor.control);
      setLayout(null);
      addKeyListener(this);
    } else {
      ExtMenuItem main;
      cur.addElement(main=new ExtMenuItem("","","",""));
      add(main);
    }
  }
  public void addActionListener(ActionListener al) {
    actionListener=AWTEventMulticaster.add(actionListener, al);
  }

  public void removeActionListener(ActionListener l) {
    actionListener=AWTEventMulticaster.remove(actionListener, l);
  }
  public void processEvent(java.awt.AWTEvent e) {
    if (e instanceof ActionEvent) {
      if (actionListener!=null) actionListener.actionPerformed((ActionEvent)e);
    } else super.processEvent(e);
  }

  // when a menu item has been clicked or activated by keyboard
  void push(ExtMenuItem mi) {
    // Menus are closed before the action event is sent so listeners see the menu already
    // dismissed.
    if (popup) closePopup();
    else exit();
    // A checkable item toggles before the event is sent, so listeners read the new state.
    if (mi.checkAble) mi.checked=!mi.checked;
    processEvent(new ActionEvent(this,0,mi.action));
  }


  boolean windowsFronted=false;

  void exit() {
    closeAll();
    if (windowsFronted)transferFocus();
    windowsFronted=false;
    deselectAll();
  }

  void deselectAll() {
    for (int i=0;i<getComponentCount();i++) {
      ExtMenuItem mi=(ExtMenuItem)getComponent(i);
      mi.mouseOver=false;
      mi.setColors();
    }
  }

  Vector cur;
  /**
   * There may be a structure of menu defined as a string.
   * @param structure - string that contains items structure.
   */
  public void setStructure(String structure) {
    // A popup keeps its hidden root item in cur, so its contents are appended instead of replacing
    // the bar's items.
    if (!popup) {
      removeAll();
      mis.setSize(0);
      cur.setSize(0);
      cur.addElement(this);
    }
    // The structure is a sequence of "item|attributes|" pairs; the attribute token may be empty,
    // in which case the delimiter itself is read here. "B" makes the item a group that later items
    // nest under, each "E" closes one group level. Example: "File|B|Open||Save|E|" puts Open and
    // Save under File.
    StringTokenizer  str=new StringTokenizer(structure,"|",true);
    while (str.hasMoreTokens()) {
      boolean group=false;
      int groupEnd=0;
      String item=str.nextToken();
      // Skips the "|" delimiter that follows the item description; a structure ending without it
      // throws from the tokenizer.
      str.nextToken();
      String attr=str.nextToken();
      if (!attr.equals("|")) {
        StringTokenizer t=new StringTokenizer(attr,",");
        while (t.hasMoreTokens()) {
          String s=t.nextToken();
          if (s.equals("B")) group=true;
          if (s.equals("E")) groupEnd++;
        }
        // Consumes the "|" after a non-empty attribute token so the next loop starts at an item
        // description.
        str.nextToken();
      }
      addItem(item,group);
      if (group) cur.addElement(mis.lastElement());
      // Several "E" marks close several levels at once; more closes than open groups shrink the
      // stack past the bar and break later additions.
      if (groupEnd>0) cur.setSize(cur.size()-groupEnd);
    }
  }

  public void addItem(String string) {
    addItem(string,false);
  }


  /**
   * Add one item to menu.
   * @param string - contains menu item description in format: <text>,<action>,<hotkey>,<image>,<options>.
   * @param group - menu item will be group item (contain sub-items) if 'true'.
   *
   */
  void addItem(String string,boolean group) {
    // Delimiters are returned as tokens so an empty field (two commas in a row) can be told apart
    // from a filled one; each filled field also consumes its following comma.
    StringTokenizer t=new StringTokenizer(string,",",true);
    String text="";
    String action="";
    String image="";
    String hk="";
    boolean el=true;
    if (t.hasMoreTokens()) {
      String s=t.nextToken();
      if (!s.equals(",")) {
        text=s;
        if (t.hasMoreTokens()) t.nextToken();
      }
    }
    if (t.hasMoreTokens()) {
      String s=t.nextToken();
      if (!s.equals(","))  {
        action=s;
        if (t.hasMoreTokens()) t.nextToken();
      }
    }
    if (t.hasMoreTokens()) {
      String s=t.nextToken();
      if (!s.equals(",")) {
        hk=s;
        if (t.hasMoreTokens()) t.nextToken();
      }
    }
    if (t.hasMoreTokens()) {
      String s=t.nextToken();
      if (!s.equals(",")) {
        image=s;
        if (t.hasMoreTokens()) t.nextToken();
      }
    }
    ExtMenuItem mi=new ExtMenuItem(text,action,hk,image);
    // Remaining tokens are options: "-" disables the item, "1" or "0" makes it checkable,
    // initially checked or unchecked. Commas here match none and are ignored.
    while (t.hasMoreTokens()) {
      String s=t.nextToken();
      if (s.equals("-")) el=false;
      if (s.equals("1")) {mi.checkAble=true;mi.checked=true;}
      if (s.equals("0")) {mi.checkAble=true;mi.checked=false;}
    }


    // add item to list
    mis.addElement(mi);
    // add Key listener to item(opens and executes action by key events)
    mi.addKeyListener(this);

    mi.setEnabled(el);
    if (text.equals("---"))mi.separator=true;
    // Top-level items go straight onto the bar; nested items go into the current group item and
    // remember it as parent so removal can find the group list.
    if (cur.lastElement() instanceof ExtMenuBar) {
      ((ExtMenuBar)cur.lastElement()).add(mi);
    } else {
      ((ExtMenuItem)cur.lastElement()).addMenuItem(mi);
      mi.parentMenuItem=(ExtMenuItem)cur.lastElement();
    }
  }

  /**
   * Open new group of items in menu. According to MenuAble interface the group item is added at first and then all subitems added till closeGroup() occurs.
   * @param string contains group item description(see addItem(String)).
   */
  public void openGroup(String string) {
    addItem(string,true);
    cur.addElement(mis.lastElement());
  }

  /**
   * Closes current group and all following sub-items add to previous group.
   */
  public void closeGroup() {
    cur.setSize(cur.size()-1);
  }

  /**
   * Makes the items in a group current.
   * @param item - action of group item.
   */
  public void select(String item) {
    // Replaces the whole stack, so items added next go into the found group; an unknown action
    // pushes null and the next addItem fails.
    cur.setSize(0);
    cur.addElement(searchItemParent(item));
  }

  /**
   * Makes one item current.
   * @param item - action of item.
   */
  public void selectItem(String item) {
    cur.setSize(0);
    cur.addElement(searchItem(item));
  }

  /**
   * Removes all subitems of group item. Removes also list of sub-items in group item(destroy resources).
   * @param item - action of group item.
   */
  public void removeAll(String item) {
    removeAll(searchItem(item));
  }

  /**
   * Removes item from menu.
   * @param item - action of item.
   */
  public void remove(String item) {
    remove(searchItem(item));
  }



  /**
   * Removes one item from group list of items, list of all items and from menu.
   * @param item - reference of item.
   */
  void remove(ExtMenuItem item) {
    // Only valid for nested items; a top-level item has no parentMenuItem and this throws.
    item.parentMenuItem.sub.removeElement(item);
    if (item.parentMenuItem.window!=null)item.parentMenuItem.window.remove(item);
    mis.removeElement(item);
  }

  /**
   * Removes all subitems of item. Removes also list of sub-items in item(destroy resources).
   * @param item - reference of group item.
   */
  void removeAll(ExtMenuItem item) {
    // Descendants are removed from mis before sub is cleared so hotkeys and searches no longer
    // find them.
    for (int i=0;i<item.sub.size();i++) {
      ExtMenuItem it=(ExtMenuItem)item.sub.elementAt(i);
      mis.removeElement(it);
      if (it.sub!=null)removeAll(it);
    }
    item.sub=null;
    if (item.window!=null) {
      item.window.removeAll();
    }
  }

  /**
   * Sets/unsets check mark to menu item.
   * @param item - action of menu item.
   * @param state - 'true' if item will be checked else 'false'.
   */
  public void check(String item,boolean state) {
    ExtMenuItem mi=searchItem(item);
    mi.checkAble=true;
    mi.checked=state;
  }

  /**
   * Returns 'true' if item with specified action exists.
   * @param item - action of item.
   */
  public boolean exists(String item) {
    return searchItem(item)!=null;
  }

  /**
   * Sets menu item enabled/disabled.
   * @param item - action of menu item.
   * @param state - 'true' if item will be enabled else 'false'.
   */
  public void setEnabled(String item,boolean state) {
    searchItem(item).setEnabled(state);
  }

  /**
   * Adds Action listener for item.
   * @param item - action of menu item.
   * @param listener - action listener.
   */
  public void addActionListener(String item,ActionListener listener) {
    searchItem(item).addActionListener(listener);
  }

  /**
   * Removes Action listener of item.
   * @param item - action of menu item.
   * @param listener - action listener.
   */
  public void removeActionListener(String item,ActionListener listener) {
    ExtMenuItem mi=searchItem(item);
    if (mi!=null) mi.removeActionListener(listener);
  }

  /**
   * Searches for item.
   * @param item - action of menu item.
   * @return item reference or 'null' if item is not found.
   */
  ExtMenuItem searchItem(String item) {
    // Returns the first item with the action; callers that dereference the result throw when it is
    // absent.
    for (int i=0;i<mis.size();i++) if (((ExtMenuItem)mis.elementAt(i)).action.equals(item)) return (ExtMenuItem)mis.elementAt(i);
    return null;
  }

  /**
   * Searches for item and returns the menu bar if item is located on menu bar or returns reference of parent item.
   * @param item - action of menu item.
   * @return parent reference or 'null' if item is not found.
   */
  Object searchItemParent(String item) {
    for (int i=0;i<mis.size();i++) if (((ExtMenuItem)mis.elementAt(i)).action.equals(item)) {
      ExtMenuItem mi=(ExtMenuItem)mis.elementAt(i);
      if (mi.getParent() instanceof ExtMenuBar) return mi.getParent();
      return mi.parentMenuItem;
    }
    return null;
  }

  boolean dialogMenu=false;
  /**
   * Listeners are attached only once the bar has a native peer and thus a parent window; the
   * window must exist here or this throws.
   */
  public void addNotify() {
    super.addNotify();
    Window win=Utils.getParentWin(this);
    dialogMenu=win instanceof Dialog;
    addListeners(win);
    win.addWindowListener(this);
    win.addComponentListener(this);
  }

  public void removeNotify() {
    Window win=Utils.getParentWin(this);
    removeListeners(win);
    win.removeWindowListener(this);
    win.removeComponentListener(this);
    super.removeNotify();
  }


  /**
   * Method adds menu bar to specified frame. Method will be used when menu bar will be separate component.
   * @param frame - frame that will be used to put menu bar to.
   */
  public void addToFrame(Frame frame) {
    addToFrame(frame,null);
  }

  /**
   * Method adds menu bar and custom panel to specified frame.
   * @param frame - frame that will be used to put menu bar and custom panel to.
   * @param panel - panel that will be added to right side of frame.
   */
  public void addToFrame(Frame frame,Component panel) {
    Component old=null;
    // Only the first existing child is kept and moved to the centre; any others are dropped.
    if (frame.getComponentCount()>0) {
      old=frame.getComponent(0);
      frame.removeAll();
    }
    frame.setLayout(new BorderLayout());
    Panel pan=new Panel();
    pan.setLayout(new BorderLayout());
    // WEST keeps the bar at its preferred width, leaving the rest of the top row to the custom
    // panel.
    pan.add(this,BorderLayout.WEST);
    if (panel!=null) pan.add(panel,BorderLayout.CENTER);
    frame.add(pan,BorderLayout.NORTH);
    if (old!=null) frame.add(old,BorderLayout.CENTER);
    if (frame.isShowing()) frame.validate();
  }

  public void removeFromFrame(Frame f) {
    // addToFrame put the bar into a panel of its own
    f.remove(getParent());
  }

  void closeAll() {
    if (!popup) {
      for (int i=0;i<getComponentCount();i++) {
        ExtMenuItem comp=(ExtMenuItem)getComponent(i);
        if (comp.opened)comp.close();
      }
      fastOpen=false;
    } else {
      closePopup();
    }
  }

  public void showPopup(java.awt.Component comp,int x,int y) {
    this.popupComponent=comp;
    Window c=Utils.getParentWin(comp);
    addListeners(c);
    c.addWindowListener(this);
    c.addComponentListener(this);
    // The popup window is built lazily on first show from the root item's children and reused
    // afterwards.
    ExtMenuItem main=(ExtMenuItem)cur.elementAt(1);
    if (main.window==null) {
      main.window=main.newWindow(Utils.getParentFrame(comp));
      main.window.addKeyListener(this);
      for (int i=0;i<main.sub.size();i++)
        main.window.add((ExtMenuItem)main.sub.elementAt(i));
    }
    // x and y are relative to comp and converted to screen coordinates; comp must be showing.
    Point p=comp.getLocationOnScreen();
    main.window.setLocation(p.x+x,p.y+y);
    main.window.pack();
    main.window.show();
  }

  void closePopup() {
    ((ExtMenuItem)cur.elementAt(1)).close();
    // Listeners are removed from the parent frame, which matches the window used in showPopup only
    // when that window is a frame.
    Frame c=Utils.getParentFrame(popupComponent);
    c.removeWindowListener(this);
    c.removeComponentListener(this);
    removeListeners(c);
  }


  /**
   * Items are laid out left to right at their preferred sizes; the preferred size is their summed
   * width and tallest height.
   */
  public void doLayout() {
    int x=0;
    for (int i=0;i<getComponentCount();i++) {
      Dimension d=getComponent(i).getPreferredSize();
      getComponent(i).setBounds(x,0,d.width,d.height);
      x+=d.width;
    }
  }

  public Dimension getPreferredSize() {
    Dimension d=new Dimension(0,0);
    int width=0;
    for (int i=0;i<getComponentCount();i++) {
      Dimension cd=getComponent(i).getPreferredSize();
      if (cd.height>d.height) d.height=cd.height;
      width+=cd.width;
    }
    d.width=width;
    return d;
  }

}
