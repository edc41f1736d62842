/*
 * Builds an AWT menu bar or popup menu from compact strings and turns item clicks into
 * ActionEvents whose command is the item's return string. New items go into the container on top
 * of the cur stack. setStructure, openGroup/closeGroup and select/selectItem move that target.
 * Every created item is recorded in miv with its return string and parent, so later calls can
 * find, check, enable or remove it by that string. Clicks and checkbox toggles come back to this
 * object, which looks up the return string and fires an ActionEvent with itself as source to the
 * menu-wide listeners; per-item listeners go through small wrapper classes that do the same
 * lookup.
 */
package auto.awt.menu;

import auto.awt.HotKey;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * einfache und intuitive Handhabung von Menues
 */
public class NativeMenuBar implements MenuAble, ActionListener, ItemListener
{

 
    /**
     * Null in popup mode; whether it is null is how setStructure tells the two modes apart.
     */
    MenuBar mb;

    /**
     * One MenuItemCont per created item, in creation order; every lookup by return string scans it
     * from the front, so with duplicate return strings only the first entry is found.
     */
    Vector miv = new Vector();
    /**
     * Multicaster chain of menu-wide listeners, null while none is registered.
     */
    ActionListener actionListener;

    /**
     * Stack of insert targets: element 0 is the bar or popup root, and the last element receives
     * new items.
     */
    Vector cur;

    /**
     * With popup true the root is a PopupMenu and mb stays null; showPopup is only for this mode,
     * since it casts the root to PopupMenu.
     */
    public NativeMenuBar(boolean popup)
    {
        if (!popup)
        { 
            mb = new MenuBar();
            cur =  new Vector();
            cur.addElement(mb);
        }else{
            cur = new Vector();
            cur.addElement(new PopupMenu());
        }
    }

    /**
     * wandelt einen CheckboxItemEvent in ein ActionEvent
     */
    class ItemToAction implements ItemListener{

        /**
         * Listeners registered for this one checkbox item through addActionListener(String,
         * ActionListener).
         */
        ActionListener actionListener;

        /**
         * The wrapper registers itself on the item, so creating it is enough to start receiving
         * that item's state changes.
         */
        public ItemToAction(CheckboxMenuItem item){
            item.addItemListener(this);
        }

        /**
         * Fires one ActionEvent for every miv entry whose item is the source, with the item as
         * source and its return string as command; the loop does not stop at the first match.
         */
        public void itemStateChanged(ItemEvent ie){
            for (int i = 0; i < miv.size(); i++)
                if ( ((MenuItemCont) miv.elementAt(i)).mi == ie.getSource())
                    if(actionListener != null)
                        actionListener.actionPerformed(new ActionEvent(ie.getSource(), 0, ((MenuItemCont) miv.elementAt(i)).ret));
        }

        public void addActionListener(ActionListener al){

            actionListener = AWTEventMulticaster.add(actionListener, al);

        }
        public void removeActionListener(ActionListener al){
            // AWTEventMulticaster.remove yields null once the last listener is gone, which
            // removeActionListener(String, ActionListener) checks to drop the wrapper.
            actionListener = AWTEventMulticaster.remove(actionListener, al);
        }
    }

    /**
     * wandelt einen ActionEvent in ein anderes
     */
    class ActionToAction implements ActionListener{
        ActionListener actionListener;

        public ActionToAction(MenuItem mi){
            mi.addActionListener(this);
        }

        /**
         * Looks up the source item's return string, leaving ret empty if the item has no record,
         * and re-fires it with the original item as source to this item's own listeners only.
         */
        public void actionPerformed(ActionEvent ae){
            String ret = "";
            for (int i = 0; i < miv.size(); i++)
                if ( ((MenuItemCont) miv.elementAt(i)).mi == ae.getSource())
                {
                    ret = ((MenuItemCont) miv.elementAt(i)).ret;
                    break;
                }
            if(actionListener != null){
                actionListener.actionPerformed(new ActionEvent(ae.getSource(), 0, ret));
            }
        }

        public void addActionListener(ActionListener al){

            actionListener = AWTEventMulticaster.add(actionListener, al);

        }
        public void removeActionListener(ActionListener al){
            actionListener = AWTEventMulticaster.remove(actionListener, al);
        }
    }

    /**
     * A checkbox toggle goes through actionPerformed, so menu-wide listeners get the item's return
     * string just as for a click; the ItemEvent's new state is not passed on.
     */
    public void itemStateChanged(ItemEvent ie){
        actionPerformed(new ActionEvent(ie.getSource(), 0, ""));
    }

