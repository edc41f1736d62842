/*
 * Declares two callbacks taking an Obj and x, y, plus selectPos.
 */
package auto.awt.teim;

public interface TeimMouseAble {
    public void mousePressed(Obj obj, int x, int y);
    public void mouseMoved(Obj obj, int x, int y);
    public void selectPos(int p1, int p2, int p3);
}
