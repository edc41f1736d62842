package auto.awt;

import auto.util.VectorTree;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * TreeGrid  Datenstruktur:<br>
 * Knoten:<br>
 * TreeGrid.Node {<br>
 *   Object<b> name</b> = ""; Darzustellender Name<br>
 *   Node<b> papi</b> = null; übergeordneter Knoten<br>
 *   Vector<b> sub</b> = null; Key: TreeGrid.Node <br>
 *   boolean<b> open</b> = false; Auf oder zu<br>
 * }<br>
 * Struktur:<br>
 * Die Struktur des Baumes besteht aus Nodes, die wiederum Nodes beinhalten. Ist ein Node kein Knoten,<br>
 * so bleibt sub null, sonst wird sub angelegt.<br>
 * <br>
 * Mit {@link #addNode(java.lang.Object)<b> addNode</b>} wird dem mit <b>currNode</b> gültigen Grundknoten ein Untergegenstand hinzugefügt.<br>
 * <b> addNode</b> erzeugt jeweils einen neuen Knoten und merkt ihn in <b>lastNode</b>.<br>
 * Mit {@link #openGroup(java.lang.Object)<b> openGroup</b> } wird ein Knoten hinzugefügt , dann currNode auf den letzten eingetragenen Knoten gesetzt,
 * der dann Ziel für neue Knoten wird. Mit <b>closeGroup</b> wird bezogen auf currNode eine Hierarchiestufe zurückgewechselt.<br>
 * @see ExtGrid
 */


public class TreeGrid extends ExtGrid implements DiaAble {
    public boolean openOnStart = true; // openGroup öffnet Knoten
    public class Node {
        public Object name="";
        boolean open=false;
        public Vector sub=null;
        int tiefe;
        boolean last;
        Vector lines = new Vector();
        public Node papi=null;
        public Node(Object aName) {
            name = aName;
        }
        public void add(Node aNode) {
            if (sub == null)
                sub = new Vector();
            sub.addElement(aNode);
            aNode.papi = this; // Verbindung darunter herstellen
        }
    }
    class StringPair {
        String titel;
        String ret;
        public StringPair(String aTitel, String aResult) {
            titel = aTitel;
            ret = aResult;
        }
        public String toString() {
        	return titel;
        }
    }

    public Node mainNode = new Node("Haupt");
    Node currNode = mainNode; // aktueller Node für addNode und openGroup und closeGroup
    boolean selected = false;

    public String getValue() {
        return "";
    }
    public void setValue(String aString) {
    }
    public void setSelect(boolean aFlag) {
        selected = aFlag;
        repaint();
    }
    public String getOwnMenu() {
        return null;
    }
    public void reactOnHotKey() {
    }
    public void setHotKey(HotKey aKey) {
    }
    public HotKey getHotKey() {
        return null;
    }
    public String getCaption() {
        return "";
    }
    public void setCaption(String aString) {
    }
    public String getOptions() {
        return "";
    }
    public void setOptions(String aString) {
    }
    public Object getObject() {
        return ((Node)getCell()).name;
    }

    public TreeGrid() {
        setBackground(SystemColor.window);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        normCursor = false;
        colWidth = 50;
        addCol();
        mainNode.sub  = new Vector();
        calcStruktur();
    }
    Vector lines = new Vector();

    /**
     * Walks the open part of the tree in display order, creating one row per visible node; lines
     * holds the depths whose vertical connector is still running for the rows below.
     */
    void calc(Node aParent, int aTiefe) {
        // Assumes aParent.sub is non-null; only open nodes with children are descended into.
        for (int i = 0; i < aParent.sub.size(); i++) {
            Node n = (Node)aParent.sub.elementAt(i);
            n.tiefe = aTiefe;
            n.last = i == aParent.sub.size()-1;
            // lines is copied, not shared, because the shared list changes while recursing.
            n.lines.setSize(0);
            for (int k = 0; k < lines.size(); k++) {
                n.lines.addElement(lines.elementAt(k));
            }
            data(n); // einfach mal so Daten erzeugen
            // One extra data call per extra column keeps every column the same length as the
            // first.
            for (int k = 0; k < cols.size()-1; k++) {
                data(n);
            }
            if (n.sub != null & n.open) {
                // A connector at this depth is needed only if siblings follow; it is removed again
                // after the children so it does not leak into later siblings.
                if (i < aParent.sub.size()-1)
                    lines.addElement(new Integer(aTiefe));
                calc(n, aTiefe+1);
                if (i < aParent.sub.size()-1)
                    lines.removeElementAt(lines.size()-1);
            }
        }
    }

    Node lastNode = null; // zuletzt hinzugefügter Knoten

    Node hn;

    /**
     * Fügt einen Zweig mit Knotennamen aName hinzu und merkt sich den Knoten als aktuellen.<br>
     * Neue direkte Untereinträge werden in <b> currNode </b>gesetzt, der nach <b> closeGroup</b> neu auf den
     * darüberliegenden Eintrag gesetzt wird.
     */
    public void openGroup(Object aName) {
        Node n = new Node(aName);
        currNode.add(n); // hinzufügen
        currNode = n;
        lastNode = n;
        // The new group becomes the target for addNode until closeGroup.
        currNode.open = openOnStart;
    }
    /**
     * Must be paired with openGroup; one closeGroup too many sets currNode to null and the next
     * add fails.
     */
    public void closeGroup() {
        currNode = currNode.papi;
    }
    public void addNode(String aTitel, String aResult) {
        addNode(new StringPair(aTitel, aResult));
    }
    /**
     * Adds a leaf under currNode without changing currNode.
     */
    public void addNode(Object aName) {
        Node n = new Node(aName);
        currNode.add(n); // Verbindung darunter herstellen
        lastNode = n;
    }
    /**
     * Also resets currNode so later addNode and openGroup calls target the root; calcStruktur must
     * be called to refresh the rows.
     */
    public void clearTree() {
        mainNode.sub.setSize(0);
        currNode = mainNode;
    }
    public void doAction() {
        Object o = ((Node)getCell()).name;
        if (o instanceof StringPair)
        	o = ((StringPair)o).ret;
        // For a StringPair the command is its result string, otherwise the name's text.
        processEvent(new ActionEvent(this, 0, o.toString()));
    }
    public void calcStruktur() {
        clear();
        lines.setSize(0);
        calc(mainNode, 0);
        checkScrollers();
        invalidate();
    }
    /**
     * Moves the cursor row to the row showing aNode, found by identity in the first column, and
     * scrolls it into view; unchanged if the node is not visible.
     */
    void setCursor(Node aNode) {
        ExtGrid.GridCol col = (ExtGrid.GridCol)cols.elementAt(0);
        for (int i = 0; i < col.data.size(); i++)
            if (col.data.elementAt(i) == aNode)
                cursor.y = i;
        checkCursorVisibility();
    }
    /**
     * Öffnet alle Knoten, die unterhalb der Wurzel bis zum Blatt liegen
     */
    public void openAll() {
        openAll(mainNode);
    }
    /**
     * Öffnet alle Knoten, die unterhalb vom Knoten <b>aNode</b> bis zum Blatt liegen
     */
    public void openAll(Node aNode) {
        // Leaves do not get opened; only the open flag is set, calcStruktur is needed afterwards.
        if (aNode.sub == null)
            return;
        if (!aNode.open)
            openNode(aNode);
        for (int i = 0; i < aNode.sub.size(); i++) {
            openAll((Node)aNode.sub.elementAt(i));
        }
    }
    void mousePressed(Object aO, int x, int y, MouseEvent e) {
        super.mousePressed(aO, x, y, e);
        Node n = (Node)aO;
        // Hit box of the open/close box: depth times left gives the indent, e.g. depth 2 puts the
        // box at x 22 with size 8.
        Rectangle r = new Rectangle(n.tiefe*left+2, getFontMetrics(getFont()).getHeight()/2-leftHalb+1, leftHalb*2-2, leftHalb*2-2);
        if (r.contains(new Point(x,y)))
            openNodeCalcStruktur(n); // setzt aktuelle Node und macht Repaint
        else
            clickNode(n);
    }
    public void keyPressed(Object aO, KeyEvent e) {
        Node n = (Node)aO;
        switch (e.getKeyChar()) {
            case ' ' :
            case '\n':openNodeCalcStruktur(n); break;
            case '+' : if (!n.open)
                openNodeCalcStruktur(n);
                break;

            case '-' : if (n.open)
                openNodeCalcStruktur(n); break;
        }
    }
    protected void nodeOpened(Node aNode) {
    }
    void openNodeCalcStruktur(Node aNode) {
        openNode(aNode);
        // The cursor row is kept across the rebuild and then moved to the toggled node when it is
        // still visible.
        int ycursor = cursor.y;
        if (aNode.open) {
            // Opening makes the node the current insert target and notifies nodeOpened.
            currNode = aNode;
            nodeOpened(aNode);
        }
        calcStruktur();
        cursor.y = ycursor;
        setCursor(aNode);
        repaint();
    }
    void openNode(Node aNode) {
        aNode.open = !aNode.open;
    }
    void clickNode(Node aNode) {

    }
    int left = 10;
    /**
     * Half indent used to centre the connectors and the box: 5 pixels for left 10.
     */
    int leftHalb = left / 2;
    Point hp = new Point(0,0);
    void drawLines(Node n, Graphics g, Rectangle clientRect, FontMetrics fm) {
        // Linien aus Liste zeichnen
        hp.x = clientRect.x+n.tiefe*left+leftHalb;
        hp.y = clientRect.y+fm.getHeight() / 2;
        for (int i = 0; i < n.lines.size(); i++) {
            int k = ((Integer)n.lines.elementAt(i)).intValue();
            Utils.drawZebraLine(g, clientRect.x+k*left+leftHalb, clientRect.y, 1, fm.getHeight(), false);
        }
        // Linie zum Eintrag
        Utils.drawZebraLine(g, hp.x, clientRect.y, 1, n.last?fm.getHeight() / 2:fm.getHeight(), false);
        Utils.drawZebraLine(g, hp.x, hp.y, leftHalb, 1, true);
        if (n.sub != null) {
            g.setColor(Color.white);
            g.fillRect(hp.x-leftHalb+1, hp.y-leftHalb+1, leftHalb*2-2, leftHalb*2-2);
            g.setColor(Color.black);
            g.drawRect(hp.x-leftHalb+1, hp.y-leftHalb+1, leftHalb*2-2, leftHalb*2-2);
            g.fillRect(hp.x-leftHalb+3, hp.y, leftHalb*2-5, 1);
            // Closed nodes show a plus, open nodes only the minus bar.
            if (!n.open)
                g.fillRect(hp.x, hp.y-leftHalb+3, 1, leftHalb*2-5);
        }
    }

    /**
     * Counts steps up to the root; aNode must be inside this tree, otherwise papi runs to null.
     */
    public int depth(Node aNode) {
        int depth = 0;
        while (aNode != mainNode) {
            depth++;
            aNode = aNode.papi;
        }
        return depth;
    }

    /**
     * Zeichnet Linien, Zweigsymbol und Namen des Knotens
     */
    public void drawCell(Object aObject, Graphics g, Rectangle clientRect, Point cellPos, FontMetrics fm) {
        hn = (Node)aObject;
        drawLines(hn, g, clientRect, fm);

        g.setColor(getForeground());
        g.drawString(((Node)aObject).name.toString(), clientRect.x+hn.tiefe*left+left+3, clientRect.y + fm.getAscent());
        if (cursor.equals(cellPos) & hasFocus) {
            Utils.drawZebraRect(g, clientRect.x+hn.tiefe*left+left+1, clientRect.y, fm.stringWidth(hn.name.toString())+4, fm.getHeight()-1);
        }
    }
    /**
     * A vector whose first element is not a vector names a new group; other non-vector elements
     * are appended to the name of the last added node.
     */
    static void fillTg(Vector aVec, TreeGrid aTg) {
        boolean fvec = true;
        if (aVec.size() == 0)
            fvec = false;
        else if (aVec.firstElement() instanceof Vector)
            fvec = false;
        aTg.openGroup(fvec?aVec.firstElement():"");
        for (int i = fvec ? 1 : 0; i < aVec.size(); i++) {
            Object o = aVec.elementAt(i);
            if (o instanceof Vector)
                fillTg((Vector)o, aTg);
            else
                aTg.lastNode.name = aTg.lastNode.name+" "+o;
        }
        aTg.closeGroup();
    }
    public static void main(String[] argv) {
        TreeGrid g = new TreeGrid();
        g.addActionListener(
         new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                 System.out.println(e);
             }
         }
        );
        Frame f = Utils.mainFrame(g.withScrollPane(), false);
        Vector vec = VectorTree.readFile("data/test/ups.txt", '(',')',true);
        vec = VectorTree.initNumbers(vec, false);
        fillTg(vec, g);
        g.calcStruktur();
        f.show();
    }
    public void paint(Graphics g) {
        super.paint(g);
        if (selected)
            Utils.drawSelectMarks(this, g);
    }
}
