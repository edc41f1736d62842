package auto.tools.foldor;

import auto.awt.ExtScrollPane;
import auto.awt.MessageDlg;
import auto.awt.Utils;
import auto.awt.WindowHeader;
import auto.awt.teim.Teim;
import auto.awt.teim.TeimUtils;
import auto.awt.teimfold.TeimFold;
import auto.util.io.exec.ExecAble;
import auto.util.io.exec.ExecuteThread;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Properties;

/**
 * The folding editor: an output console and one fold window for each document.
 */
public final class Foldor implements ExecAble {
    public static Foldor instance;
    static final String PROPERTIES = "foldor.properties";
    Teim teim; // console
    ExtScrollPane esp;
    Frame frame;
    public TeimFold curTf; // TeimFold of the window that has the focus
    Properties properties = new Properties();
    int windows = 0;

    Foldor() {
        // Set first, so code reached from the rest of the constructor can already use instance.
        instance = this;
        // A missing or unreadable properties file leaves the settings empty; getProperty asks for
        // them later.
        try {
            FileInputStream fi = new FileInputStream(PROPERTIES);
            properties.load(fi);
            fi.close();
        } catch (Exception e) { }
        teim = new Teim();
        esp = TeimUtils.showWindow(teim, "Foldor");
        frame = Utils.getParentFrame(esp);
        // From here on System.out and System.err go to the console in yellow and red, flushed
        // after each line.
        System.setOut(new PrintStream(new FoldorOutputStream(this, Color.yellow), true));
        System.setErr(new PrintStream(new FoldorOutputStream(this, Color.red), true));
    }

    /** Appends a line to the console. */
    public void out(String s, Color c) {
        TeimUtils.appendTextAsync(s + "\n", teim, esp, c, null);
    }

    /**
     * Nothing is kept; the process is only reported when it ends.
     */
    public void setProcess(Process process) {
    }

    public void resetProcess(Process process, String cmd) {
        out(cmd + " ended (" + process.exitValue() + ").", Color.white);
    }

    /**
     * Opens a fold window for the file, or for a new document when fn is null.
     */
    FoldWindow open(String fn) {
        final FoldWindow fw = new FoldWindow();
        fw.w = new Window(frame);
        Teim t = new Teim();
        ExtScrollPane sp = t.withScrollPane();
        fw.w.add(sp);
        // Each window opens 30 pixels lower and further right than the last; windows never goes
        // down, e.g. the third opens at 180, 200.
        fw.w.setBounds(120 + windows * 30, 140 + windows * 30, 640, 480);
        windows++;
        fw.wh = new WindowHeader(fw.w, frame);
        fw.w.show();
        fw.wh.show();
        fw.tf = new TeimFold(t, sp, fn, true);
        // Called by the editor when its status changes, so the header stays current.
        fw.tf.edit.statusRunnable = new Runnable() {
            public void run() {
                header(fw);
            }
        };
        header(fw);
        t.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                key(fw, e);
            }
        });
        t.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                curTf = fw.tf;
            }
        });
        // The new window counts as focused before any focus event arrives, so Ctrl+O already uses
        // its file ending.
        curTf = fw.tf;
        fw.tf.start();
        return fw;
    }

    /** Shows file name, unsaved mark and fold path in the header. */
    void header(FoldWindow fw) {
        fw.wh.setText((fw.tf.fn == null ? "new" : fw.tf.fn) + (fw.tf.edit.wasChange ? " *" : "")
            + (fw.tf.edit.foldPath.length() > 0 ? " : " + fw.tf.edit.foldPath : ""));
    }

    void key(FoldWindow fw, KeyEvent e) {
        int k = e.getKeyCode();
        if (e.isControlDown()) {
            if (k == KeyEvent.VK_O) {
                // Offers files with the ending of the focused document, which need not be fw's.
                String fn = Utils.loadDlg(frame, "Open", "*." + curTf.lastEnding);
                if (fn != null) open(fn);
            }
            if (k == KeyEvent.VK_N) open(null);
            if (k == KeyEvent.VK_S) save(fw);
            if (k == KeyEvent.VK_P) ITexter.export(this);
        }
        // F9 compiles and F5 runs, with or without Ctrl.
        if (k == KeyEvent.VK_F9) exec(fw, false);
        if (k == KeyEvent.VK_F5) exec(fw, true);
    }

    /** Saves to tf.fn, asking for a name when there is none. */
    void save(FoldWindow fw) {
        TeimFold tf = fw.tf;
        // Cancel in the dialog leaves the document unnamed and unsaved.
        if (tf.fn == null) {
            String fn = Utils.saveDlg(frame, "Save", "*." + tf.lastEnding);
            if (fn == null) return;
            tf.setFn(fn);
        }
        try {
            // the loaders take each byte as one char
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(tf.fn), "ISO-8859-1"));
            tf.edit.save(tf.fn, pw);
            pw.close();
            // PrintWriter swallows write errors, so checkError after close is the only sign of a
            // failed write.
            if (pw.checkError()) throw new IOException(tf.fn + " not written");
            out(tf.fn + " saved.", Color.white);
        } catch (Exception e) {
            // After the constructor, System.err prints in red on the console.
            System.err.println(e);
        }
        // The header is updated even after a failure, so the unsaved mark matches the editor.
        header(fw);
    }

    /** Compiles or runs the file of the window with the commands of its kind. */
    void exec(FoldWindow fw, boolean run) {
        String fn = fw.tf.fn;
        // An unsaved document has no file to pass; a null from env is reported the same way.
        String[] cmd = fn == null ? null : run ? fw.tf.env.runCmd(fn) : fw.tf.env.compileCmd(fn);
        if (cmd == null) {
            out((run ? "run" : "compile") + " not available for " + (fn == null ? "an unsaved document" : fn), Color.red);
            return;
        }
        // Only the first two entries of cmd are used.
        new ExecuteThread(this, cmd[0], cmd[1], true).start();
    }

    /**
     * Returns the setting kept in foldor.properties; when there is none, asks for it and keeps
     * the answer. Null on Cancel.
     */
    public String getProperty(String key, String description, String def) {
        String s = properties.getProperty(key);
        // A stored value is returned without asking, even an empty one.
        if (s != null) return s;
        s = MessageDlg.stringDlg(frame, "Foldor", description, def, "&Ok", "&Cancel");
        // Cancel stores nothing, so the same question comes again next time.
        if (s == null) return null;
        // The whole set is written back after each new answer.
        properties.put(key, s);
        try {
            FileOutputStream fo = new FileOutputStream(PROPERTIES);
            properties.store(fo, "Foldor");
            fo.close();
        } catch (Exception e) {
            System.err.println(e);
        }
        return s;
    }

    public static void main(final String[] args) {
        final Foldor foldor = new Foldor();
        // built on the event thread, where painting a formula renders its window again
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // With no arguments one new document opens; otherwise one window per file name.
                if (args.length == 0) foldor.open(null);
                for (int i = 0; i < args.length; i++) foldor.open(args[i]);
            }
        });
    }
}
