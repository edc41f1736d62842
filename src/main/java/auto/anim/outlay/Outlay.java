package auto.anim.outlay;

import java.awt.Color;
import java.awt.Graphics;

import org.scilab.forge.jlatexmath.TeXConstants;
import org.scilab.forge.jlatexmath.TeXFormula;

/**
 * Lays out and draws TeX formulas; the work is done by JLaTeXMath.
 */
public class Outlay {
    /**
     * Point size handed to JLaTeXMath; changing it only affects formulas parsed afterwards.
     */
    float size = 16;

    /**
     * @return the laid out formula, or null when it can't be read
     */
    public Cell parseTex(String s) {
        // Any exception from parsing or layout gives null, so callers must check for it; draw
        // skips null.
        try {
            TeXFormula formula = new TeXFormula(s);
            return new Cell(formula.createTeXIcon(TeXConstants.STYLE_TEXT, size));
        } catch (Exception e) {
            return null;
        }
    }

    /** Draws the formula with its top left at x, y; nothing for null. */
    public void draw(Graphics g, Cell c, int x, int y) {
        if (c == null) return;
        // The foreground is set to black on every draw, whatever it was before.
        c.icon.setForeground(Color.black);
        c.icon.paintIcon(null, g, x, y);
    }
}
