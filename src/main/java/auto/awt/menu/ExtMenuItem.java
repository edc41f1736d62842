/*
 * Draws one menu entry on a Canvas, either in an ExtMenuBar or stacked inside a popup ItemWindow,
 * with underlined mnemonic, optional image, check mark, hotkey text and a submenu arrow. An entry
 * that has children in sub builds its ItemWindow on first open(). select() highlights the entry,
 * deselects highlighted siblings, closes other open windows and opens its own at a screen spot
 * that fits. push() notifies the menu bar and then fires an ActionEvent carrying the action
 * command to listeners. Mouse and key handlers all route through select, deselect and push, and
 * share state on the bar: selected, fastOpen, windowsFronted and dialogMenu.
 */
package auto.awt.menu;

import auto.awt.HotKey;
import auto.awt.Utils;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class ExtMenuItem extends Canvas
    implements MouseListener, MouseMotionListener {

    /**
     * Popup holding the sub items; stays null until the first open() of an entry with children and
     * is then reused.
     */
    ItemWindow window;
    /**
     * True while this entry's window is shown; close() resets it, and select() skips reopening
     * while it is set.
     */
    boolean opened = false;
    /**
     * Marks the highlighted entry; select() scans siblings for this flag to find the one to
     * deselect.
     */
    boolean mouseOver = false;
    Color activColor = Color.cyan.darker().darker();

    /**
     * Child entries in insertion order; null means a leaf, and only leaves can be pushed.
     */
    Vector sub;
    /**
     * insets.top is both the text offset from the top edge and the y position of the separator
     * line.
     */
    Insets insets = new Insets(1, 5, 2, 5);
    int pfeilWidth = 20; // Breite des Pfeiles der Untermenüs
    boolean useZoom = false; // animiertes Zoom beim Öffnen der Untermenüs
    boolean separator = false; // Trennlinie
    /**
     * Left column reserved in popup windows so texts line up whether or not an entry has an image.
     */
    int bildWidth = 10;
    String text = "";
    /**
     * Index of the mnemonic character in text after the ampersand is removed, or -1 when there is
     * none.
     */
    int keyPos = -1;
    String action = "";
    HotKey hotkey;
    Image image;
    boolean enabled = true;
    ExtMenuItem parentMenuItem;

    // CheckAble
    boolean checkAble = false;
    boolean checked = false;

    static final Color hotkeyColor = Color.blue.darker().darker();

    ActionListener actionListener;

    /**
     * A single ampersand in text marks the mnemonic; for "&Datei" keyPos becomes 0 and text
     * "Datei". Only the first ampersand is stripped.
     */
    public ExtMenuItem(String text, // Text des Menüs
        String action, // ActionCommand
        String hotkeyText, // Tastenkombination als String
        String image) { // Pfad des Bildes
        this.action = action;
        // Tastenkombination, wenn angegeben
        if (hotkeyText != null && hotkeyText.length() > 0)
            hotkey = new HotKey(hotkeyText);
        // Bild
        if (image != null && image.length() > 0) {
            // The image loads asynchronously, so the loop below waits at most about 50 ms in 10 ms
            // steps for prepareImage, letting its width be known for layout; if it is still not
            // ready, construction goes on anyway.
            this.image = Toolkit.getDefaultToolkit().getImage(image);
            if (this.image != null) {
                int zeit = 0;
                while (!prepareImage(this.image, null) & (zeit < 50)) {
                    try {
                        Thread.sleep(10);
                        zeit += 10;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Tastenkürzel aus text filtern
        keyPos = text.indexOf("&");
        if (keyPos != -1)
            text = text.substring(0, keyPos) + text.substring(keyPos + 1);
        this.text = text;
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * AWTEventMulticaster chains listeners and accepts a null chain, so no setup is needed before
     * the first add.
     */
    public void addActionListener(ActionListener al) {
        actionListener = AWTEventMulticaster.add(actionListener, al);
    }

    public void removeActionListener(ActionListener al) {
        actionListener = AWTEventMulticaster.remove(actionListener, al);
    }

    /**
     * push() hands its ActionEvent straight to this method, so listeners run synchronously on the
     * calling thread; every other event goes on to Canvas.
     */
    public void processEvent(AWTEvent e) {
        if (e instanceof ActionEvent) {
            if (actionListener != null)
                actionListener.actionPerformed((ActionEvent) e);
        } else
            super.processEvent(e);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        repaint();
    }

    /**
     * Identity search for comp among the children; returns -1 if it is not one of them.
     */
    int getComponentNr(Container cont, Component comp) {
        for (int i = 0; i < cont.getComponentCount(); i++)
            if (cont.getComponent(i) == comp)
                return i;
        return -1;
    }

    /**
     * Adding the child count before the modulo keeps a negative step in range: with 3 entries, pos
     * 0 and dir -1 gives (0-1+3)%3 = 2. Separators are skipped, and every sibling must be an
     * ExtMenuItem for the cast to hold.
     */
    void selectNext(int dir) {
        ExtMenuItem mi = this;
        Container parent = getParent();
        do {
            int pos = getComponentNr(parent, mi);
            pos = (pos + dir + parent.getComponentCount()) % parent.getComponentCount();
            mi = (ExtMenuItem) parent.getComponent(pos);
        } while (mi.separator);
        mi.select();
    }

    /**
     * The bar is told first so it can shut the menus before listeners react to the command.
     */
    void push() {
        // Menüs deaktivieren
        getParentMenuBar().push(this);
        // Event senden
        processEvent(new ActionEvent(this, 0, action));
    }

    /**
     * Handles a key in three stages: Space or Enter pushes an enabled leaf, then the key char is
     * matched against mnemonics, then arrow keys move the highlight.
     */
    void handleKey(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_SPACE:
            case KeyEvent.VK_ENTER:
                if (sub == null & !separator & enabled)
                    push();
                break;
        }
        boolean found = false;
        // ohne parent --> kein Menü --> Menüs nicht aktiv
        if (getParent() == null)
            return;
        // Geschwister testen
        for (int i = 0; i < getParent().getComponentCount(); i++) {
            ExtMenuItem mi = (ExtMenuItem) getParent().getComponent(i);
            if (mi != this)
                if (mi.keyPos != -1)
                    if (Character.toLowerCase(mi.text.charAt(mi.keyPos)) == Character.toLowerCase(e.getKeyChar())) {
                        deselect();
                        mi.select();
                        if (mi.sub == null)
                            mi.push();
                        found = true;
                    }
        }
        // keine übereinstimmung --> Kinder testen
        if (!found && sub != null)
            for (int j = 0; j < sub.size(); j++) {
                ExtMenuItem mi = (ExtMenuItem) sub.elementAt(j);
                if (mi.keyPos != -1)
                    if (Character.toLowerCase(mi.text.charAt(mi.keyPos)) == Character.toLowerCase(e.getKeyChar())) {
                        mi.select();
                        if (mi.sub == null)
                            mi.push();
                    }
            }
        // dann noch springen ...
        if (getParent() instanceof ExtMenuBar) { // über dem Hauptmenü
            // MenuItem/Menü
            switch (e.getKeyCode()) {
                case KeyEvent.VK_RIGHT:
                    deselect();
                    selectNext(1);
                    break;
                case KeyEvent.VK_LEFT:
                    deselect();
                    selectNext(-1);
                    break;
                case KeyEvent.VK_DOWN:
                    if (sub != null)
                        ((ExtMenuItem) sub.elementAt(0)).select();
                    break;
            }
        } else { // in ExtMenuItem
            // In a window, up and down move within it. Right enters a submenu, or on a leaf whose
            // window hangs off the bar moves to the next top-level menu. Left returns to the
            // parent entry or, one level below the bar, to the previous top-level menu.
            switch (e.getKeyCode()) {
                case KeyEvent.VK_UP:
                    deselect();
                    selectNext(-1);
                    break;
                case KeyEvent.VK_RIGHT:
                    if (sub != null)
                        ((ExtMenuItem) sub.elementAt(0)).select();
                    else {
                        if (parentMenuItem.getParent() instanceof ExtMenuBar) {
                            deselect();
                            parentMenuItem.selectNext(1);
                        }
                    }
                    break;
                case KeyEvent.VK_DOWN:
                    deselect();
                    selectNext(1);
                    break;
                case KeyEvent.VK_LEFT:
                    deselect();
                    if (parentMenuItem.getParent() instanceof ExtMenuBar)
                        parentMenuItem.selectNext(-1);
                    else
                        parentMenuItem.select();
                    break;
            }
        }
    }

    /**
     * Climbs the parentMenuItem chain until an entry whose parent is the bar, so items inside
     * windows need parentMenuItem set.
     */
    ExtMenuBar getParentMenuBar() {
        if (getParent() instanceof ExtMenuBar)
            return (ExtMenuBar) getParent();
        else
            return parentMenuItem.getParentMenuBar();
    }

    public void paint(Graphics g) {
        // A separator draws only a darker and a lighter line one pixel apart, giving an etched
        // groove.
        if (separator) {
            g.setColor(getBackground().darker());
            g.drawLine(2, insets.top - 1, getSize().width - 4, insets.top - 1);
            g.setColor(getBackground().brighter());
            g.drawLine(2, insets.top, getSize().width - 4, insets.top);
        } else {
            int x = insets.left;
            // The check mark is three parallel strokes shifted down one pixel each, at fixed
            // positions in the left margin.
            if (checked) // Bild für check oder radio o.ä.
                for (int i = 1; i < 4; i++) {
                    g.drawLine(4, 5 + i, 6, 7 + i);
                    g.drawLine(6, 7 + i, 10, 3 + i);
                }
            if (image != null) {
                g.drawImage(image, x, insets.top, null);
                // Text starts after the image plus 4 pixels, but in windows at least bildWidth in,
                // so a 6 pixel icon still gives a 10 pixel indent.
                x += Math.max(image.getWidth(null) + 4, (getParent() instanceof ItemWindow)
                    ? bildWidth
                    : 0);
            } else if (getParent() instanceof ItemWindow)
                x += bildWidth;
            FontMetrics fm = g.getFontMetrics();
            if (enabled)
                g.drawString(text, x, insets.top + fm.getAscent());
            else {
                g.setColor(getBackground().brighter());
                g.drawString(text, x + 1, insets.top + fm.getAscent() + 1);
                g.setColor(getBackground().darker());
                g.drawString(text, x, insets.top + fm.getAscent());
            }
            // The underline spans the mnemonic character alone, from the width of the text before
            // it to the width including it, 2 pixels below the baseline.
            if (keyPos != -1)
                g.drawLine(x + fm.stringWidth(text.substring(0, keyPos)),
                    insets.top + fm.getAscent() + 2, x + fm.stringWidth(text.substring(0, keyPos + 1)),
                    insets.top + fm.getAscent() + 2);
            if (hotkey != null) {
                String hk = hotkey.toBetterString();
                g.setColor(hotkeyColor);
                // Hotkey text is right-aligned, ending 10 pixels from the right edge.
                g.drawString(hk, getSize().width - fm.stringWidth(hk) - 10, insets.top + fm.getAscent());
            }
            if (sub != null && getParent() instanceof ItemWindow) {
                // The submenu arrow is four vertical lines shrinking from 7 to 1 pixel tall,
                // forming a right-pointing triangle near the right edge.
                Point mitte = new Point(getSize().width - 7, getSize().height / 2);
                for (int i = 0; i < 4; i++) {
                    g.drawLine(mitte.x + i, mitte.y - (3 - i), mitte.x + i, mitte.y + (3 - i));
                }
            }
            // Bar entries get a 3D frame while hovered, raised when closed and sunk while their
            // menu is open.
            if (mouseOver & (getParent() instanceof ExtMenuBar)) {
                g.setColor(getBackground());
                g.draw3DRect(0, 0, getSize().width - 1, getSize().height - 1, !opened);
            }
        }
    }

    public Dimension getPreferredSize() {
        // Sizes are summed the same way paint() lays things out; a separator is only its insets,
        // 10 by 3 pixels.
        Dimension d = new Dimension(insets.left + insets.right, insets.top + insets.bottom);
        if (separator)
            return d;
        FontMetrics fm = getFontMetrics(getFont());
        d.width += fm.stringWidth(text);
        boolean inMenuBar = (getParent() instanceof ExtMenuBar);
        if (hotkey != null)
            d.width += fm.stringWidth(hotkey.toBetterString()) + 20;
        if (image != null)
            d.width += Math.max(image.getWidth(null) + 4, inMenuBar
                ? 0
                : bildWidth);
        else if (!inMenuBar)
            d.width += bildWidth;
        d.height += fm.getHeight();
        if (sub != null & !inMenuBar)
            d.width += pfeilWidth;
        return d;
    }

    /**
     * Recurses through every opened child, raising the whole open chain; it needs window to exist,
     * which holds after open() on an entry with children.
     */
    void frontWindows() { // sorgt dafür, das alle geöffenten Fenster über anderen liegen
        window.toFront();
        getParentMenuBar().windowsFronted = true;
        for (int i = 0; i < sub.size(); i++) {
            ExtMenuItem item = (ExtMenuItem) sub.elementAt(i);
            if (item.opened)
                item.frontWindows();
        }
    }

    /**
     * The first press on a bar entry turns fastOpen on and opens that menu; after that, merely
     * hovering over other bar entries opens them through mouseEntered.
     */
    public void mousePressed(MouseEvent e) {
        if (getParent() instanceof ExtMenuBar) {
            requestFocus();
            if (!getParentMenuBar().fastOpen) {
                getParentMenuBar().fastOpen = true;
                select();
            }
        }
        // Pressing a submenu entry inside a window brings its open window chain back above other
        // windows.
        if (sub != null & getParent() instanceof ItemWindow & enabled)
            frontWindows();
        if (sub == null & !separator & enabled)
            push();
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Re-runs the enter logic when the pointer moves over an entry whose highlight was cleared,
     * for example by keyboard navigation.
     */
    public void mouseMoved(MouseEvent e) {
        if (!mouseOver)
            mouseEntered(e);
    }

    public void mouseDragged(MouseEvent e) {
    }

    /**
     * Bar entries only highlight on hover until fastOpen is on, while entries in windows always
     * select on hover.
     */
    public void mouseEntered(MouseEvent e) {
        if (getParent() instanceof ExtMenuBar) {
            mouseOver = true;
            repaint();
            if (!getParentMenuBar().fastOpen)
                return;
        }
        select();
    }

    public void mouseExited(MouseEvent e) {
        mouseOver = false;
        if (getParent() instanceof ExtMenuBar)
            repaint();
        setColors();
    }

    /**
     * Highlight colours show while the entry is either open or hovered; otherwise system menu
     * colours are used.
     */
    void setColors() {
        if (opened | mouseOver) {
            setBackground(activColor);
            setForeground(Color.white);
        } else {
            setBackground(SystemColor.menu);
            setForeground(SystemColor.menuText);
        }
    }

    /**
     * Closes open child windows depth-first and clears their highlight before hiding its own
     * window, so no orphan popups remain.
     */
    void close() {
        // close geöffnede Kinder
        for (int i = 0; i < window.getComponentCount(); i++) {
            ExtMenuItem item = (ExtMenuItem) window.getComponent(i);
            if (item.opened)
                item.close();
            if (item.mouseOver) {
                item.mouseOver = false;
                item.setColors();
            }
        }
        // With zoom the window is hidden by the animation thread once shrinking ends, not here.
        if (useZoom)
            window.zoom(false);
        else
            window.setVisible(false);
        opened = false;
        setColors();
    }

    void deselect() {
        if (opened)
            close(); // "Untermenüs" schließen
        mouseOver = false;
        if (getParent() instanceof ExtMenuBar)
            repaint();
        setColors();
    }

    /**
     * Records itself as the bar's selection and deselects any other highlighted sibling, which
     * also closes that sibling's window.
     */
    void select() {
        mouseOver = true;
        getParentMenuBar().selected = this;
        Container parent = getParent();
        for (int i = 0; i < parent.getComponentCount(); i++) {
            ExtMenuItem item = (ExtMenuItem) parent.getComponent(i);
            if (item != this)
                if (item.mouseOver)
                    item.deselect(); // schließt deselektierte "Untermenüs"
        }
        if (!separator)
            setColors();
        // Only when not already open are the container's open submenus closed and this entry's own
        // window opened.
        if (!opened) {
            // Untermenü schließen
            Container c = getParent();
            if (c instanceof ItemWindow)
                ((ItemWindow) c).closeAll();
            else {
                ((ExtMenuBar) c).closeAll();
                ((ExtMenuBar) c).fastOpen = true;
            }
            // A disabled entry still takes the highlight but never opens its submenu.
            if (enabled)
                open();
        }
    }

    ItemWindow newWindow(Frame parent) {
        return new ItemWindow(this, parent);
    }

    // Ort, an dem das Untermenü erscheinen soll;
    // velativ zum übergeordneten Menü
    Point calcLocation(int richtung) {
        // Directions 0 to 3 place the window below or above a bar entry, or beside an entry in a
        // window, aligned by left or right, top or bottom edge. A bar entry at (100,20), 18 pixels
        // tall, in direction 0 gets (100,38).
        Point p = getLocationOnScreen();
        if (getParent() instanceof ExtMenuBar)
            switch (richtung) {
                case 0:
                    p.y += getSize().height;
                    break; // unten rechts
                case 1:
                    p.y += getSize().height;
                    p.x -= window.getSize().width - getSize().width;
                    break; // unten links
                case 2:
                    p.y -= window.getSize().height;
                    p.x -= window.getSize().width - getSize().width;
                    break; // oben links
                case 3:
                    p.y -= window.getSize().height;
                    break; // oben rechts
            }
        else
            switch (richtung) {
                case 0:
                    p.x += getSize().width;
                    break; // rechts unten
                case 1:
                    p.x -= window.getSize().width;
                    break; // links unten
                case 2:
                    p.x -= window.getSize().width;
                    p.y -= window.getSize().height - getSize().height;
                    break; // links oben
                case 3:
                    p.x += getSize().width;
                    p.y -= window.getSize().height - getSize().height;
                    break; // rechts oben
            }
        return p;
    }

    /**
     * A direction fits only if the whole window lies inside the default toolkit's screen size,
     * with no negative coordinate.
     */
    boolean isPlace(int richtung) {
        Point p = calcLocation(richtung);
        if (p.x < 0 | p.y < 0)
            return false;
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        if (p.x + window.getSize().width > d.width | p.y + window.getSize().height > d.height)
            return false;
        return true;
    }

    /**
     * Direction last used for this entry's window; deeper submenus start from their parent's value
     * so a cascade keeps going the same way.
     */
    int richtung = 0; // 0="rechts unten" 1="links unten" ...

    void open() {
        // A leaf has no window, so it is never marked as opened.
        if (sub == null)
            return;
        opened = true;
        if (window == null) {
            window = new ItemWindow(this, Utils.getParentFrame(getParentMenuBar()));
            window.addKeyListener(getParentMenuBar());
            for (int i = 0; i < sub.size(); i++)
                window.add((ExtMenuItem) sub.elementAt(i));
        }
        // pack() comes before placement because calcLocation and isPlace read the window size.
        window.pack();
        if (getParent() instanceof ExtMenuBar)
            richtung = 0; // unten rechts
        else {
            // Richtung, in die das Menü als letztes geöffnet werden sollte
            // (bei den oberen Level)
            richtung = ((ItemWindow) getParent()).getParentItem().richtung;
        }
        // Place suchen
        int r = richtung;
        // Tries at most four directions starting from the preferred one; with preferred 1, if 1
        // and 2 do not fit but 3 does, r ends at 3. If none fits, r reaches richtung+4 and the
        // modulo falls back to the preferred direction.
        while ((!isPlace(r % 4)) & (r - richtung < 4))
            r++;

        richtung = r % 4;
        window.setLocation(calcLocation(richtung));
        if (useZoom)
            window.zoom(true);
        else {
            window.show();
            // For a menu in a dialog, the window is also raised and laid out again after showing.
            if (getParentMenuBar().dialogMenu) {
                window.toFront();
                window.invalidate();
                window.repaint();
                window.validate();
            }
        }
    }

    /**
     * The child is also added to an existing window, so entries added after the first open still
     * appear.
     */
    public void addMenuItem(ExtMenuItem add) {
        if (sub == null)
            sub = new Vector();
        sub.addElement(add);
        if (window != null)
            window.add(add);
    }

    /**
     * Popup for one entry's children: a Window owned by the frame, with no layout manager, that
     * stacks the entries vertically between a border.
     */
    static class ItemWindow extends Window implements Runnable {
        private final ExtMenuItem parentItem;

        ExtMenuItem getParentItem() {
            return parentItem;
        }

        int border;
        boolean zoomAuf;
        int zoomZ;
        boolean zooming;
        Rectangle zoomR;

        public ItemWindow(ExtMenuItem item, Frame parent) {
            super(parent);
            this.parentItem = item;
            border = 4;
            zoomAuf = true;
            zoomZ = 1;
            zooming = false;
            setBackground(SystemColor.control);
            setLayout(null);
        }

        /**
         * If an animation is already running, only its direction is flipped and the thread goes on
         * from the current percentage.
         */
        void zoom(boolean auf) {
            zoomAuf = auf;
            if (!zooming) {
                zoomZ = auf
                    ? 1
                    : 99;
                zoomR = getBounds();
                zooming = true;
                new Thread(this).start();
            }
        }

        /**
         * Grows or shrinks the bounds in 5 percent steps from 1 or 99 until the value leaves the
         * range 1 to 99, showing the window on the first growing step and hiding it after
         * shrinking.
         */
        public void run() {
            zooming = true;
            while (zoomZ < 100 & zoomZ > 0) {
                zoomZ = zoomZ + (zoomAuf
                    ? 5
                    : -5);
                setBounds(zoomR.x, zoomR.y, zoomR.width * zoomZ / 100, zoomR.height * zoomZ / 100);
                if (zoomAuf)
                    if (!isShowing())
                        show();
                try {
                    Thread.sleep(1);
                } catch (Exception e) {
                }
            }
            zooming = false;
            if (!zoomAuf)
                setVisible(false);
        }

        /**
         * Closes each open child entry and thereby its windows, leaving this window itself
         * visible.
         */
        void closeAll() {
            // close geöffnede Kinder
            for (int i = 0; i < getComponentCount(); i++) {
                ExtMenuItem item = (ExtMenuItem) getComponent(i);
                if (item.opened)
                    item.close();
            }
        }

        /**
         * Width is the widest child and height the sum of all child heights, plus border on both
         * sides.
         */
        public Dimension getPreferredSize() {
            Dimension d = new Dimension(0, 0);
            int h = 0;
            for (int i = 0; i < getComponentCount(); i++) {
                Dimension minSize = getComponent(i).getPreferredSize();
                if (minSize.width > d.width)
                    d.width = minSize.width;
                h += minSize.height;
            }
            d.width += 2 * border;
            d.height = h + 2 * border;
            return d;
        }

        /**
         * Every child gets the full inner width so highlights span the window: with border 4 and
         * preferred width 120, children sit at x=4 and are 112 wide.
         */
        public void doLayout() {
            int y = border;
            int width = getPreferredSize().width;
            for (int i = 0; i < getComponentCount(); i++) {
                Dimension minSize = getComponent(i).getPreferredSize();
                getComponent(i).setBounds(border, y, width - border * 2, minSize.height);
                y += minSize.height;
            }
        }

        /**
         * Two nested 3D frames, the inner inset by 2 pixels and drawn with the opposite flag, form
         * the popup's edge.
         */
        public void paint(Graphics g) {
            Utils.draw3DRect(g, new Rectangle(0, 0, getSize().width, getSize().height), getBackground(), false);
            Utils.draw3DRect(g, new Rectangle(2, 2, getSize().width - 4, getSize().height - 4), getBackground(), true);
        }
    }

    /**
     * Text without the mnemonic ampersand, a comma, then the action command.
     */
    public String toString() {
        return text + "," + action;
    }
}
