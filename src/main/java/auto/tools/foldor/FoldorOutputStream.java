/*
 * Collects the written characters until a newline, then hands the line without the newline, in
 * colour col, to foldor.out and clears the buffer; any text after the last newline stays buffered.
 */
package auto.tools.foldor;

import java.awt.Color;
import java.io.OutputStream;

/**
 * Forwards all input line by line to <code>Foldor.out</code>.
 */
final class FoldorOutputStream extends OutputStream {
    Foldor foldor;
    StringBuffer sb = new StringBuffer("");
    Color col;

    public FoldorOutputStream(Foldor foldor, Color col) {
        this.foldor = foldor;
        this.col = col;
    }

    public void write(int c) {
        if (c == '\n') {
            foldor.out(sb.toString(), col);
            sb.setLength(0);
        } else
            sb.append((char) c);
    }

}
