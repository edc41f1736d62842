/*
 * Parses a semicolon-separated string into an ordered list of entries, each a name with an
 * optional value, and answers lookups on that list. All parsing happens once in the constructor.
 * After that, vfeld is read by index or searched by name, with case sensitivity set through
 * setIgnoreCase.
 */
package auto.awt;

import java.util.StringTokenizer;
import java.util.Vector;

public class StringInterpreter {
    /**
     * Affects only the name lookups, never parsing, so it may be set after construction.
     */
    private boolean IgnoreCase = false;
    public void setIgnoreCase(boolean aValue) {
        IgnoreCase = aValue;
        return;
    }
    private final class Variable {
        public String name;
        public String value;
        Variable(String aName, String aValue) {
            name = aName;
            value = aValue;
        }
        
    }
    /**
     * Holds Variable entries in input order; duplicate names are kept.
     */
    public Vector vfeld = new Vector();
    public boolean isVariable(String aVar) {
        boolean OK = false;
        for (int i = 0; i < vfeld.size(); i++) {
            if (IgnoreCase) {
                if (((Variable)vfeld.elementAt(i)).name.equalsIgnoreCase(aVar)) {
                    OK = true;
                }
            } else {
                if (((Variable)vfeld.elementAt(i)).name.equals(aVar)) {
                    OK = true;
                }
            }
        }
        return OK;
    }
    /**
     * Scans the whole list without stopping, so with duplicate names the last match wins; returns
     * "" when no name matches.
     */
    public String getVariableValue(String aVar) {
        String s = "";
        for (int i = 0; i < vfeld.size(); i++) {
            if (IgnoreCase) {
                if (((Variable)vfeld.elementAt(i)).name.equalsIgnoreCase(aVar)) {
                    s = ((Variable)vfeld.elementAt(i)).value;
                }
            } else {
                if (((Variable)vfeld.elementAt(i)).name.equals(aVar)) {
                    s = ((Variable)vfeld.elementAt(i)).value;
                }
            }
        }
        return s;
    }
    /**
     * Returns the name, not the value, at the index, and "" for an index past the end.
     */
    public String getValueAt(int aIndex) {
        if (aIndex > vfeld.size() - 1)
            return "";
        else
            return ((Variable)vfeld.elementAt(aIndex)).name;
    }
    public int getValues() {
        return vfeld.size();
    }

    public StringInterpreter(String aStr, boolean withValues) {
        StringBuffer buff = new StringBuffer("");
        boolean sem = false;
        for (int i = 0; i < aStr.length(); i++) {
            char c = aStr.charAt(i);
            switch (c) {
                // In value mode a space is skipped; in plain mode it falls through to default and
                // becomes part of the name.
                case ' ' :
                    if (withValues)
                        break;
                    // ohne Werte zählt das Leerzeichen mit
                default :
                    buff.append(aStr.charAt(i));
                    break;
                case ';' :
                    sem = true;
                    // In value mode an empty segment, as in "a;;b", adds nothing; in plain mode it
                    // adds an entry with an empty name.
                    if (buff.length() == 0 & withValues) {

                    } else {
                        if (withValues) {
                            // Example: "a=1" gives name "a" and value "1", while "a" gives value
                            // "". "a=1=2" keeps only "a" and "1", and since a run of '=' counts as
                            // one separator, "a==1" also gives "a" and "1".
                            StringTokenizer tok = new StringTokenizer(buff.toString(), "=");
                            if (tok.countTokens() == 0) {
                                // only '=' signs: nothing to add
                            } else if (tok.countTokens() == 1)
                                vfeld.addElement(new Variable(tok.nextToken(), ""));
                            else
                                vfeld.addElement(new Variable(tok.nextToken(), tok.nextToken()));
                        } else
                            vfeld.addElement(new Variable(buff.toString(), ""));
                        buff.setLength(0);
                    }
                    break;
            }
        }
        if (buff.length() == 0 & withValues) {

        } else {
            if (withValues) {
                StringTokenizer tok = new StringTokenizer(buff.toString(), "=");
                if (tok.countTokens() == 1)
                    vfeld.addElement(new Variable(tok.nextToken(), ""));
                else
                    vfeld.addElement(new Variable(tok.nextToken(), tok.nextToken()));
            } else {
                // In plain mode the text after the last ';' is added when it is non-empty or when
                // any ';' was seen, so "x;" yields "x" and an empty name.
                if (buff.length() > 0|sem)
                    vfeld.addElement(new Variable(buff.toString(), ""));
            }
        }
    }
    public StringInterpreter(String aStr) {
        this(aStr, true);
    }
    public StringInterpreter(String aStr, boolean withValues, boolean ignoreCase) {
        this(aStr, withValues);
        setIgnoreCase(ignoreCase);
    }

}
