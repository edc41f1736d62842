/*
 * Describes one listed entry; toKey keys the thumbnail cache by name, size and time.
 */
package auto.awt.teim;

class FileDesc{

    String name;
    long size;
    long time;
    boolean isDir;

    Img img;

    String toKey(){
        return name + size + " " + time;
    }
}
