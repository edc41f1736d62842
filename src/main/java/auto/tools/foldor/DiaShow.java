/*
 * Shows random JPEG pictures in an undecorated window at the top-right edge of the screen,
 * changing them every 20 seconds. The constructor collects all .jpg paths below a directory into
 * fnoV, moves up to ten of them at random into fnV, and starts a thread whose loop calls nextPic.
 * nextPic scales one fnV entry through the image pool and resizes the window to the picture. The
 * mouse handlers share fnV, index, img, pause and skipRun with that thread: buttons appear only
 * while the mouse is inside, and Next, Remove and Hide set skipRun so that the next timed change
 * is skipped once.
 */
package auto.tools.foldor;

import auto.awt.ImagePool;
import auto.awt.Utils;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Vector;

/**
 * Shows random pictures from a given directory and its subdirectories.
 */
public final class DiaShow extends Canvas implements Runnable,
        MouseListener, MouseMotionListener, WindowListener {
    /**
     * Delivers the scaled pictures; Remove calls flushScaledImage on it for the file it drops.
     */
    ImagePool imgPool;
    /**
     * Bounds passed to the pool for scaling; the window itself takes the size of the image that
     * comes back.
     */
    int w = 400, h = 400;
    /**
     * fnoV holds paths not yet in rotation and fnV the paths pictures are picked from; newFn moves
     * one path at a time from the first to the second.
     */
    Vector fnV = new Vector(), fnoV = new Vector();
    Dimension screen;
    Image img = null;
    int index = -1; // current fnV-index
    boolean isIcon = false, mouseIn = false;
    But nextB = new But(10, 10, 40, 20, "Next"),
        pauseB = new But(55, 10, 40, 20, "Pause"),
        removeB = new But(100, 10, 50, 20, "Remove"),
        hideB = new But(10, 35, 50, 20, "Hide");
    But[] buts = {nextB, pauseB, removeB, hideB};
    /**
     * skipRun is set by button actions and cleared by run after it wakes, so a manual change is
     * followed by at least one full 20-second sleep before the next timed change.
     */
    boolean pause = false, skipRun = false;
    Window win;

    /**
     * @param goDir directory of pictures (look for subdirectories)
     * @param frame main frame (is used for windowEvents)
     */
    public DiaShow(String goDir, ImagePool imgPool, Frame frame) {
        // A Window needs an owner Frame, so a new, never-shown one is used; the frame parameter
        // only supplies window events.
        win = new Window(new Frame());
        screen = Toolkit.getDefaultToolkit().getScreenSize();
        win.setLayout(null);
        win.add(this, "Center");
        if (frame != null)
            frame.addWindowListener(this);
        setBackground(Color.gray);
        setFont(new Font("Dialog", Font.PLAIN, 10));
        // Starts as a 1x1 window in the top-right corner, kept behind other windows until nextPic
        // sizes it to a picture.
        win.setBounds(screen.width - 1, 0, 1, 1);
        setBounds(0, 0, 1, 1);
        win.show();
        win.toBack();
        addMouseListener(this);
        addMouseMotionListener(this);
        this.imgPool = imgPool;
        if (this.imgPool == null)
            this.imgPool = new ImagePool(this);
        loadFns(goDir);
        // Puts up to ten random paths into rotation, or fewer if fnoV runs out.
        for (int i = 0; i < 10; i++)
            newFn();
        new Thread(this).start();
    }

    /**
     * SubRoutine for constructor only.
     */
    void loadFns(String goDir) {
            String[] fn = (new File(goDir)).list();
            // Subdirectories are searched recursively, and their paths are built with a slash
            // separator.
            for (int i = 0; i < fn.length; i++) {
                String fnn = goDir + "/" + fn[i];
                if (new File(fnn).isDirectory()) {
                    loadFns(fnn);
                    continue;
                }
                // The extension is matched case-insensitively, so .JPG counts too; all other files
                // are ignored.
                if (fnn.toLowerCase().endsWith(".jpg"))
                    fnoV.addElement(fnn);
            }
    }

    /**
     * Moves a random filename from fnoV to fnV (nothing happens if fnoV is empty).
     */
    void newFn() {
        if (fnoV.size() == 0)
            return;
        // Math.random is below 1, so i lies in 0..size-1; with 4 names, a value of 0.9 gives 3.
        int i = (int) (fnoV.size() * Math.random());
        fnV.addElement(fnoV.elementAt(i));
        fnoV.removeElementAt(i);
    }

    // +++mouseListener-part follows:
    public void mousePressed(MouseEvent e) {
        if (removeB.over & img != null) { // a picture is shown, so index is its entry
            skipRun = true;
            this.img = null;
            String fn = (String) fnV.elementAt(index);
            fnV.removeElementAt(index);
            // The dropped file's scaled image is flushed, and a replacement from fnoV keeps the
            // rotation at the same size before another picture is shown.
            imgPool.flushScaledImage(fn, w, h);
            newFn();
            nextPic();
        }
        if (nextB.over) {
            skipRun = true;
            nextPic();
        }
        if (hideB.over) {
            skipRun = true;
            win.setVisible(false);
        }
        if (pauseB.over) {
            pause = !pause;
            pauseB.s = pause ? "Run" : "Pause";
        }
        repaint();
    }

    public void mouseReleased(MouseEvent e) { }

    public void mouseMoved(MouseEvent e) {
        Point p = e.getPoint();
        for (int i = buts.length - 1; i >= 0; i--) {
            But b = buts[i];
            boolean b2 = b.r.contains(p.x, p.y);
            // The XOR is true only when the hover state changed, so a repaint happens just on
            // entering or leaving a button.
            if (!(b.over ^ b2))
                continue;
            b.over = b2;
            repaint();
        }
    }

    public void mouseDragged(MouseEvent e) { }

    public void mouseClicked(MouseEvent e) { }

    public void mouseEntered(MouseEvent e) {
        mouseIn = true;
        repaint();
    }

    public void mouseExited(MouseEvent e) {
        mouseIn = false;
        repaint();
    }
    // ---mouseListener-part ended.

    public void windowOpened(WindowEvent e) { }
    public void windowClosing(WindowEvent e) { }
    public void windowClosed(WindowEvent e) { }
    public void windowActivated(WindowEvent e) { }
    public void windowDeactivated(WindowEvent e) { }
    /**
     * Iconifying the main frame hides the show, and isIcon also stops nextPic from making it
     * visible again.
     */
    public void windowIconified(WindowEvent e) {
        isIcon = true;
        setVis(false);
    }
    public void windowDeiconified(WindowEvent e) {
        isIcon = false;
        setVis(true);
    }


    // +++runnable-part follows:
    public void run() {
        while (true) {
            // Both flags are read on every cycle, so Pause stops the timed changes but the loop
            // keeps sleeping.
            if (!pause & !skipRun)
                nextPic();
            skipRun = false;
            try { Thread.sleep(20000); } catch (Exception e) { }
        }
    }

    /**
     * Set visible and move window to back.
     */
    void setVis(boolean v) {
        win.setVisible(v);
        if (v)
            win.toBack();
    }

    /**
     * Load a random picture from fnV.
     * @return true=image found (and treated);
     * false=not found (and removed from fnV)
     */
    boolean nextPic() {
        if (fnV.size() == 0)
            return false;
        index = (int) (fnV.size() * Math.random());
        String fn = (String) fnV.elementAt(index);
        img = imgPool.getScaledImg(fn, this, w, h);
        // A path the pool cannot load is dropped from rotation and replaced from fnoV; the timed
        // loop simply tries again after its next sleep.
        if (img == null) {
            System.err.println("DiaShow.run: couldnt load " + fn);
            fnV.removeElementAt(index);
            newFn();
            return false;
        }
        if (!isIcon)
            if (!win.isVisible())
                setVis(true);
        // These locals shadow the scaling bounds and hold the actual picture size: a 600x400
        // picture on a 1920-wide screen puts the window at x=1320, width 600.
        int w = img.getWidth(this), h = img.getHeight(this);
        win.setBounds(screen.width - w, 0, w, h);
        setBounds(0, 0, w, h);
        repaint();
        return true;
    }
    // ---runnable-part ended.

    public void update(Graphics g) {
        // Painting without the default background clear draws the new picture straight over the
        // old one.
        paint(g);
    }

    public void paint(Graphics g) {
        if (img != null)
            g.drawImage(img, 0, 0, this);
        // Buttons are drawn only while the mouse is inside the canvas.
        if (!mouseIn)
            return;
        for (int i = buts.length - 1; i >= 0; i--) {
            buts[i].draw(g);
        }
    }

    /**
     * @param g graphics context
     */
    void drawBut(Graphics g, int x, int y, int w, int h,
                 String name, Color highlightCol) {
        // Draws the same framed, shadowed label as But.draw, but takes position, size, name and
        // highlight colour as arguments.
        FontMetrics fm = g.getFontMetrics();
        g.setColor(Color.black);
        g.drawRect(x, y, w, h);
        g.drawRect(x + 2, y + 2, w - 4, h - 4);
        int yy = fm.getAscent() - 2;
        g.drawString(name, x + 3, y + yy + 3);
        g.drawString(name, x + 3, y + yy + 4);
        g.drawString(name, x + 4, y + yy + 3);
        g.drawString(name, x + 5, y + yy + 5);
        g.drawString(name, x + 4, y + yy + 5);
        g.drawString(name, x + 5, y + yy + 4);
        g.setColor(highlightCol);
        g.drawRect(x + 1, y + 1, w - 2, h - 2);
        g.drawString(name, x + 4, y + yy + 4);
    }

    public static void main(String[] args) {
        // Iconifying and restoring this frame hides and shows the picture window.
        Frame f = Utils.mainFrame("DiaShow",
            new Label("Close window to close show."),
            200, 55);
        DiaShow d = new DiaShow("d:/grafik/ref",
            null, f);
        d.w = 1000;
        d.h = 700;
    }

}
