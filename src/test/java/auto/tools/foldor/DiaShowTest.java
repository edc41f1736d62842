/*
 * Checks that a slide show over an empty temporary folder finds no picture, then disposes its
 * window so none stays open after the test.
 */
package auto.tools.foldor;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiaShowTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFolderWithoutPicturesShowsNothing() throws Exception {
        DiaShow d = new DiaShow(tmp.getRoot().getPath(), null, null);
        assertFalse(d.nextPic());
        d.win.dispose();
    }
}