    /**
     * Maps the clicked item back to its record by identity, then re-fires with this menu as
     * source; an item added as "Open,open" arrives as command "open".
     */
    public void actionPerformed(ActionEvent ae)
    {
        String ret = "";
        for (int i = 0; i < miv.size(); i++)
            if (((MenuItemCont)miv.elementAt(i)).mi == ae.getSource())
            {
                ret = ((MenuItemCont)miv.elementAt(i)).ret;
                break;
            }

        processEvent(new ActionEvent(this, 0, ret));
    }

    public void addActionListener(ActionListener al)
    {
        actionListener = AWTEventMulticaster.add(actionListener, al);
    }

    public void removeActionListener(ActionListener al)
    {
        actionListener = AWTEventMulticaster.remove(actionListener, al);
    }

    /**
     * Only ActionEvents reach the listeners; any other event type is ignored.
     */
    public void processEvent(AWTEvent ae)
    {
        if (ae instanceof ActionEvent)
        {
            if(actionListener != null)
                actionListener.actionPerformed((ActionEvent)ae);
            return;
        }
    }

    public static void main(String[] args)
    {
    }

    /**
     * Each pass cuts out the first remaining '&' until none is left, so "&File" becomes "File".
     */
    String noAnd(String ret){
        int nr;
        while ((nr = ret.indexOf("&")) != -1)
            ret = ret.substring(0, nr) + ret.substring(nr + 1);
        return ret;
    }


    /**
     * Each entry is an item spec, '|', optional comma-separated flags, '|'. Flag B makes the entry
     * a submenu and the new target, and each E pops one level. Example:
     * "File|B|Open,open||Quit,quit|E|" puts Open and Quit inside File and ends at the root again.
     */
    public void setStructure(String structure){

        // The bar or the popup is cleared and becomes the insert target again.
        cur.setSize(1);
        if(mb != null)
            while(mb.getMenuCount() > 0)
                mb.remove(0);
        else
            ((Menu)cur.firstElement()).removeAll();
        // All records are forgotten, since their AWT items were just detached.
        miv.setSize(0);
        StringTokenizer stokMenu = new StringTokenizer(structure, "|", true);
        while (stokMenu.hasMoreTokens())
        {
            boolean isGroup = false;
            int ende = 0;
            // This token is the whole comma-separated item spec handed to addItem.
            String ret = stokMenu.nextToken();
            // Skips the '|' after the spec; delimiters are returned as tokens, so two adjacent
            // bars arrive as two tokens.
            stokMenu.nextToken();
            String arg = stokMenu.nextToken();

            // A '|' here means the flag field was empty and already ends the entry; otherwise the
            // flags are parsed and the closing '|' is consumed after them.
            if(!arg.equals("|"))
            {
                StringTokenizer stokArgs = new StringTokenizer(arg, ",");
                while (stokArgs.hasMoreTokens())
                {
                    String flag = stokArgs.nextToken();
                    if (flag.equals("B"))
                        isGroup = true;
                    if (flag.equals("E"))
                        ende ++;
                }
                stokMenu.nextToken();
            }
            addItem(ret,  isGroup);
            // The item just added is the last record, and as a group it is a Menu, so it becomes
            // the new target.
            if(isGroup)
                cur.addElement((((MenuItemCont) miv.lastElement()).mi));
            // E is applied after the item is added, so the entry carrying it still lands in the
            // group it closes.
            if (ende > 0)
                cur.setSize(cur.size() - ende);
        }

    }

    /**
     * fügt das Menu dem Frame bei
     */
    public void addToFrame(Frame f)
    {
        // In popup mode mb is null, so this removes the frame's bar instead.
        f.setMenuBar(mb);
        // A frame that is already visible is validated so its layout follows the changed bar.
        if(f.isShowing())
            f.validate();
    }

    /**
     * entfernt das Menu aus dem Frame
     */
    public void removeFromFrame(Frame f)
    {
        f.setMenuBar(null);
        if(f.isShowing())
            f.validate();
    }

    public void addItem(String name)
    {
        addItem(name, false);
    }

