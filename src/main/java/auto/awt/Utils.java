/*
 * Static helpers for the AWT code: layout and frame builders, drawing routines (3D borders, dotted
 * lines, a random fractal gradient, selection handles), string and colour conversion, path
 * conversion between absolute and user.dir-relative forms, file dialogs, reflection calls and
 * dead-key handling for key events. Three static fields carry state between calls: lastAp holds a
 * pending dead key between checkApostroph calls, oldPath holds the last dialog directory shared by
 * loadDlg and saveDlg, and staticFrame is a lazily created fallback owner used by getParentFrame
 * and msg. The platform flags are read from system properties once, when the class loads.
 */
package auto.awt;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public final class Utils {
    /**
     * The default toolkit.
     */
    static Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
    /**
     * Palette for calcDEMColor, which maps the values 1 through 8 onto these eight constants in
     * order.
     */
    final static Color BLACK = new Color(0, 0, 0);
    final static Color RED = new Color(200, 50, 50);
    final static Color GREEN = new Color(50, 200, 50);
    final static Color YELLOW = new Color(200, 200, 50);
    final static Color BLUE = new Color(50, 50, 200);
    final static Color CYAN = new Color(50, 200, 200);
    final static Color MAGENTA = new Color(200, 50, 200);
    final static Color GRAY = new Color(192, 192, 192);

    /**
     * Brings the window to front and focuses the component after the given
     * delay in milliseconds.
     */
    public static final void checkFocus(final Window win, final Component com, final int t) {
        // The sleep runs on a new thread, so the caller returns at once. If the sleep is
        // interrupted, the exception is swallowed and focus is still requested early.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(t);
                } catch (Exception e) {
                }
                // win may be null to skip raising the window, but com must be non-null or run
                // throws.
                if (win != null)
                    win.toFront();
                com.requestFocus();
            }


            public String toString() {
                return "Utils.checkFocus";
            }
        }.start();
    }

    public static final ExtScrollPane withScrollPane(Component pan) {
        ExtScrollPane spane = new ExtScrollPane();
        spane.addElement(pan);
        return spane;
    }

    /**
     * The North region gives com its preferred height at full width instead of stretching it to
     * fill the panel.
     */
    public static final Panel panelNorth(Component com) {
        Panel pan = new Panel();
        pan.setLayout(new BorderLayout());
        pan.add("North", com);
        return pan;
    }

    /**
     * Each vowel table holds six codes: entries 0 to 2 are used without Shift and entries 3 to 5
     * with Shift, picked by the pending dead-key index lastAp (0 to 2).
     */
    static final int[] apostA = {224, 225, 226, 192, 193, 194};

    static final int[] apostE = {232, 233, 234, 200, 201, 202};

    static final int[] apostU = {249, 250, 251, 217, 218, 219};

    static final int[] apostO = {242, 243, 244, 210, 211, 212};

    static final int[] apostI = {236, 237, 238, 204, 205, 206};

    /**
     * Three (key code, key char) pairs, one per dead key; pair i sits at indices 2i and 2i+1.
     * Pairs 0 and 2 share the same key code, so only the char tells them apart.
     */
    static final int[] apost = {93, '`', 93, 180, 92, 94};

    /**
     * Returns true only on Linux, only for events whose key code is VK_UNDEFINED, and only when
     * the key char appears in linuxUml.
     */
    public static final boolean checkLinuxUml(KeyEvent ke) {
        if (!isLinux)
            return false;

        if (ke.getKeyCode() != KeyEvent.VK_UNDEFINED)
            return false;

        boolean ret = false;
        // The loop does not stop at the first hit; any match sets ret.
        for (int i = 0; i < linuxUml.length; i++) {
            if (ke.getKeyChar() == linuxUml[i])
                ret = true;
        }

        return ret;
    }

    static final int[] linuxUml = {246, 214, 228, 196, 252, 220, 223};

    /**
     * Intercepts dead keys from linux. Returns null if the key is handled.
     */
    static int lastAp = -1;

    /**
     * Works in two stages, using the static lastAp (-1 means no pending dead key). On the first
     * key, a dead key is remembered and the event is swallowed by returning null. The next key is
     * rewritten into the combined character and returned.
     */
    public static final KeyEvent checkApostroph(KeyEvent ke) {
        if (lastAp != -1) {
            // next key
            switch (ke.getKeyCode()) {
                // A lone Shift press keeps the dead key pending, so a shifted vowel can still
                // follow.
                case KeyEvent.VK_SHIFT:
                    return null;
                case KeyEvent.VK_A:
                    // Example: lastAp 1 with Shift held and VK_A gives index 1+3, so apostA[4]
                    // becomes the key char.
                    ke.setKeyChar((char) apostA[lastAp + (ke.isShiftDown() ? 3 : 0)]);
                    break;
                case KeyEvent.VK_E:
                    ke.setKeyChar((char) apostE[lastAp + (ke.isShiftDown() ? 3 : 0)]);
                    break;
                case KeyEvent.VK_I:
                    ke.setKeyChar((char) apostI[lastAp + (ke.isShiftDown() ? 3 : 0)]);
                    break;
                case KeyEvent.VK_O:
                    ke.setKeyChar((char) apostO[lastAp + (ke.isShiftDown() ? 3 : 0)]);
                    break;
                case KeyEvent.VK_U:
                    ke.setKeyChar((char) apostU[lastAp + (ke.isShiftDown() ? 3 : 0)]);
                    break;
                default:
                    // For any non-vowel, the event is overwritten with the pending dead key's own
                    // code and char. That key is delivered in place of the one actually pressed.
                    ke.setKeyCode(apost[lastAp * 2]);
                    ke.setKeyChar((char) apost[lastAp * 2 + 1]);
            }
            // Clearing lastAp here means each dead key combines with exactly one following
            // non-Shift key.
            lastAp = -1;
            return ke;
        }

        // first key
        int vkCode = ke.getKeyCode();
        char vkChar = ke.getKeyChar();

        // Both code and char must match a pair. If several pairs matched, the last one would win.
        for (int i = 0; i < 3; i++) {
            if ((vkCode == (apost[i * 2])) & (vkChar == (apost[i * 2 + 1])))
                lastAp = i;
        }
        if (lastAp != -1)
            return null;

        // normal operation
        return ke;
    }

    /**
     * Splits a String into its tokens.
     *
     * @param s The String to split.
     * @param token The delimiter characters.
     * @return The tokens.
     */
    public static final String[] getTokens(String s, String token) {
        // countTokens sizes the array before the tokens are taken. Runs of delimiters yield no
        // empty tokens, so getTokens("a,,b", ",") gives {"a", "b"}, and an empty s gives an empty
        // array.
        StringTokenizer st = new StringTokenizer(s, token);
        String res[] = new String[st.countTokens()];
        for (int i = 0; i < res.length; i++)
            res[i] = st.nextToken();
        return res;
    }

    /**
     * Recursive midpoint subdivision. The four corner values are given in the order top-left,
     * bottom-left, bottom-right, top-right, and each level splits the rectangle into four
     * quadrants down to depth 5, giving 4^5 = 1024 leaf rectangles.
     */
    private static final void drawFract(Graphics g, int x, int y, int wi,
                                        int he, int col1, int col2, int col3, int col4, Color[] col, int deep) {
        // The centre value is the corner average plus noise uniformly spread over about plus or
        // minus half of (col3 - col1). For the first call with -50 and 50, the noise spans roughly
        // -50 to +50.
        int cntr = (col1 + col2 + col3 + col4) / 4 + (int) (Math.random() * (col3 - col1) - (col3 - col1) / 2);
        // At a leaf the value is halved and shifted by 50 to index the 100-entry gradient. For
        // example, cntr -50 picks col[25] and cntr 0 picks col[50].
        if (deep == 5) {

            g.setColor(col[50 + cntr / 2]);
            g.fillRect(x, y, wi, he);
            return;
        }
        // Using mx - x and mex - mx as widths gives odd sizes their extra pixel on the right or
        // bottom half, so the quadrants tile with no gaps.
        int mx = wi / 2 + x;
        int mex = x + wi;
        int my = he / 2 + y;
        int mey = y + he;

        int cl12 = (col1 + col4) / 2;
        int cl13 = (col1 + col2) / 2;
        int cl24 = (col2 + col3) / 2;
        int cl34 = (col3 + col4) / 2;
        // The quadrants are visited top-left, bottom-left, bottom-right, top-right. Each receives
        // its own corner, the two shared edge midpoints and the centre, so neighbouring quadrants
        // agree on their shared edges.
        drawFract(g, x, y, mx - x, my - y, col1, cl13, cntr, cl12, col,
                deep + 1);
        drawFract(g, x, my, mx - x, mey - my, cl13, col2, cl24, cntr, col,
                deep + 1);
        drawFract(g, mx, my, mex - mx, mey - my, cntr, cl24, col3, cl34, col,
                deep + 1);
        drawFract(g, mx, y, mex - mx, my - y, cl12, cntr, cl34, col4, col,
                deep + 1);
    }

    /**
     * Fills the bounds with a random fractal using a gradient over the three
     * colors.
     */
    public static final void drawFractal(Graphics gr, Rectangle bnds,
                                         Color col2, Color col3, Color col4) {
        // Builds a 100-step gradient: indices 0 to 49 blend col2 into col3 and indices 50 to 99
        // blend col3 into col4. For example, i = 25 with hi = 50 gives half of each of col2 and
        // col3.
        Color[] cols = new Color[100];
        int hi = cols.length / 2;
        for (int i = 0; i < hi; i++) {
            cols[i] = new Color(col2.getRed() * (hi - i) / hi + col3.getRed()
                    * i / hi, col2.getGreen() * (hi - i) / hi + col3.getGreen()
                    * i / hi, col2.getBlue() * (hi - i) / hi + col3.getBlue()
                    * i / hi);
        }
        for (int i = hi; i < cols.length; i++) {
            cols[i] = new Color(col3.getRed() * (hi + hi - i) / hi
                    + col4.getRed() * (i - hi) / hi, col3.getGreen()
                    * (hi + hi - i) / hi + col4.getGreen() * (i - hi) / hi,
                    col3.getBlue() * (hi + hi - i) / hi + col4.getBlue()
                            * (i - hi) / hi);
        }

        // The starting corners -50, 0, 50, 0 make the top-left tend toward col2, the bottom-right
        // toward col4 and the other two corners toward col3.
        drawFract(gr, bnds.x, bnds.y, bnds.width, bnds.height, -50, 0, 50, 0,
                cols, 0);
    }

    /**
     * Returns a warning for old Sun VMs, otherwise null.
     */
    public static final String checkJavaVersion() {
        // Vendor and version are compared as strings character by character, not numerically. A
        // warning is returned only when the vendor contains the tested substring and the version
        // sorts at or below "1.1.7".
        String vendor = System.getProperty("java.vendor").toLowerCase();
        String version = System.getProperty("java.version").toLowerCase();
        if (vendor.indexOf("sun") != -1 && version.compareTo("1.1.7") <= 0)
            return "You're using an old Java-VM. Please update your System !";
        return null;
    }

    /**
     * Returns the String repeated count times.
     */
    public static final String space(int count, String s) {
        // A count of zero or less yields "". space(3, "ab") gives "ababab".
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < count; i++)
            sb.append(s);
        return sb.toString();
    }

    public static final String str(int val) {
        return String.valueOf(val);
    }

    /**
     * Returns the number padded with leading zeros to the given length.
     */
    public static final String str(int val, int len) {
        // str(7, 3) gives "007". A value already len digits or longer is returned unpadded.
        String s = str(val);
        while (s.length() < len)
            s = "0" + s;
        return s;
    }

    /**
     * x2 and y2 are the last pixel inside bnds, so the border stays within the rectangle.
     */
    public static final void draw3DRect(Graphics gc, Rectangle bnds,
                                        Color color, boolean raised) {
        int x1 = bnds.x;
        int y1 = bnds.y;
        int x2 = bnds.x + bnds.width - 1;
        int y2 = bnds.y + bnds.height - 1;

        // Sunken style: outer top and left edges in color, inner top and left brighter; outer
        // bottom and right black, inner bottom and right darker.
        if (!raised) {
            gc.setColor(color);
            gc.drawLine(x1, y1, x1, y2);
            gc.drawLine(x1, y1, x2, y1);
            gc.setColor(color.brighter());
            gc.drawLine(x1 + 1, y1 + 1, x1 + 1, y2 - 1);
            gc.drawLine(x1 + 1, y1 + 1, x2 - 1, y1 + 1);
            gc.setColor(Color.black);
            gc.drawLine(x1, y2, x2, y2);
            gc.drawLine(x2, y1, x2, y2);
            gc.setColor(color.darker());
            gc.drawLine(x1 + 1, y2 - 1, x2 - 1, y2 - 1);
            gc.drawLine(x2 - 1, y1 + 2, x2 - 1, y2 - 1);
        } else {
            // Raised style: outer top and left black, inner top and left darker; outer bottom and
            // right brighter, inner bottom and right in color.
            gc.setColor(Color.black);
            gc.drawLine(x1, y1, x1, y2);
            gc.drawLine(x1, y1, x2, y1);
            gc.setColor(color.darker());
            gc.drawLine(x1 + 1, y1 + 1, x1 + 1, y2 - 1);
            gc.drawLine(x1 + 1, y1 + 1, x2 - 1, y1 + 1);
            gc.setColor(color.brighter());
            gc.drawLine(x1, y2, x2, y2);
            gc.drawLine(x2, y1, x2, y2);
            gc.setColor(color);
            gc.drawLine(x1 + 1, y2 - 1, x2 - 1, y2 - 1);
            gc.drawLine(x2 - 1, y1 + 2, x2 - 1, y2 - 1);
        }
    }

    /**
     * Draws a dotted horizontal or vertical line.
     */
    public static final void drawZebraLine(Graphics gc, int x, int y, int w,
                                           int h, boolean horz) {
        // A dot is drawn only where the absolute x (or y) coordinate is even. Dotted lines
        // therefore line up with each other whatever their start point.
        if (horz) {
            for (int i = 0; i < w; i++)
                if ((i + x) % 2 == 0)
                    gc.drawLine(x + i, y, x + i, y);

        } else {
            for (int i = 0; i < h; i++)
                if ((i + y) % 2 == 0)
                    gc.drawLine(x, y + i, x, y + i);
        }
    }

    /**
     * Draws a dotted rectangle.
     */
    public static final void drawZebraRect(Graphics gc, int x, int y, int w,
                                           int h) {
        // Top and bottom rows are at y and y+h and the side columns at x and x+w, so the outline
        // spans w+1 by h+1 pixels. Dots fall on even absolute coordinates, as in drawZebraLine.
        for (int i = 0; i < w; i++)
            if ((i + x) % 2 == 0) {
                gc.drawLine(x + i, y, x + i, y);
                gc.drawLine(x + i, y + h, x + i, y + h);
            }

        for (int i = 0; i < h; i++)
            if ((i + y) % 2 == 0) {
                gc.drawLine(x, y + i, x, y + i);
                gc.drawLine(x + w, y + i, x + w, y + i);
            }
    }

    /**
     * Pads the hex form to at least two digits, so 5 gives "05" and 200 gives "c8"; colorToString
     * depends on this to emit exactly six characters for 0 to 255.
     */
    public static final String toHex2(int val) {
        String s = Integer.toHexString(val);
        while (s.length() < 2)
            s = "0" + s;
        return s;
    }

    /**
     * Parse a String into a Color.
     *
     * @param val The String.
     * @return The Color.
     */
    public static final Color stringToColor(String val) {
        int r, g, b;
        // Reads the first six characters as RRGGBB hex pairs, so "ff8000" gives (255, 128, 0). A
        // shorter string makes substring throw, and non-hex digits make parseInt throw.
        r = Integer.parseInt(val.substring(0, 2), 16);
        g = Integer.parseInt(val.substring(2, 4), 16);
        b = Integer.parseInt(val.substring(4, 6), 16);
        return new Color(r, g, b);
    }

    /**
     * Convert a Color to a String .
     *
     * @param col The Color.
     * @return The String.
     */
    public static final String colorToString(Color col) {
        // Inverse of stringToColor: (255, 128, 0) gives "ff8000". Alpha is dropped.
        String res = toHex2(col.getRed()) + toHex2(col.getGreen())
                + toHex2(col.getBlue());
        return res;
    }

    /**
     * The PLAIN, ITALIC, BOLD attribute of Font is concatenated with a String.
     *
     * @param val The font variant encoded as formatted String.
     * @return The fontStyle value.
     */
    public static final int stringToFontStyle(String val) {
        // Matching is exact and case-sensitive; any other text, "PLAIN" included, gives
        // Font.PLAIN.
        if (val.equals("BOLD"))
            return Font.BOLD;
        else if (val.equals("ITALIC"))
            return Font.ITALIC;
        else if (val.equals("BOLD+ITALIC"))
            return Font.BOLD | Font.ITALIC;
        return Font.PLAIN;
    }

    /**
     * Inverse of stringToFontStyle, so each of the four styles survives a round trip. Any other
     * int gives "PLAIN".
     */
    public static final String fontStyleToString(int f) {
        if (f == Font.BOLD)
            return "BOLD";
        if (f == Font.ITALIC)
            return "ITALIC";
        if (f == (Font.BOLD | Font.ITALIC))
            return "BOLD+ITALIC";
        return "PLAIN";
    }

    static public final float valf(String M) {
        // Unparsable input throws NumberFormatException, and null throws NullPointerException.
        return Float.valueOf(M).floatValue();
    }

    /**
     * Returns int Value of a String, -1 by error.
     */
    static public final int val(String M) {
        // A parse failure leaves R at -1, so a failure cannot be told apart from the input "-1".
        int R = -1;
        try {
            R = Integer.parseInt(M);
        } catch (Exception e) {
        }
        return R;
    }

    /**
     * Last directory used by either file dialog, shared by loadDlg and saveDlg. It is set to
     * user.dir on first use.
     */
    static public String oldPath = null;

    /**
     * Returns directory plus file name with backslashes turned into '/', or null when the user
     * chooses no file.
     */
    public static String loadDlg(Frame parent, String title, String file) {
        if (oldPath == null)
            oldPath = System.getProperty("user.dir");
        FileDialog fd = new FileDialog(parent, title, FileDialog.LOAD);
        if (file != null)
            fd.setFile(file);
        fd.setDirectory(oldPath);
        // The dialog is modal, so show blocks until the user closes it. Its directory and file are
        // read afterwards, following dispose.
        fd.show();
        fd.dispose();

        // The directory is remembered even when the dialog is cancelled, as long as it reports
        // one.
        if (fd.getDirectory() != null)
            oldPath = fd.getDirectory();

        if (fd.getFile() == null)
            return null;
        String ret = fd.getDirectory() + fd.getFile();
        return ret.replace('\\', '/');
    }

    /**
     * Same flow as loadDlg but in SAVE mode. Because oldPath is shared, each dialog opens where
     * the last load or save left off.
     */
    public static String saveDlg(Frame parent, String title, String file) {
        if (oldPath == null)
            oldPath = System.getProperty("user.dir");
        FileDialog fd = new FileDialog(parent, title, FileDialog.SAVE);
        if (file != null)
            fd.setFile(file);
        fd.setDirectory(oldPath);
        fd.show();
        fd.dispose();

        if (fd.getDirectory() != null)
            oldPath = fd.getDirectory();

        if (fd.getFile() == null)
            return null;
        String ret = fd.getDirectory() + fd.getFile();
        return ret.replace('\\', '/');
    }

    /**
     * Only shrinks the window so its bottom and right edges fit the screen; its position never
     * changes. Returns true if either size was cut.
     */
    public static boolean checkWindowOnScreen(Window w, boolean anim) {
        boolean res = false;

        Rectangle r = w.getBounds();
        Dimension d = defaultToolkit.getScreenSize();
        if (r.y + r.height > d.height) {
            // on Bottom
            w.setSize(w.getSize().width, d.height - r.y);
            res = true;
        }
        if (r.x + r.width > d.width) {
            // to the Right
            w.setSize(d.width - r.x, w.getSize().height);
            res = true;
        }
        return res;
    }

    /**
     * Example: a 400x300 window on a 1024x768 screen goes to (312, 234). An axis where the window
     * is at least as large as the screen is placed at 0.
     */
    public static void centerWindow(Window cf) {
        Dimension wd = cf.getSize();
        Dimension sd = defaultToolkit.getScreenSize();
        int x = 0;
        if (wd.width < sd.width)
            x = (sd.width - wd.width) / 2;
        int y = 0;
        if (wd.height < sd.height)
            y = (sd.height - wd.height) / 2;
        cf.setLocation(x, y);
    }

    /**
     * centerfy a window on another window
     */
    public static void centerWindow(Window win, Window pareti) {
        Dimension wd = win.getSize();
        Dimension sd = pareti.getSize();
        Point pos = pareti.getLocation();
        // No clamping is applied, so a window larger than the parent gets a position left of or
        // above the parent's origin.
        win.setLocation((sd.width - wd.width) / 2 + pos.x,
                (sd.height - wd.height) / 2 + pos.y);
    }

    /**
     * Returns the relative path to a path. If path is a subdir of
     * $user.dir, the relative path is return. If path isn't a subdir,
     * namepath is returned as it was before.
     *
     * @param name the absolute path to name
     * @return the relative path to name, or namepath itself
     */
    public static String relativePath(String name) {
        // Example: with user.dir "/home/u/proj" and name "/home/u/img/a.gif", the prefixes "/",
        // "/home/" and "/home/u/" match but "/home/u/proj/" does not. That leaves lastGoodPos at 7
        // and count at 1, and the result is "../img/a.gif".
        name = slashSeparators(name);
        String dirPath = slashSeparators(System.getProperty("user.dir"));
        dirPath += '/';
        int p = 0;
        int count = 0;
        boolean first = true;
        // find the deepest path
        int lastGoodPos = 0;
        do {
            p = dirPath.indexOf("/", p);
            if (p == -1)
                break;
            // Each prefix extends the previous one, so once a prefix fails, every longer one fails
            // too. count then counts the remaining directory levels to climb.
            if (name.startsWith(dirPath.substring(0, p + 1))) {
                lastGoodPos = p;
            } else {
                // If even the root prefix differs (for example another drive), no relative form
                // exists and name is returned as given.
                if (first)
                    return name;
                count++;
            }
            p++;
            first = false;
        } while (true);
        String ret = name.substring(lastGoodPos + 1);
        while (count-- > 0) {
            ret = "../" + ret;
        }
        return ret;
    }

    /**
     * Returns the absolute path to a path relative to $user.dir. Absolute
     * paths are returned unchanged.
     *
     * @param name the path to name
     * @return the absolute path to name, or name itself on error
     */
    public static String absolutePath(String name) {
        name = slashSeparators(name);
        // is it an Linux absolute path?
        if (name.startsWith("/"))
            return name;
        // is it an windows absolute path?
        if (name.length() > 2 && name.charAt(1) == ':')
            return name;
        String dirPath = slashSeparators(System.getProperty("user.dir"));
        dirPath += '/';
        String oldname = name;
        try {
            // Example: with user.dir "/home/u/proj", "../img/a.gif" drops one "../" and cuts
            // dirPath back to "/home/u/", giving "/home/u/img/a.gif".
            while (name.startsWith("../")) {
                name = name.substring(3);
                // now go up
                String stmp = dirPath.substring(0, dirPath.length() - 1);
                int pos = stmp.lastIndexOf("/");
                dirPath = dirPath.substring(0, pos + 1);
            }
            if (name.startsWith("./"))
                name = name.substring(2);
        } catch (Exception ex) {
            ex.printStackTrace();
            return oldname;
        }
        return dirPath + name;
    }

    /**
     * Return a color for a DEM-map.
     *
     * @param val Color-value from 0 to 8.
     * @return The color dependent on the color-value.
     */
    static public Color calcDEMColor(int val) {
        // Values outside 1 to 8, including 0, fall through to Color.black.
        Color target = Color.black;
        switch (val) {
            case 1:
                target = BLACK;
                break;
            case 2:
                target = RED;
                break;
            case 3:
                target = GREEN;
                break;
            case 4:
                target = YELLOW;
                break;
            case 5:
                target = BLUE;
                break;
            case 6:
                target = CYAN;
                break;
            case 7:
                target = MAGENTA;
                break;
            case 8:
                target = GRAY;
                break;
        }
        return target;
    }

    static public Object createObject(String name, Object[] argz, String[] typ)
            throws Exception {
        Object ret = null;
        // Parameter types are given by fully qualified class name, and getConstructor finds public
        // constructors only. Names of primitive types such as "int" are not accepted by
        // Class.forName.
        Class cls = Class.forName(name);
        Class[] cl = new Class[typ.length];
        for (int i = 0; i < cl.length; i++)
            cl[i] = Class.forName(typ[i]);
        Constructor constr = cls.getConstructor(cl);
        ret = constr.newInstance(argz);
        return ret;
    }

    static public Object createObject(String name, Object[] argz)
            throws Exception {
        Object ret = null;
        Class cls = Class.forName(name);
        // Parameter types come from the arguments' runtime classes. A constructor declared with a
        // supertype or primitive parameter is not matched, and a null argument throws. Each class
        // found is printed to standard output.
        Class[] cl = new Class[argz.length];
        for (int i = 0; i < cl.length; i++) {
            cl[i] = argz[i].getClass();
            System.out.println(cl[i]);
        }
        Constructor constr = cls.getConstructor(cl);
        ret = constr.newInstance(argz);
        return ret;
    }

    static public Object doMethod(Object obj, String name, Object[] argz,
                                  String[] typ) throws Exception {
        Object ret = null;
        // Looks up a public method, inherited ones included, by name and parameter type names,
        // then invokes it on obj.
        Class[] cl = new Class[typ.length];
        for (int i = 0; i < cl.length; i++)
            cl[i] = Class.forName(typ[i]);
        Method met = obj.getClass().getMethod(name, cl);
        ret = met.invoke(obj, argz);
        return ret;
    }

    static public Object doMethod(Object obj, String name, Object[] argz)
            throws Exception {
        Object ret = null;
        // As in createObject, argument runtime classes must match the declared parameter types
        // exactly, and null arguments throw.
        Class[] cl = new Class[argz.length];
        for (int i = 0; i < cl.length; i++)
            cl[i] = argz[i].getClass();
        Method met = obj.getClass().getMethod(name, cl);
        ret = met.invoke(obj, argz);
        return ret;
    }

    /**
     * Draws a boxed text at a grid position given in cells of size pt.
     */
    static public void drawViewText(Graphics g, Point pos, String txt,
                                    Color col1, Color col2, Font f, Dimension pt) {
        // pos is scaled in place, so the caller's Point ends up in pixels. Example: pt 8x12 and
        // pos (3, 2) give (24, 24), a box txt.length()*8 wide, and a text baseline at y 33.
        pos.x *= pt.width;
        pos.y *= pt.height;
        g.setColor(col1);
        g.fillRect(pos.x, pos.y, txt.length() * pt.width, pt.height);
        g.setColor(col2);
        g.setFont(f);
        g.drawString(txt, pos.x, pos.y + pt.height * 3 / 4);
        g.setColor(Color.black);
        g.drawRect(pos.x, pos.y, txt.length() * pt.width, pt.height);
    }

    // Draws Markers on the corners
    static public void drawSelectMarks(Component com, Graphics gr) {
        gr.setColor(Color.black);
        // Paint mode is restored first so an earlier XOR mode does not invert the markers.
        gr.setPaintMode();
        Point wi = new Point(com.getSize().width, com.getSize().height);
        // Eight 5x5 squares mark the corners and edge midpoints. The midpoint squares start 2
        // pixels before the centre so they sit centred on it.
        gr.fillRect(0, 0, 5, 5);
        gr.fillRect(wi.x / 2 - 2, 0, 5, 5);
        gr.fillRect(wi.x - 5, 0, 5, 5);
        gr.fillRect(0, wi.y / 2 - 2, 5, 5);
        gr.fillRect(wi.x - 5, wi.y / 2 - 2, 5, 5);
        gr.fillRect(0, wi.y - 5, 5, 5);
        gr.fillRect(wi.x / 2 - 2, wi.y - 5, 5, 5);
        gr.fillRect(wi.x - 5, wi.y - 5, 5, 5);
    }

    /**
     * Places the label and component side by side in a FlowLayout, then pins that row to North so
     * it keeps its preferred height.
     */
    static public Panel addTitle2(String str, Component scr1) {
        Panel scr3 = new Panel();
        scr3.setLayout(new BorderLayout());
        Panel scr2 = new Panel();
        scr2.setLayout(new FlowLayout());
        scr2.add(new Label(str));
        scr2.add(scr1);
        scr3.add(scr2, "North");
        return scr3;
    }

    /**
     * The label takes its preferred width on the West side and scr1 fills the rest.
     */
    static public Panel addTitle(String str, Component scr1) {
        Panel scr2 = new Panel();
        scr2.setLayout(new BorderLayout());
        scr2.add(new Label(str), "West");
        scr2.add(scr1, "Center");
        return scr2;
    }

    static public Panel addPanel(Component scr1) {
        Panel scr2 = new Panel();
        scr2.setLayout(new FlowLayout());
        scr2.add(scr1);
        return scr2;
    }

    /**
     * Same as addPanel but with left alignment instead of FlowLayout's default centring.
     */
    static public Panel addPanel2(Component pan1) {
        Panel pan2 = new Panel();
        pan2.setLayout(new FlowLayout(FlowLayout.LEFT));
        pan2.add(pan1);
        return pan2;
    }

    static public Frame appletFrame(Applet app) {
        return appletFrame("", app, 600, 400);
    }

    static public Frame appletFrame(String title, Applet app) {
        return appletFrame(title, app, 600, 400);
    }

    static public Frame appletFrame(Applet app, int wi, int he) {
        return appletFrame("", app, wi, he);
    }

    /**
     * The order matters: the frame is built hidden, sized, the applet is initialised before the
     * frame is shown, and it is started only after it is visible.
     */
    static public Frame appletFrame(String title, Applet app, int wi, int he) {
        Frame f = mainFrame(title, app, false);
        f.setSize(wi, he);
        app.init();
        f.setVisible(true);
        app.start();
        return f;
    }

    static public Frame mainFrame(Component com, int wi, int he) {
        return mainFrame("", com, wi, he);
    }

    /**
     * mainFrame is called with show false, so the size is set before the frame first appears.
     */
    static public Frame mainFrame(String title, Component com, int wi, int he) {
        Frame f = mainFrame(title, com, false);
        f.setSize(wi, he);
        f.setVisible(true);
        return f;
    }

    static public Frame mainFrame(Component com) {
        return mainFrame("", com, true);
    }

    static public Frame mainFrame(Component com, boolean show) {
        return mainFrame("", com, show);
    }

    /**
     * Creates a frame holding the component; closing it stops an applet and
     * exits the program.
     */
    static public Frame mainFrame(String title, Component com, boolean show) {
        // The frame starts at (50, 50) with size 600x400. Closing it ends the whole program
        // through System.exit, not only this window.
        Frame f = new Frame(title);
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Component 0 is com, the first child added. If it is an applet, it is stopped
                // before exit.
                if (e.getWindow().getComponent(0) instanceof Applet)
                    ((Applet) e.getWindow().getComponent(0)).stop();
                e.getWindow().setVisible(false);
                System.exit(0);
            }
        });
        f.setLayout(new BorderLayout());
        f.add(com, "Center");
        f.setBounds(50, 50, 600, 400);
        if (show)
            f.show();
        return f;
    }

    static public void msg(String text) {
        // Uses the shared static frame as the owner, so a message can be shown without any visible
        // frame.
        new MessageDlg(Utils.getStaticFrame(), "", text).show();
    }

    /**
     * These three flags are computed once when the class loads, from lowercased system properties.
     */
    public final static boolean javaPc = System.getProperty("os.name")
            .toLowerCase().indexOf("java") != -1;

    public final static boolean isLinux = System.getProperty("os.name")
            .toLowerCase().equals("linux");

    public final static boolean isMicrosoft = System.getProperty("java.vendor")
            .toLowerCase().indexOf("microsoft") != -1;


    public static Component getLastParent(
            Component com) {
        // Recursively climbs getParent until a component with no parent; com itself is returned
        // when it has none.
        if (com.getParent() == null)
            return com;
        return getLastParent(com.getParent());
    }

    // returns the first parent window of a component.
    // if there is no parent window, null is returned.
    public static Window getParentWin(
            Component com) {
        // com itself is returned if it is already a Window.
        if (com instanceof Window)
            return (Window) com;
        if (com.getParent() == null)
            return null;
        return getParentWin(com.getParent());
    }

    static Frame staticFrame = null;

    public static Frame getStaticFrame() {
        // Created on first request and then reused. This code never shows it; it serves only as an
        // owner.
        if (staticFrame == null)
            staticFrame = new Frame();
        return staticFrame;
    }

    public static Frame getParentFrame(
            Component com) {
        // Falls back to the shared static frame both when there is no parent window and when the
        // nearest window is not a Frame.
        Window w = getParentWin(com);
        if (w == null)
            w = getStaticFrame();
        if (!(w instanceof Frame))
            w = getStaticFrame();
        return (Frame) w;
    }

    public static String slashSeparators(
            String path) {
        // Converts platform separators to '/'; on platforms that already use '/', the path is
        // unchanged.
        return path.replace(File.separator.charAt(0), '/');
    }

    public static String rightSeparators(
            String path) {
        if (File.separator.equals("/"))
            return path;
        // Inverse of slashSeparators, turning '/' into the platform separator.
        return path.replace('/', File.separator.charAt(0));
    }

    public static String getName(
            String path) {
        // Only '/' is recognised, so paths should pass through slashSeparators first. With no
        // slash, the whole input is returned.
        int pos = path.lastIndexOf("/");
        if (pos == -1)
            return path;
        return path.substring(pos + 1);
    }

    public static String getPath(
            String path) {
        int pos = path.lastIndexOf("/");
        // With no slash, the whole input is returned rather than an empty string.
        if (pos == -1)
            return path;
        return path.substring(0, pos);
    }

    public static String combinePath(
            String path, String name) {
        // No separator check is made, so a path ending in '/' gives a doubled slash.
        return path + "/" + name;
    }

    /**
     * Finds obj by identity among the values, then steps the same number of positions through the
     * keys. This relies on keys() and elements() walking the unchanged table in matching order. If
     * obj is absent, the key walk runs past the end and nextElement throws.
     */
    public static String getHashKey(Object obj,
                                    Hashtable tab) {
        int i = 0;
        Enumeration e = tab.elements();
        while (e.hasMoreElements()) {
            Object o2 = e.nextElement();
            if (o2 == obj)
                break;
            i++;
        }
        Enumeration e2 = tab.keys();
        for (int x = 0; x < i; x++)
            e2.nextElement();
        // The key is cast to String, so the table must use String keys.
        return (String) e2.nextElement();
    }

    /**
     * Prints the Linux flag, then passes a relative path through absolutePath and back through
     * relativePath, printing each step.
     */
    public static void main(String[] args) {
        System.out.println(Utils.isLinux);
        String test2 = "../../Images/me/bild.gif";
        System.out.println(test2);
        test2 = absolutePath(test2);
        System.out.println(test2);
        test2 = relativePath(test2);
        System.out.println(test2);
    }

}
