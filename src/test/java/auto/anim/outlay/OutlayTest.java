/*
 * Checks that Outlay gives a formula a positive height and a wider cell for a longer formula, and
 * that it returns null for an unknown command.
 */
package auto.anim.outlay;

import static org.junit.Assert.*;

import org.junit.Test;

public class OutlayTest {
    @Test
    public void formulaHasItsSizeAndABrokenOneIsNull() {
        Outlay o = new Outlay();
        Cell x = o.parseTex("x"), c = o.parseTex("x^2+1");
        assertTrue(c.h > 0);
        assertTrue(c.w > x.w);
        assertNull(o.parseTex("\\nosuchcommand"));
    }
}
