/*
 * Drives one shared Foldor editor through opening, editing, saving, compiling, running, asking for
 * settings and exporting to PDF. Test files go into a per-test temporary folder via write. console
 * reads the editor's console lines back as plain text, and waitConsole polls it because compile
 * and run output arrives later from other threads. answer clicks a MessageDlg from a background
 * thread, so it must be started before the call that shows the modal dialog. The System.out and
 * System.err captured when the class loads are put back after all tests.
 */
package auto.tools.foldor;

import static org.junit.Assert.*;

import auto.awt.ExtTextField;
import auto.awt.MessageDlg;
import auto.awt.teim.Line;
import auto.awt.teim.Text;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FoldorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Shared by every test, so properties and windows from one test remain for the next, and JUnit
     * fixes no order among them.
     */
    static Foldor foldor;
    /**
     * Captured at class load, before any Foldor exists, so restore can reinstate the streams as
     * they were at the start.
     */
    static PrintStream out = System.out, err = System.err;

    @BeforeClass
    public static void start() {
        // Deleting the stored properties makes getProperty ask again instead of reading an answer
        // kept from an earlier run.
        new File(Foldor.PROPERTIES).delete();
        foldor = new Foldor();
    }

    @AfterClass
    public static void restore() {
        System.setOut(out);
        System.setErr(err);
    }

    String write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        FileOutputStream fo = new FileOutputStream(f);
        // ISO-8859-1 writes each char below 256 as one byte, so ü and ß become single bytes that
        // the reopen test expects back unchanged.
        fo.write(text.getBytes("ISO-8859-1"));
        fo.close();
        return f.getPath();
    }

    static String console() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < foldor.teim.lines.size(); i++) {
            Line l = foldor.teim.getLine(i);
            // Every object in a line is cast to Text, so a line holding any other kind of object
            // would throw ClassCastException here.
            for (int j = 0; j < l.objects.size(); j++) sb.append(((Text) l.objects.elementAt(j)).text);
            sb.append("\n");
        }
        return sb.toString();
    }

    static boolean waitConsole(String s) throws Exception {
        // 600 tries of 100 ms give a limit of about 60 seconds; the final check returns true if
        // the text appeared, false after a timeout.
        for (int i = 0; i < 600 && console().indexOf(s) == -1; i++) Thread.sleep(100);
        return console().indexOf(s) != -1;
    }

    /** Answers the next MessageDlg from another thread, with text typed in its field. */
    static void answer(final String text, final String cmd) {
        new Thread() {
            public void run() {
                // 200 rounds of 50 ms: if no dialog shows within about 10 seconds, the thread ends
                // without answering.
                for (int i = 0; i < 200; i++) {
                    Window[] ws = Window.getWindows();
                    for (int j = 0; j < ws.length; j++) {
                        if (ws[j] instanceof MessageDlg && ws[j].isShowing()) {
                            // show() may not yet wait in its modal loop; a hide before that leaves it waiting
                            try { Thread.sleep(300); } catch (Exception e) { }
                            // With null text the field keeps whatever the dialog shows, and that
                            // value is what gets sent.
                            if (text != null) field(ws[j]).setText(text);
                            ((MessageDlg) ws[j]).actionPerformed(new ActionEvent(ws[j], 0, cmd));
                            return;
                        }
                    }
                    try { Thread.sleep(50); } catch (Exception e) { }
                }
            }
        }.start();
    }

    /**
     * Depth-first search that returns the first ExtTextField in the component tree, or null when
     * there is none.
     */
    static ExtTextField field(Component c) {
        if (c instanceof ExtTextField) return (ExtTextField) c;
        if (c instanceof Container)
            for (int i = 0; i < ((Container) c).getComponentCount(); i++) {
                ExtTextField f = field(((Container) c).getComponent(i));
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void editedDocumentIsSavedAndReopenedWithFoldsCursorAndUmlaut() throws Exception {
        String fn = write("u.t.txt", "<b>Gr\u00fc\u00dfe\neins\n</b>zwei\n");
        FoldWindow fw = foldor.open(fn);
        assertTrue(fw.w.isShowing());
        // Column 0, row 1 is the start of the eins line inside the fold, so typing x there makes
        // its title xeins and moves the cursor to column 1.
        fw.tf.edit.setCursor(0, 1);
        // The key press goes straight to the editor's listener, so no keyboard focus is needed.
        fw.tf.edit.keyPressed(new KeyEvent(fw.tf.teim, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_X, 'x'));
        assertTrue(fw.tf.edit.wasChange);
        assertTrue(fw.wh.isShowing());
        foldor.save(fw);
        assertFalse(fw.tf.edit.wasChange);
        FoldWindow fw2 = foldor.open(fn);
        assertEquals("Gr\u00fc\u00dfe", fw2.tf.fold.at(0).title);
        assertEquals("xeins", fw2.tf.fold.at(0).at(0).title);
        // The test expects the open state of the fold and the cursor position to survive saving
        // and reopening.
        assertTrue(fw2.tf.fold.at(0).open);
        assertEquals(1, fw2.tf.edit.xC);
        assertEquals(1, fw2.tf.edit.yC);
    }

    @Test
    public void javaFileIsCompiledAndRunWithItsOutputInTheConsole() throws Exception {
        // The program prints PATH, so matching it against the test's own PATH shows that the child
        // process got the same environment.
        String fn = write("Hello.java", "public class Hello {\n  public static void main(String[] a) {\n    System.out.println(\"hello from Hello \" + System.getenv(\"PATH\"));\n  }\n}\n");
        FoldWindow fw = foldor.open(fn);
        foldor.exec(fw, false);
        // exec with false compiles; the console line reports the javac exit code, 0 on success.
        assertTrue(waitConsole("javac " + fn + " ended (0)."));
        assertTrue(new File(tmp.getRoot(), "Hello.class").exists());
        // runPath is the root that is stripped from the file path to form the class name, here
        // leaving plain Hello.
        foldor.properties.put("javaEnv.runPath", tmp.getRoot().getPath() + "/");
        foldor.exec(fw, true);
        assertTrue(waitConsole("hello from Hello " + System.getenv("PATH")));
        FoldWindow fw2 = foldor.open(write("a.t.txt", "x\n"));
        // A .t.txt file has no compiler, so exec only reports that instead of starting a process.
        foldor.exec(fw2, false);
        assertTrue(waitConsole("compile not available for " + fw2.tf.fn));
    }

    @Test
    public void runCommandStripsARootWithCapitals() {
        foldor.properties.put("javaEnv.runPath", "/Q/Root/");
        assertEquals("java auto.X", new auto.awt.teimfold.TfJavaEnv().runCmd("/Q/Root/auto/X.java")[0]);
    }

    @Test
    public void missingFileGivesAnEmptyDocumentUnderItsName() throws Exception {
        String fn = new File(tmp.getRoot(), "nothere.java").getPath();
        FoldWindow fw = foldor.open(fn);
        assertEquals(fn, fw.tf.fn);
        // A missing file is expected to give one top-level fold with an empty title.
        assertEquals(1, fw.tf.fold.fCount());
        assertEquals("", fw.tf.fold.at(0).title);
        foldor.save(fw);
        assertTrue(new File(fn).exists());
    }

    @Test
    public void propertyIsAskedOnceAndKeptAndCancelGivesNull() throws Exception {
        // Started first because the property dialog is modal and blocks this thread until it is
        // answered.
        answer("/my/root/", "yes");
        assertEquals("/my/root/", foldor.getProperty("test.key", "a root", "d:/q/"));
        // No answer thread is running now, so the second call must return the kept value without
        // showing a dialog.
        assertEquals("/my/root/", foldor.getProperty("test.key", "a root", "d:/q/"));
        // Reading the properties file directly shows the answer was written to disk, not only kept
        // in memory.
        java.util.Properties p = new java.util.Properties();
        FileInputStream fi = new FileInputStream(Foldor.PROPERTIES);
        p.load(fi);
        fi.close();
        assertEquals("/my/root/", p.getProperty("test.key"));
        // no cancels the dialog; getProperty then returns null and stores nothing under the key.
        answer(null, "no");
        assertNull(foldor.getProperty("test.other", "other", "x"));
        assertNull(foldor.properties.getProperty("test.other"));
    }

    @Test
    public void currentWindowIsExportedToPdf() throws Exception {
        FoldWindow fw = foldor.open(write("e.t.txt", "first line\n<b>a fold\ninside\n</b>"));
        // Deleted first so a PDF left by an earlier run cannot satisfy the checks; the export is
        // expected to cover the window just opened.
        new File("ITexter.pdf").delete();
        ITexter.export(foldor);
        PdfReader r = new PdfReader("ITexter.pdf");
        String text = new PdfTextExtractor(r).getTextFromPage(1);
        assertTrue(text, text.indexOf("first line") != -1);
        assertTrue(text, text.indexOf("inside") != -1);
    }
}