    /**
     * Parses "label,ret,key,field4,flags" with commas returned as tokens, so an empty field shows
     * up as a lone ',' and is skipped. Example: "Save,save,,,-" gives label Save, return string
     * save and no key, and the '-' flag disables the item.
     */
    void addItem(String name, boolean isGroup)
    {
        StringTokenizer st = new StringTokenizer(name, ",", true);

        String label = "";
        String ret = "";
        String key = "";
        boolean enabled = true;
        // 0 is a plain item, 1 a checked checkbox and 2 an unchecked one, set by the flags '1' and
        // '0'.
        int state = 0;
        String s;

        if (st.hasMoreTokens() && !(s = st.nextToken()).equals(",")){
            label = noAnd(s);
            // Consumes the comma that ends this field so the next test sees the next field.
            if (st.hasMoreTokens())
                st.nextToken();
        }
        if (st.hasMoreTokens() && !(s = st.nextToken()).equals(",")){
            ret = s;
            if (st.hasMoreTokens())
                st.nextToken();
        }
        if (st.hasMoreTokens() && !(s = st.nextToken()).equals(",")){
            key = s;
            if (st.hasMoreTokens())
                st.nextToken();
        }
        // the fourth field is skipped
        if (st.hasMoreTokens() && !st.nextToken().equals(",")){
            if (st.hasMoreTokens())
                st.nextToken();
        }
        // Every remaining token is a flag; the separating commas match none of the tests.
        while (st.hasMoreTokens()){
            String flag = st.nextToken();
            if (flag.equals("-"))
                enabled = false;
            if (flag.equals("1"))
                state = 1;
            if (flag.equals("0"))
                state = 2;
        }

        MenuItem mi = null;
        // A label of "---" gives an AWT separator whatever the flags are.
        if(label.equals("---"))
            mi = new MenuItem("-");
        else if (isGroup)
            mi = new Menu(label);
        else{
            if(state == 0)
                mi = new MenuItem(label);
            else{
                // Checkbox toggles also reach this object through itemStateChanged.
                mi = new CheckboxMenuItem(label, state == 1);
                ((CheckboxMenuItem) mi).addItemListener(this);
            }
        }

        if (key.length() > 0){
            // Only the first key code and shift flag of the parsed HotKey are used.
            HotKey hk = new HotKey(key);
            mi.setShortcut(new MenuShortcut(hk.keyCode[0], hk.shift[0]));
        }

        // The recorded parent is the current target, which remove later detaches the item from.
        miv.addElement(new MenuItemCont(mi, ret, ((MenuComponent) cur.lastElement())));
        mi.addActionListener(this);

        mi.setEnabled(enabled);

        // Directly under a MenuBar only Menus are allowed, so top-level entries of a bar must be
        // opened as groups or this cast fails.
        if(cur.lastElement() instanceof MenuBar)
            ((MenuBar)cur.lastElement()).add((Menu) mi);
        else
            ((Menu)cur.lastElement()).add(mi);

    }

    /**
     * The submenu stays the target until closeGroup; open and close calls must pair up, or later
     * items land in the wrong menu.
     */
    public void openGroup(String str)
    {
        addItem(str, true);
        cur.addElement( (( (MenuItemCont)miv.lastElement()).mi ));
    }

    public void closeGroup()
    {
        // Pops the current submenu so the following items go to its parent.
        cur.setSize(cur.size() - 1);
    }

    /**
     * Makes the parent of the item with this return string the insert target above the root; an
     * unknown string pushes null and the next add fails.
     */
    public void select(String ret)
    {
        cur.setSize(1);
        cur.addElement(searchItemParent(ret));
    }
    /**
     * The item found becomes the target for following adds, so it has to be a Menu; an unknown
     * string pushes null, as in select.
     */
    public void selectItem(String ret)
    {
        cur.setSize(1);
        cur.addElement(searchItem(ret));
    }

    public void addActionListener(String ret, ActionListener al)
    {
        // Registers a listener for one item only; an unknown return string is ignored.
        int nr = searchNr(ret);
        if (nr == -1)
            return;
        MenuItemCont mic = (MenuItemCont) miv.elementAt(nr);
        // Checkbox items fire item events, not action events, so they need the converting wrapper.
        // One wrapper per item holds all its listeners, so removeActionListener(String, ...)
        // reaches them.
        if (mic.mi instanceof CheckboxMenuItem)
        {
            if (mic.ita == null)
                mic.ita = new ItemToAction((CheckboxMenuItem)mic.mi);
            mic.ita.addActionListener(al);
        }
        else
        {
            if (mic.ata == null)
                mic.ata = new ActionToAction(mic.mi);
            mic.ata.addActionListener(al);
        }
    }

