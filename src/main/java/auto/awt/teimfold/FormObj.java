/*
 * Draws text parsed by TextFormat.outlay, whose size is known only after the first paint. A static
 * cache keyed by the source string supplies that size to later instances.
 */
package auto.awt.teimfold;

import auto.anim.outlay.Cell;
import auto.awt.teim.Obj;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Hashtable;

class FormObj extends Obj {
    Cell cell;
    static Hashtable dimH = new Hashtable();
    String s;
    TeimFold tf;

    public FormObj(String s, TeimFold tf) {
        cell = TextFormat.outlay.parseTex(s);
        this.s = s;
        this.tf = tf;
        Dimension dim = (Dimension) dimH.get(s);
        if(dim!=null) {
            w = dim.width;
            h = dim.height;
        }else {
            // Size used until a paint records the measured size for this string.
            w = 100;
            h = 100;
        }
    }


    public void paint(Graphics g, int x, int y) {
        TextFormat.outlay.draw(g, cell, x, y);
        if(cell == null) return;
        // Only the first paint of each distinct string stores its size and calls renderAll, so the
        // new layout does not trigger another one.
        if(!dimH.containsKey(s)) {
            dimH.put(s, new Dimension(cell.w, cell.h));
            tf.renderAll();
        }
    }
}
