package auto.tools.foldor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Button is drawn like this:
 * <pre>*
LLLLLLLLLLLLLLLL
L              L
L              L
L              L
LLLLLLLLLLLLLLLL
* </pre>
 * (highlighted in yellow if the mouse is over the button)
 */
final class But {
    Rectangle r;
    boolean over = false;
    String s;
    public But(int x, int y, int w, int h, String name) {
        r = new Rectangle(x, y, w, h);
        this.s = name;
    }

    /**
     * @param g graphics context
     */
    void draw(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        // The six black strings around the final (4,4) position form a dark outline for the label.
        g.setColor(Color.black);
        g.drawRect(r.x, r.y, r.width, r.height);
        g.drawRect(r.x + 2, r.y + 2, r.width - 4, r.height - 4);
        // Ascent minus 2 puts the baseline just inside the inner frame, which is 2 pixels in.
        int y = fm.getAscent() - 2;
        g.drawString(s, r.x + 3, r.y + y + 3);
        g.drawString(s, r.x + 3, r.y + y + 4);
        g.drawString(s, r.x + 4, r.y + y + 3);
        g.drawString(s, r.x + 5, r.y + y + 5);
        g.drawString(s, r.x + 4, r.y + y + 5);
        g.drawString(s, r.x + 5, r.y + y + 4);
        // The middle frame lies between the two black ones and turns yellow while hovered.
        g.setColor(over ? Color.yellow : Color.lightGray);
        g.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
        g.drawString(s, r.x + 4, r.y + y + 4);
    }
}