    /**
     * A checkbox wrapper is dropped once its last listener is removed, so the next add creates a
     * fresh one.
     */
    public void removeActionListener(String ret, ActionListener al)
    {
        int nr = searchNr(ret);
        if (nr == -1)
            return;
        MenuItemCont mic = (MenuItemCont) miv.elementAt(nr);
        if (mic.mi instanceof CheckboxMenuItem)
        {
            mic.ita.removeActionListener(al);
            if (mic.ita.actionListener == null)
                mic.ita = null;
        }
        else if (mic.ata != null)
            mic.ata.removeActionListener(al);
    }

    /**
     * The item must be a CheckboxMenuItem; setState fires no ItemEvent, so no listener learns of
     * this change.
     */
    public void check(String ret, boolean b)
    {
        ((CheckboxMenuItem)searchItem(ret)).setState(b);
    }

    public boolean exists(String ret)
    {
        return (searchItem(ret) != null);
    }

    public void setEnabled(String ret, boolean enabled)
    {
        ((MenuItem)searchItem(ret)).setEnabled(enabled);
    }

    /**
     * Empties the submenu with this return string, but the submenu itself and its record stay.
     */
    public void removeAll(String ret)
    {
        removeAll((Menu)searchItem(ret));
    }

    /**
     * An unknown return string matches no record, so nothing is removed.
     */
    public void remove(String ret)
    {
        remove((MenuItem)searchItem(ret));
    }

    void remove(MenuItem mi)
    {
        // A submenu's entries go first; then iterates backwards so removing an element does not
        // skip the next one.
        if(mi instanceof Menu)
            removeAll((Menu)mi);
        for(int i = miv.size() - 1; i >= 0; i--)
            if( ((MenuItemCont)miv.elementAt(i)).mi == mi)
            {
                ((MenuContainer)((MenuItemCont)miv.elementAt(i)).parent).remove(mi);
                miv.removeElementAt(i);
            }
    }

    /**
     * Recursion drops the record of every descendant, deepest ones included; then the direct
     * children are detached with one Menu.removeAll, and grandchildren stay inside their detached
     * submenus.
     */
    void removeAll(Menu m)
    {
        for(int i = m.getItemCount() - 1; i >= 0; i--){
            MenuItem mi =  m.getItem(i);

            for(int n = miv.size() - 1; n >= 0; n--)
                if( ((MenuItemCont)miv.elementAt(n)).mi == mi)
                {
                    miv.removeElementAt(n);
                }
            if(mi instanceof Menu)
                removeAll((Menu)mi);
        }
        m.removeAll();
    }

    /**
     * Returns the parent recorded for the first item with this return string (the root for
     * top-level items), or null.
     */
    MenuComponent searchItemParent(String ret)
    {
        for (int i = 0; i < miv.size(); i++)
            if (((MenuItemCont)miv.elementAt(i)).ret.equals(ret))
                return ((MenuItemCont)miv.elementAt(i)).parent;
        return null;
    }

    /**
     * The popup is added to c before show, since PopupMenu.show needs the origin inside its
     * parent's hierarchy; x and y are relative to c.
     */
    public void showPopup(Component c, int x, int y)
    {
        c.add(((PopupMenu) cur.firstElement()));
        ((PopupMenu) cur.firstElement()).show(c, x, y);
    }

    MenuComponent searchItem(String ret)
    {
        int i = searchNr(ret);
        if (i == -1)
            return null;
        return ((MenuItemCont)miv.elementAt(i)).mi;
    }

    /**
     * Linear scan with equals; returns the index of the first match or -1, and every lookup by
     * return string goes through it.
     */
    int searchNr(String ret)
    {
        for (int i = 0; i < miv.size(); i++)
            if (((MenuItemCont)miv.elementAt(i)).ret.equals(ret))
                return i;
        return -1;
    }

    
    /**
     * fuehrt MenuItems zusammen, ordnet sie ein
     */
    class MenuItemCont{

        /**
         * Container the item was added to: the MenuBar, the popup or a Menu.
         */
        MenuComponent parent;
        MenuItem mi;
        /**
         * Action command for the item and key for every lookup; empty when the spec had none.
         */
        String ret;
        /**
         * Listener wrappers created lazily by addActionListener(String, ActionListener); a
         * checkbox gets only ita, any other item only ata.
         */
        ItemToAction ita;
        ActionToAction ata;

        MenuItemCont(MenuItem mi, String ret, MenuComponent parent){
             this.mi = mi;
            this.ret = ret;
            this.parent = parent;
        }
    }
}
