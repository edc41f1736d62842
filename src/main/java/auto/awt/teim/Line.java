package auto.awt.teim;

import java.util.Vector;

/**
 * Container für Obj
 */
public final class Line{

    /*
     * y-Pos
     */
    public int y;

    /**
     * Vector of Obj
     */
    public Vector objects = new Vector();

    /** fuer Verkettungen von Lines
      */
    public Object o;

    /**
     * erzeugt einen Container
     * @param y y-Pos
     */
    public Line(int y){
        // Objects in this line are positioned relative to this y.
        this.y = y;
    }

    /**
     * für Dialoge
     * @return String
     */
    public String toString(){
        return "Line " + y + "\n" + objects + "";
    }

    /**
     * holt sich das Obj an der Pos
     * @param i index
     * @return Obj
     */
    public Obj objAt(int i){
        // Throws ArrayIndexOutOfBoundsException for an index outside the list.
        return (Obj) objects.elementAt(i);
    }
}
