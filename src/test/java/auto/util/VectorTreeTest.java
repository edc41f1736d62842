/*
 * Writes a small parenthesised list to a temporary file and checks that readFile builds nested
 * Vectors from it, keeping a double-quoted phrase as one word, and that initNumbers turns numeric
 * words into Integer or Double values.
 */
package auto.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VectorTreeTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsNestedListsWithQuotedWordsAndNumbers() throws Exception {
        File f = tmp.newFile("t.txt");
        FileWriter fw = new FileWriter(f);
        fw.write("(Europe (Germany Berlin 3645000)\n (France \"Le Havre\" 1.5))");
        fw.close();
        // The whole file yields a one-element outer Vector whose single entry is the Europe list.
        Vector v = VectorTree.initNumbers(VectorTree.readFile(f.getPath(), '(', ')', true), false);
        assertEquals(1, v.size());
        Vector europe = (Vector) v.elementAt(0);
        assertEquals("Europe", europe.elementAt(0));
        Vector germany = (Vector) europe.elementAt(1);
        assertEquals("Berlin", germany.elementAt(1));
        // 3645000 has no decimal point and becomes an Integer; 1.5 becomes a Double.
        assertEquals(Integer.valueOf(3645000), germany.elementAt(2));
        Vector france = (Vector) europe.elementAt(2);
        assertEquals("Le Havre", france.elementAt(1));
        assertEquals(Double.valueOf(1.5), france.elementAt(2));
    }
}
