/*
 * Runs the Rule 30 automaton on a row that wraps at both ends and shows its history as a w by h
 * grid, with the newest generation at the bottom and older ones moving up. calc shifts every row
 * up by one and computes the new bottom row from the row above it. The threaded constructors
 * advance and repaint every 100 ms while the Teim is showing; main instead searches on the console
 * for the longest run of dead cells.
 */
package auto.awt.teim.bg;

import auto.awt.teim.Teim;
import auto.awt.teim.TeimBgAble;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Display of the Rule 30 cellular automaton
 */
public class Rule30 implements TeimBgAble, Runnable, KeyListener {
    /**
     * Cells are row-major at y * w + x, with 1 alive and 0 dead.
     */
    int
        w = 100, h = 100,
        d[];
    Teim teim;
    Color col = new Color(210, 210, 180);
    long lastKeyTime = System.currentTimeMillis();

    public void setD(int x, int y, int d) {
        this.d[y * w + x] = d;
    }

    public int getD(int x, int y) {
        return d[y * w + x];
    }

    public void draw(Graphics g) {
        Dimension size = teim.getSize();
        int REZ_X = size.width / w + 1,
            REZ_Y = size.height / h + 1;
        g.setColor(col);
        for(int iy = 0; iy < h; iy++)
            for(int ix = 0; ix < w; ix++)
                if(getD(ix, iy) != 0)
                    g.fillRect(ix * REZ_X, iy * REZ_Y, REZ_X, REZ_Y);
    }

    /**
     * Used by main; d stays null until test allocates it.
     */
    public Rule30() {
    }

    public Rule30(Teim teim, Color col, int w, int h) {
        this(teim, col, w, h, false);
    }

    public Rule30(Teim teim, Color col, int w, int h, boolean notThreaded) {
        this.w = w;
        this.h = h;
        d = new int[this.w * this.h];
        // A single live cell in the middle of the bottom row is the first generation.
        setD(this.w / 2, this.h - 1, 1);
        this.col = col;
        this.teim = teim;
        this.teim.addKeyListener(this);
        // With notThreaded the grid stays at its seed unless calc is called from elsewhere.
        if(!notThreaded)  new Thread(this).start();
    }

    void test(int w, int h) {
        this.w = w;
        this.h = h;
        d = new int[this.w * this.h];
        setD(this.w / 2, this.h - 1, 1);
        // Warms up for 1.5 times the height so that every row holds evolved cells before
        // measuring.
        for(int i = 0; i < h * 3 / 2; i++) calc();
        int i = 0,max=0;
        while(true) {
            i++;
            // Every 5000 steps prints an alternating # or + followed by a backspace.
            if(i%5000==0) System.out.print(((i/5000)%2==0 ? "#" : "+") + "\b");
            calc();
            int x = 0,
                tmax = max;
            // Scans row 4 for runs of consecutive dead cells: a run equal to the record prints a
            // dot, and a longer run raises max.
            for(int n = 0; n < this.w; n++) {
                if(getD(n,4)==0) {
                    x++;
                    if(x == max) System.out.print(".");
                    if(x > max) max = x;
                }
                else x=0;
            }
            if(max!=tmax) System.out.print("\n" + "new max:"+max + "  in loop " + i);
        }
    }

    public void keyPressed(KeyEvent e) {
        lastKeyTime = System.currentTimeMillis();
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    void calc() {
        // Drops row 0 and moves rows 1..h-1 up, so row h-2 now holds the previous generation and
        // row h-1 is overwritten below.
        System.arraycopy(d, w, d, 0, w * (h - 1));
        for(int i = 0; i < w; i++) {
            int
                d1 = getD((i - 1 + w) % w, h - 2),
                d2 = getD(i, h - 2),
                d3 = getD((i + 1) % w, h - 2);

            // Neighbour indices wrap around. The cell dies for the patterns 111, 110, 101 and 000
            // and lives otherwise, e.g. 100 gives 1 and 011 gives 1.
            if(((d1 == 1) & (d3 == 1))
               | ((d1 == 1) & (d2 == 1))
               | ((d1 == 0) & (d2 == 0) & (d3 == 0))) {
                setD(i, h - 1, 0);
            } else {
                setD(i, h - 1, 1);
            }
        }
    }

    public void run() {
        while(true) {
            if(teim.isShowing()) {
                calc();
                teim.repaint();

            }
            try {
                Thread.sleep(100);
            } catch(Exception e) {
            }
        }
    }

    /**
     * Testing the max length
     */
    public static void main(String[] args) {
        new Rule30().test(100, 100);
    }

}
