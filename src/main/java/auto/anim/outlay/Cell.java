package auto.anim.outlay;

import org.scilab.forge.jlatexmath.TeXIcon;

/**
 * A laid out formula: its size in pixels and the icon that draws it.
 */
public class Cell {
    /**
     * Width and height are read once from the icon when the cell is made.
     */
    public int w, h;
    TeXIcon icon;

    Cell(TeXIcon icon) {
        this.icon = icon;
        w = icon.getIconWidth();
        h = icon.getIconHeight();
    }
}
