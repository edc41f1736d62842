/*
 * Draws each list row as its text plus an age bar and a compact age label. Ages are measured
 * against a snapshot time that initTime takes before the window is shown.
 */
package auto.awt.entry;

import auto.awt.ExtGrid;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

final class EntryGrid extends ExtGrid {
    long curTime;
    long minTime;
    EntryWin ew;
    void initTime() {
        curTime=System.currentTimeMillis();
        // Takes the last element as the oldest timestamp, so the vector must not be empty.
        minTime=((Entry)ew.entries.lastElement()).time;
    }
    Color midCol(float p, int r1, int g1, int b1, int r2, int g2, int b2){
        return new Color(r1+(int)((r2-r1)*p), g1+(int)((g2-g1)*p), b1+(int)((b2-b1)*p));
    }

    /* override */
    public void drawCell(Object o, Graphics g, Rectangle r, Point pl, FontMetrics fm) {
        if (o instanceof Entry) {
            Entry e=(Entry)o;
            g.setColor(Color.lightGray);
            int bwidth=100;
            int bpos_x=r.x+r.width-bwidth-2;
            g.drawRect(bpos_x, r.y+1, bwidth, r.height-3);
            // Scales the age by its square root against the oldest age: an age of 25 s against 100
            // s gives 0.5, and barlen = 1+(int)(0.5*96) = 49.
            float prog=((float)Math.sqrt(curTime-e.time)/(float)Math.sqrt(curTime-minTime));
            int barlen=1+(int)(prog*(bwidth-4));
            // Blends from RGB (100,200,0) for the newest rows to (200,100,0) for the oldest.
            g.setColor(midCol(1-prog, 200,100,0, 100,200,0));
            g.fillRect(bpos_x+bwidth-barlen-1, r.y+3, barlen, r.height-6);

            /* duration */
            Font f=g.getFont();
            g.setColor(Color.black);
            long diff=curTime-e.time;
            int msec=(int)(diff%1000);
            int sec=(int)((diff/1000)%60);
            int min=(int)((diff/(1000l*60l))%60l);
            int hour=(int)((diff/(1000l*60l*60l))%24l);
            // Days wrap at 360 and years count 360-day units; for example, 3,725,000 ms gives hour
            // 1, min 2, so the label is "1h 2min".
            int day=(int)((diff/(1000l*60l*60l*24l))%360l);
            int year=(int)(diff/(1000l*60l*60l*24l*360l));
            String s=""; /* show the two largest non-zero units */
            if (year!=0) s=""+year+"y "+day+"d";
            else if (day!=0) s=""+day+"d "+hour+"h";
            else if (hour!=0) s=""+hour+"h "+min+"min";
            else if (min!=0) s=""+min+"min "+sec+"sec";
            else s=""+sec+"sec "+msec+"ms";
            g.setFont(new Font("Sansserif", Font.PLAIN, 8));
            g.drawString(s, bpos_x+2, r.y+10);
            g.setFont(f);
        }

        /* the text */
        g.setColor(Color.black);
        // Runs for every cell, whether or not it is an Entry.
        g.drawString(o.toString(), r.x, r.y+fm.getAscent());
    }
}
