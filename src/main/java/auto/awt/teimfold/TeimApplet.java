/*
 * Shows an introductory page with three underlined links in a scrollable Teim. Clicking a link
 * loads a file into a TeimFold editor that draws into the same Teim, and ESC in the editor brings
 * the page back through run. As an applet it loads files from the code base URL; when started from
 * main it reads a local directory. Mouse events reach this class once initText sets t.tma.
 */
package auto.awt.teimfold;

import auto.awt.ExtScrollPane;
import auto.awt.Utils;
import auto.awt.teim.Line;
import auto.awt.teim.Obj;
import auto.awt.teim.Rect;
import auto.awt.teim.Teim;
import auto.awt.teim.TeimMouseAble;
import auto.awt.teim.TeimUtils;
import auto.awt.teim.Text;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class TeimApplet extends Applet implements TeimMouseAble, Runnable {
    /**
     * The three link texts; the mouse handlers recognise a link by comparing object identity with
     * these.
     */
    Text tJ, tL, tT;
    Cursor 
        cDefault = new Cursor(Cursor.DEFAULT_CURSOR), 
        cHand = new Cursor(Cursor.HAND_CURSOR); 
    Teim t;
    ExtScrollPane esp;
    boolean isApplet = true;
    TeimFold tf;

    void initText() {
        // Clearing first makes a return from the editor rebuild the page rather than append a
        // second copy.
        t.clear();
        esp.setBackground(t.getCol(220,220,210));
        
        Font f = t.getFon("Sansserif", Font.PLAIN, 12), 
            fH = t.getFon("Sansserif", Font.BOLD, 12);

        TeimUtils.appendText("This Applet demonstrates the Editing using the upcoming\nfolding editor ", t, esp, Color.black, f, 0);
        TeimUtils.appendText("Foldor", t, esp, Color.black, t.getFon("Sansserif", Font.BOLD, 12), 0);
        TeimUtils.appendText(". To open and close Folders click the\nicons  ", t, esp, Color.black, f, 0);
        TeimUtils.appendImg("auto/awt/teimfold/plus.gif", t, esp, 9,9,5);
        TeimUtils.appendText(" and ", t, esp, Color.black, f, 0);
        TeimUtils.appendImg("auto/awt/teimfold/minus.gif", t, esp, 9,9,5);
        TeimUtils.appendText(", or press ", t, esp, Color.black, f, 0);
        TeimUtils.appendText("ctrl +/-", t, esp, t.getCol(0,0,150), fH, 0);
        TeimUtils.appendText(" on the keyboard. To start\nediting, click the following links. To return to this text,\npress ",t, esp, Color.black, f, 0);
        TeimUtils.appendText("ESC", t, esp, t.getCol(0,0,150), fH, 0);
        
        TeimUtils.appendText(".\n\n    ", t, esp, Color.black, f, 0);
        // Each underline is a 1-pixel Rect added to the link's line and placed from the Text's
        // position and size after it was appended.
        tJ = TeimUtils.appendText("A java file.", t, esp, t.getCol(0,150,0), f, 0);
        ((Line)t.lines.lastElement()).objects.addElement(
            new Rect(t.getCol(100,200,100), tJ.x, tJ.y+tJ.h-2, tJ.w, 1)
        );
        TeimUtils.appendText("\n    ", t, esp, Color.black, f, 0);
        tL = TeimUtils.appendText("A lisp-like script.", t, esp, t.getCol(0,150,0), f, 0);
        ((Line)t.lines.lastElement()).objects.addElement(
            new Rect(t.getCol(100,200,100), tL.x, tL.y+tL.h-2, tL.w, 1)
        );
        TeimUtils.appendText("\n    ", t, esp, Color.black, f, 0);
        tT = TeimUtils.appendText("Structured ordinary text.", t, esp, t.getCol(0,150,0), f, 0);
        ((Line)t.lines.lastElement()).objects.addElement(
            new Rect(t.getCol(100,200,100), tT.x, tT.y+tT.h-1, tT.w, 1)
        );
        TeimUtils.appendText("\n\nBy the way, you are using Java Version "+System.getProperty("java.version")+" from\n"+System.getProperty("java.vendor") + " :).", t, esp, Color.black, f, 0);
        t.tma = this;
    }

    public void init() {
        esp = new ExtScrollPane();
        // t must exist before initText fills it.
        esp.addElement(t = new Teim());
        initText();
        setLayout(new BorderLayout());
        add(esp, "Center");
    }

    /**
     * Stops the editor and restart with the initial text
     */
    public void run() {
        // Called through escRunner, which is set only after tf is created, so tf is not null here.
        tf.stop();
        initText();
    }

    /**
     * open a script-text
     */
    InputStream load(String s) {
        try {
            InputStream in;
            // getCodeBase needs a running applet, so main clears isApplet.
            if(isApplet) in = new URL(getCodeBase(), s).openStream();
            else in = new FileInputStream("d:/web/puretec/java/teimfold/" + s);
            return in;
        } catch(Exception e) {
            TeimUtils.appendText(e.toString(), t, esp, Color.red, t.getFon("Sansserif", Font.PLAIN, 15), 0);
        }
        // Returned after an error, which is also shown in red in t.
        return null;
    }

    public void mousePressed(Obj w, int x, int y) {
        // Clicks on anything other than the three links are ignored.
        if(!((w==tJ)|(w==tL)|(w==tT))) return;
        // Maps each link to its file, e.g. tL opens default.m.txt.
        String s = w==tJ ? "Main.java" : w==tL ? "default.m.txt" : "text.txt";

        // Starts with an empty document; if opening failed, the red message is shown below it.
        tf = new TeimFold(t, esp, null, true);
        InputStream in = load(s);
        if(in != null) tf.loadFile(s, in);
        tf.start();
        // ESC then calls run, which stops this editor and rebuilds the page.
        tf.edit.escRunner = this;
    }

    public void selectPos(int lnNr, int x, int y) {
    }

    public void mouseMoved(Obj w, int x, int y) {
        // Hand cursor over any of the three links, the default cursor elsewhere.
        if(((w==tJ)|(w==tL)|(w==tT))) t.setCursor(cHand);
        else t.setCursor(cDefault);
    }

    public void start() {
    }
    
    public static void main(String[] argv) {
        TeimApplet a = new TeimApplet();
        // Makes load read local files instead of using the code base.
        a.isApplet = false;
        Utils.appletFrame(a);
    }
}
