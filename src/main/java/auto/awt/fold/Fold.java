package auto.awt.fold;

import java.util.Vector;

/** A simple tree model of foldable text lines.
 */
public final class Fold {
    public String title;
    public Vector fV;
    int lineD=2; /* indentation per level */
    public boolean open=false;
    /**
     * Shared by all folds: checkCaretPosition stores the fold holding the caret here.
     */
    static Fold caretFold;
    static int caretPos;
    public Fold parent;          /* set by add() */
    public int lineNr;

    public Fold(){}
    public Fold(String s) {
        if (s.endsWith("\r")) {
            s=s.substring(0,s.length()-1);
        }
        title=s;
    }

    public void add(Fold f) {
        if (fV == null) fV=new Vector();
        fV.addElement(f);
        f.parent = this;
    }

    /**
     * Walks visible lines in the layout of toString2, subtracting each line length; returns -1 and
     * sets caretFold when p falls in this line, else the remaining offset.
     */
    int checkCaretPosition(int p, int spacing) {
        /* is the caret within our own line? then remember this fold */
        int lineRelPos=spacing+title.length()+1;
        if (p < lineRelPos) {
            caretFold=this;
            return -1;
        } else
            p = p - lineRelPos;

        spacing=spacing+lineD;
        // Children count only when open, since closed folds show no child lines.
        if (fV!=null & open) {
            for (int i=0; i<fV.size(); i++) {
                p = at(i).checkCaretPosition(p, spacing);
                if (p < 0) return p;
            }
        }
        return p;
    }

    String toString2(int depth) {
        StringBuffer sb=new StringBuffer("");
        for (int i=0; i<depth; i++) sb.append(" ");
        if (fV == null) {
            sb.append(" ");
        } else {
            // A dot marks a closed fold with children; leaves and open folds get a blank.
            sb.append(open ? ' ' : '\u00b7');
        }
        sb.append(title+"\n");
        depth=depth+lineD;
        if (fV!=null & open) {
            for (int i=0; i<fV.size(); i++)
                sb.append(at(i).toString2(depth));
        }
        return sb.toString();
    }

    public int fCount() {
        if (fV==null) return 0;
        return fV.size();
    }
    public Fold at(int i) {
        return (Fold)fV.elementAt(i);
    }

    public int calcDepth() {
        if (parent == null) return 0;
        return parent.calcDepth()+1;
    }

    /** Builds a fold tree from nested Vectors; the first element of a Vector is its title. */
    public static Fold v2f(Object o) {
        Fold f=new Fold();
        if (o instanceof Vector) {
            Vector v = (Vector)o;
            // An empty Vector gives an empty title; remaining elements become children.
            if (v.size() > 0) f.title = v.firstElement().toString();
            else f.title = "";
            f.fV = new Vector();
            for (int i = 1; i < v.size(); i++)
                f.add(v2f(v.elementAt(i)));
            return f;
        } else {
            f.title = (o == null ? "" : o.toString());
            return f;
        }
    }
}
