/*
 * Pairs a text with a millisecond timestamp; toString returns only the text.
 */
package auto.awt.entry;

final class Entry {
    String text;
    long time;

    public Entry(String text, long time) {
        this.text=text;
        this.time=time;
    }
    public String toString() {
        return text;
    }
}
