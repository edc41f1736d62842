/*
 * Holds a list of timestamped texts and shows them in a one-column grid inside its own window.
 * firstEntry moves a text to the front with the current time, and show refreshes the grid's time
 * base before opening. Losing focus hides the window, and the entries can be saved to and loaded
 * from Properties.
 */
package auto.awt.entry;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Properties;
import java.util.Vector;

/** A popup list of text entries, each shown with its age;
  * the window hides itself when it loses focus.
  */
public final class EntryWin implements FocusListener {
    public Window w;
    public EntryGrid eg;
    public Vector entries=new Vector();

    /** topW as the owner of the internal window,
     * colX as the column width of the list,
     * asFrame to use a separate frame instead of an owned window. */
    public EntryWin(Frame topW, int colX, boolean asFrame) {
        // asFrame picks a separate top-level Frame; otherwise the window is owned by topW.
        w=(asFrame ? (Window)new Frame("") : new Window(topW));
        w.setLayout(new BorderLayout());
        eg=new EntryGrid();
        // Back-reference that lets EntryGrid.initTime read the entries.
        eg.ew=this;
        eg.addCol(null,colX,true);
        w.setFont(new Font("Sansserif", Font.PLAIN, 10));
        w.add(eg.withScrollPane(),"Center");
        // Focus is watched on the grid, so clicking away from the list hides the window.
        eg.addFocusListener(this);
    }

    public long timeAt(int i) {
        return ((Entry)entries.elementAt(i)).time;
    }

    public String textAt(int i) {
        return ((Entry)entries.elementAt(i)).text;
    }

    public void show(int x, int y, int width, int height) {
        // Skipping initTime on an empty list avoids calling lastElement on an empty Vector.
        if (entries != null && !entries.isEmpty()) {
            eg.initTime();
        }
        w.setBounds(x,y,width,height);
        w.show();
    }

    // ########## FocusListener ############
    public void focusGained(FocusEvent e) {
    }
    public void focusLost(FocusEvent e) {
        if (w.isVisible()) {
            w.setVisible(false);
        }
    }

    public void addEntry(String text, long time) {
        Entry e=new Entry(text, time);
        entries.addElement(e);
        eg.data(e);
    }

    public void firstEntry(String text) {
        Entry e=null;
        if (entries == null) entries=new Vector();
        // Scans downward so removal keeps earlier indices valid; every matching entry is removed,
        // and the one found at the lowest index is reused.
        for (int i=entries.size()-1; i>=0; i--) {
            Entry en=(Entry)entries.elementAt(i);
            if (en.text.equals(text)) {
                e=en;
                entries.removeElementAt(i);
            }
        }
        if (e == null) e = new Entry(text, 0);
        e.time = System.currentTimeMillis();
        entries.insertElementAt(e, 0);
        // The grid is rebuilt in vector order so the moved entry appears first.
        eg.clear();
        for (int i=0; i<entries.size(); i++)
            eg.data(entries.elementAt(i));
    }

    public void writeProperties(Properties p) {
        // Keys are entry.count, then entryN.text and entryN.time for N from 0; readProperties
        // reads the same layout.
        p.put("entry.count", ""+entries.size());
        for (int i=0; i<entries.size(); i++) {
            Entry e = (Entry)entries.elementAt(i);
            p.put("entry"+i+".text", e.text);
            p.put("entry"+i+".time", ""+e.time);
        }
    }
    public void readProperties(Properties p) {
        int count = Integer.parseInt((String)p.get("entry.count"));
        for (int i=0; i<count; i++) {
            String text = (String)p.get("entry"+i+".text");
            long time = Long.parseLong((String)p.get("entry"+i+".time"));
            // Appends to the entries already present rather than replacing them.
            addEntry(text, time);
        }
    }
}
