/*
 * Hosts several MultiFrameAble views in one Frame and shows one at a time, tracked by index.
 * frames and entryC are parallel vectors: entryC holds, per view, how many recent-entry menu items
 * were last added, so they can be removed before the menu is rebuilt. Menu commands
 * "multiFrameNr<i>" switch views through setFrame, "multiFrameEntry<i>" reload a recent entry, and
 * the exit command runs exit. exit asks every view before closing and then either ends the program
 * or wakes a thread blocked in doIt.
 */
package auto.awt;

import auto.awt.menu.MenuAble;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

public class MultiFrame extends Frame implements WindowListener,
    ActionListener {

    Vector frames = new Vector();
    Vector entryC = new Vector();
    /**
     * -1 means no view shown yet, so setFrame has no old menu to remove.
     */
    int index = -1;
    String waitS = "loading...";
    /**
     * Lock object set by doIt; while it is null, exit ends the program instead of notifying.
     */
    String sync = null;
    /**
     * Upper bound on the recent-entry list kept by manageEntry.
     */
    int maxEntries = 15;

    final String MF_ENTRY = "multiFrameEntry";
    final String MF_EXIT = "multiFrameExit";
    
    public MultiFrame(MultiFrameAble frame) {
        this();
        addFrame(frame);
    }
    
    public MultiFrame() {
        this.addWindowListener(this);
        setLayout(new BorderLayout());
        setBounds(50,50,600,400);
        FocusDemon.register(this);
        setBackground(SystemColor.control);
    }
    
    public void windowOpened(WindowEvent we) {
    }

    public void windowClosed(WindowEvent we) {
    }

    public void windowClosing(WindowEvent we) {
        exit();
    }

    public void windowActivated(WindowEvent we) {
    }

    public void windowDeactivated(WindowEvent we) {
    }

    public void windowIconified(WindowEvent we) {
    }

    public void windowDeiconified(WindowEvent we) {
    }

    
    public void addFrame(MultiFrameAble frame) {
        frames.addElement(frame);
        entryC.addElement(new Integer(0));
        // The first view added is shown at once; later ones only add themselves to the switch
        // menu.
        if (frames.size()==1) setFrame(0);
        else updateMenues();
        
        MenuAble mb = frame.getMenu();
        if (mb.exists(MF_EXIT)) mb.addActionListener(MF_EXIT,this);
    }
 
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals(MF_EXIT)) {
            exit();
        }
        
        if (cmd.startsWith("multiFrameNr")) {
            // "multiFrameNr" has 12 characters, so "multiFrameNr3" switches to view 3.
            setFrame(Integer.parseInt(cmd.substring(12)));
        }
        if (cmd.startsWith(MF_ENTRY)) {
            MultiFrameAble mf = (MultiFrameAble) frames.elementAt(index);
            mf.load((String)mf.getEntries().elementAt(
                    Integer.parseInt(cmd.substring(MF_ENTRY.length()))));
        }
    }
    
    void exit() {
        for (int i=0;i<frames.size();i++) {
            MultiFrameAble mf = (MultiFrameAble) frames.elementAt(i);
            // A background view that cannot decide its exit unseen is brought to the front before
            // its checkExit runs.
            if (i!=index&&!mf.checkExitNotVisible()) {
                setFrame(i);
            }
            // Any view refusing to exit cancels the whole exit, and no view's exit is called.
            if (!mf.checkExit()) return;
        }
        for (int i=0;i<frames.size();i++) 
            ((MultiFrameAble)frames.elementAt(i)).exit();
        setVisible(false);
        if (sync==null) System.exit(0);
        else {
            synchronized (sync) {
                sync.notify();
            }
        }
    }
    
    /**
     * Moves entry to the front of the current view's list and drops any duplicates: [a,b,c] with b
     * becomes [b,a,c], and the list is then cut to maxEntries.
     */
    public void manageEntry(String entry) {
        Vector entries = ((MultiFrameAble)frames.elementAt(index)).getEntries();
        int i;
        for (i=entries.size()-1;i>=0;i--) {
            if (entries.elementAt(i).equals(entry)) entries.removeElementAt(i);
        }
        entries.insertElementAt(entry,0);
        if (entries.size()>maxEntries) entries.setSize(maxEntries);
        checkEntryMenu();
    }

    void updateMenues() {
        MenuAble mb = ((MultiFrameAble)frames.elementAt(index)).getMenu();
        // With more than one view, the switch submenu is rebuilt from scratch, with a check mark
        // on the current one; the last item field is 1 for it, 0 otherwise.
        if (frames.size()!=1) {
            for (int i=0;i<frames.size();i++) 
                mb.removeActionListener("multiFrameNr"+i,this);
            mb.removeAll("multiFrameMode");
            mb.selectItem("multiFrameMode");
            mb.setEnabled("multiFrameMode",true);
            for (int i=0;i<frames.size();i++) {
                mb.addItem(frames.elementAt(i)+","+"multiFrameNr"+i+
                    ",ctrl;alt;F,,"+(i==index?"1":"0"));
                mb.check("multiFrameNr"+i,i==index);
                mb.addActionListener("multiFrameNr"+i,this);
            }
        }
        else if (mb.exists("multiFrameMode")) mb.setEnabled("multiFrameMode",false);
        checkEntryMenu();
    }
    
    void checkEntryMenu() {
        MultiFrameAble mf = (MultiFrameAble) frames.elementAt(index);
        MenuAble mb = mf.getMenu();
        Vector entries;
        if ((entries = mf.getEntries())!=null) {
            // Removes the separator and the items added last time, using the stored count rather
            // than the list's current size.
            int count = ((Integer)entryC.elementAt(index)).intValue();
            if (count>0) {
                mb.remove(MF_ENTRY);
                for (int i=0;i<count;i++) {
                    mb.removeActionListener(MF_ENTRY+i,this);
                    mb.remove(MF_ENTRY+i);
                }
            }
            if (entries.size()>0) {
                mb.selectItem("multiFrameEntries");
                mb.addItem("---,"+MF_ENTRY);
                for (int i=0;i<entries.size();i++) {
                    // The first ten entries get prefixes "&0 " to "&9 "; later ones get none.
                    String prefix = i<10?"&"+i+" ":"";
                    mb.addItem(prefix+entries.elementAt(i)+","+MF_ENTRY+i);
                    mb.addActionListener(MF_ENTRY+i,this);
                }
                entryC.setElementAt(new Integer(entries.size()),index);
            }
        }
    }

    /**
     * Draws waitS centered in the area inside the insets, so it shows whenever the view has not
     * covered it yet; with width 600 and a text width of 60 it starts at x 270.
     */
    public void paint(Graphics g) {
        super.paint(g);
        FontMetrics fm = g.getFontMetrics();
        Insets i = this.getInsets();
        g.drawString(waitS, (getSize().width-fm.stringWidth(waitS))/2,
        i.top+(getSize().height-i.top-i.bottom-fm.getHeight())/2+
                fm.getAscent());
    }

    public void setFrame(int index) {
        MultiFrameAble frame = null;
        if (this.index!=-1) frame = (MultiFrameAble) frames.elementAt(
            this.index);
        // The old view's menu is detached before its component is removed.
        if (frame!=null&&frame.getMenu()!=null) 
            frame.getMenu().removeFromFrame(this);          
        this.removeAll();
        
        this.index = index;
        MultiFrameAble mf = (MultiFrameAble) frames.elementAt(index);
        add(mf.getComponent(),BorderLayout.CENTER);

        updateMenues();
        mf.updateTitle();
        if (mf.getMenu() != null) mf.getMenu().addToFrame(this);
        // Re-layout is forced only when the frame is already on screen.
        if (this.isShowing()) {
            this.invalidate();
            this.validate();
        }
    }
        
    /**
     * Blocks the calling thread until exit notifies on sync instead of calling System.exit.
     */
    void doIt() {
        sync = "sync";
        synchronized (sync) {
            try {
                sync.wait();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
}
