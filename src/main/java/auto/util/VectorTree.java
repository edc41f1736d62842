package auto.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

/**
 * Reads bracketed lists, e.g. "(Europe (Germany Berlin) (France Paris))", into nested Vectors of
 * word tokens.
 */
public final class VectorTree {

    /**
     * Returns the Vector of all top level lists and words of the file; with quotes set, a text in
     * double quotes is one token.
     */
    public static Vector readFile(String file, char open, char close, boolean quotes) {
        Vector root = new Vector();
        Vector stack = new Vector();
        Vector cur = root;
        StringBuffer word = new StringBuffer("");
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            boolean inQuote = false;
            int i;
            while ((i = br.read()) != -1) {
                char c = (char) i;
                // Inside quotes every character, brackets and whitespace included, goes into the
                // word. The closing quote doesn't end the word, so "a"b gives the token ab.
                if (inQuote) {
                    if (c == '"') inQuote = false;
                    else word.append(c);
                    continue;
                }
                // Without quotes set, a double quote is an ordinary word character.
                if (quotes && c == '"') {
                    inQuote = true;
                    continue;
                }
                if (c == open || c == close || Character.isWhitespace(c)) {
                    // Empty words are dropped, so runs of whitespace give no tokens.
                    if (word.length() > 0) cur.addElement(word.toString());
                    word.setLength(0);
                    if (c == open) {
                        Vector v = new Vector();
                        cur.addElement(v);
                        stack.addElement(cur);
                        cur = v;
                    } else if (c == close && stack.size() > 0) {
                        cur = (Vector) stack.lastElement();
                        stack.removeElementAt(stack.size() - 1);
                    }
                } else word.append(c);
            }
            br.close();
        } catch (Exception e) {
            System.err.println(e);
        }
        // The last word counts even without a trailing separator; lists left unclosed stay in the
        // tree as read.
        if (word.length() > 0) cur.addElement(word.toString());
        return root;
    }

    /**
     * Turns the tokens that are numbers into Integer, or into Double for decimals or with
     * asDouble set; lists are followed down.
     */
    public static Vector initNumbers(Vector v, boolean asDouble) {
        for (int i = 0; i < v.size(); i++) {
            Object o = v.elementAt(i);
            // Lists are changed in place, and the same Vector is returned.
            if (o instanceof Vector) initNumbers((Vector) o, asDouble);
            else {
                String s = (String) o;
                try {
                    // Sends every token to the Double branch.
                    if (asDouble) throw new NumberFormatException();
                    v.setElementAt(Integer.valueOf(s), i);
                } catch (NumberFormatException e) {
                    try {
                        // Tokens that are neither number stay Strings; Double.valueOf also accepts
                        // forms like 1e3 and NaN.
                        v.setElementAt(Double.valueOf(s), i);
                    } catch (NumberFormatException e2) { }
                }
            }
        }
        return v;
    }
}
