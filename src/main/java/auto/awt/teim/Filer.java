/*
 * Shows a directory, or a directory inside an opened zip archive, as a scrollable grid of icons
 * with name, size and date, and loads scaled thumbnails of image files in the background. Pressing
 * Enter in the dialog's path field calls setPath, which lists and sorts the entries, rebuilds the
 * Teim lines and queues image files whose thumbnail is not cached. The run thread takes queued
 * entries one at a time, decodes and scales each one, stores the result in iconH and swaps it into
 * the waiting Img. The queue iconLoadV and the cache iconH are shared between setPath and the
 * loader thread.
 */
package auto.awt.teim;

import auto.awt.ExtScrollPane;
import auto.awt.ImagePool;
import auto.awt.Utils;
import auto.image.TgaConverter;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.FilteredImageSource;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Filer implements KeyListener, Runnable, TeimMouseAble{

    Teim teim;
    ExtScrollPane esp;
    /**
     * Joined directly to entry names, so it must end with '/', as in "d:/grafik/paint/h/"; in zip
     * mode it is matched as a prefix of entry names.
     */
    String path;
    TextField tf;

    /**
     * Entries waiting for a thumbnail, oldest first; the loader takes from the front.
     */
    Vector iconLoadV = new Vector();

    /**
     * Scaled thumbnails keyed by FileDesc.toKey, kept across setPath calls so revisiting a
     * directory reuses them.
     */
    Hashtable iconH = new Hashtable();
    /**
     * Maps each displayed Img to its FileDesc so a click can find the file.
     */
    Hashtable imgFileH = new Hashtable();

    ImagePool imgPool;

    /**
     * When non-null, listing and loading read this archive instead of the file system.
     */
    ZipFile zf = null;
    Vector zeV;

    public Filer(){

        teim = new Teim();
        esp = TeimUtils.showWindow(teim);
        teim.setBgImg("jediBg_.jpg", 0, 0, 0, 60);
        // Registers this object with teim as its mouse handler.
        teim.tma = this;
        imgPool = new ImagePool(teim);

        // The dialog is non-modal, so the grid window stays usable while the path field is open.
        Dialog dia = new Dialog(Utils.getParentFrame(teim), "Filer", false);
        dia.setLayout(new FlowLayout(FlowLayout.LEFT));
        dia.add(new Label("Path:"));
        dia.add(tf = new TextField(20));
        tf.addKeyListener(this);
        dia.pack();
        dia.setLocation(100, 50);
        dia.show();

        // The loader loops forever and is not a daemon thread, so it keeps the JVM running.
        new Thread(this).start();

    }

    public void run(){

        // Lowest priority, so decoding yields to the UI.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        while (true){
            try{
                // Each pass sleeps 100 ms and then handles at most one entry, so at most about ten
                // thumbnails load per second.
                Thread.sleep(100);
            }catch(Exception e){}

            FileDesc fileDesc;
            // The emptiness check and the removal of the head happen under one lock on the queue.
            synchronized(iconLoadV){
                if(iconLoadV.size() == 0)
                    continue;

                fileDesc = (FileDesc) iconLoadV.firstElement();
                iconLoadV.removeElementAt(0);
            }
            try{
                InputStream is;

                // Zip entries are looked up with the same path prefix that was used for listing.
                if(zf != null)
                    is = zf.getInputStream(zf.getEntry(path + fileDesc.name));
                else
                    is = new BufferedInputStream(new FileInputStream(path + fileDesc.name));

                Image image = null;
                // Non-TGA files are read fully into memory in 10000-byte chunks and decoded by the
                // Toolkit; TGA files go through TgaConverter.
                if(!fileDesc.name.endsWith(".tga")){
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] read = new byte[10000];
                    int len;
                    while((len = is.read(read)) >= 0)
                        baos.write(read, 0, len);
                    baos.close();

                    byte[] b = baos.toByteArray();
                    image = Toolkit.getDefaultToolkit().createImage(b, 0, b.length);
                }else{
                    image = TgaConverter.load(is);
                }


                // Every thumbnail is scaled to exactly iW by iH, 64 by 64, without keeping the
                // aspect ratio.
                AreaAveragingScaleFilter scaleFilter = new AreaAveragingScaleFilter(iW, iH);
                image = teim.createImage(new FilteredImageSource(image.getSource(), scaleFilter));

                // Cached so a later listing of the same directory can use it at once.
                iconH.put(fileDesc.toKey(), image);

                // Setting the image of the Img queued with this entry and repainting shows the
                // thumbnail in place of the file icon.
                fileDesc.img.image = image;
                teim.repaint();
                is.close();
                System.out.println("loaded " + fileDesc.name);
            }catch(Exception e){
                // A failing file is reported and skipped, and the loop goes on with the next
                // entry.
                System.err.println(e);
            }

        }
    }

    public void mousePressed(Obj o, int x, int y){

        // Only icons are mapped in imgFileH, so clicks on text objects do nothing.
        if (o instanceof Img){
            FileDesc fd = (FileDesc) imgFileH.get(o);
            System.out.println(path + " " + fd.name);
        }
    }

    public void mouseMoved(Obj o, int x, int y){}

    public void selectPos(int x, int y, int mod){}

    public void keyPressed(KeyEvent ke){
    }

    public void keyReleased(KeyEvent ke){
        if(ke.getKeyCode() == KeyEvent.VK_ENTER)
            setPath(tf.getText());
    }

    public void keyTyped(KeyEvent ke){
    }

    /**
     * Lists the entries under path, orders them and rebuilds the grid; loads still pending from
     * the previous listing are dropped.
     */
    public void setPath(String path){
        this.path = path;
        tf.setText(this.path);

        Vector fds = new Vector();

        if(zf != null){
            for(int i = 0; i < zeV.size(); i++){
                ZipEntry ze = (ZipEntry) zeV.elementAt(i);
                String name = ze.getName();
                if(name.startsWith(this.path)){
                    String dirPart = name.substring(this.path.length());
                    // The entry for the directory itself leaves an empty remainder and is skipped.
                    if(dirPart.length() != 0){
                        int nr = dirPart.indexOf("/");
                        // Only direct children are kept: the remainder may contain no '/' or only
                        // a trailing one. With path "a/", "a/b.jpg" and "a/c/" are kept, but
                        // "a/c/d.jpg" is not, since its '/' is at index 1 of 7 characters.
                        if((nr == -1) || (nr >= dirPart.length() - 1)){
                            FileDesc fileDesc = new FileDesc();
                            fileDesc.isDir = ze.isDirectory();
                            fileDesc.size = ze.getSize();
                            fileDesc.time = ze.getTime();
                            fileDesc.name = dirPart;
                            fds.addElement(fileDesc);

                        }
                    }
                }
            }
        }else{
            // Each child is joined to path by plain concatenation.
            String[] files = new File(this.path).list();
            for(int i = 0; i < files.length; i++){
                File f = new File(this.path + files[i]);

                FileDesc fileDesc = new FileDesc();
                fileDesc.isDir = f.isDirectory();
                fileDesc.size = f.length();
                fileDesc.time = f.lastModified();
                fileDesc.name = files[i];
                fds.addElement(fileDesc);
            }
        }


        // sort: directories first, then by name
        FileDesc[] newFds = new FileDesc[fds.size()];

        int nr = 0;
        // Selection sort: each pass picks the smallest remaining entry and removes it at index nr;
        // among entries of the same kind String.compareTo decides, so uppercase names come before
        // lowercase ones.
        for(int j = 0; j < newFds.length; j++){
            FileDesc small = null;
            for(int i = 0; i < fds.size(); i++){
                FileDesc fd = (FileDesc) fds.elementAt(i);
                if(fd == null)
                    continue;

                if(small == null){
                    small = fd;
                    nr = i;
                }else{

                    if(!small.isDir & fd.isDir){
                        small = fd;
                        nr = i;
                    }else if(small.isDir & !fd.isDir){
                        // A directory already chosen beats any file.
                        continue;
                    }else{
                        if(fd.name.compareTo(small.name) < 0){
                            small = fd;
                            nr = i;
                        }
                    }
                }
            }
            newFds[j] = small;
            fds.removeElementAt(nr);
        }

        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

        int y = 0;
        int x = 5;
        iconLoadV.setSize(0);
        teim.lines.setSize(0);
        imgFileH.clear();

        Line line = null;
        Image ordnerIcon = teim.getImg("data/shop/ordner.gif");
        Image fileIcon = teim.getImg("data/shop/peters.gif");
        for(int i = 0 ; i < newFds.length; i++){
            // A new Line starts with the first entry and after every fourth one.
            if(line == null){
                line = new Line(y);
                teim.lines.addElement(line);
            }
            FileDesc fd = newFds[i];

            // The icon sits 5 px inside its cell; directories and files show fixed icons until a
            // thumbnail arrives.
            Img img = new Img(fd.isDir ?  ordnerIcon : fileIcon, teim, x + 5, 5, iW, iH);

            // Only .jpg, .tga and .jpe names get thumbnails; a cached one is used at once,
            // otherwise the entry is queued together with the Img to update.
            if(fd.name.endsWith(".jpg") | fd.name.endsWith(".tga") | fd.name.endsWith(".jpe")){
                String key = fd.toKey();
                Image image = (Image) iconH.get(key);
                if(image == null){
                    fd.img = img;
                    iconLoadV.addElement(fd);
                }else
                    img.image = image;
            }
            line.objects.addElement(img);
            imgFileH.put(img, fd);

            // Name, size and date stack to the right of the icon at x + iW + 10, with y offsets 0,
            // 15 and 25.
            line.objects.addElement(new Text(fd.name,
                                             teim.getFon("Dialog", Font.PLAIN, 11),
                                             teim.getCol(Color.white),
                                             teim,
                                             x + iW + 10, 0));

            line.objects.addElement(new Text(fd.size + " B",
                                             teim.getFon("Dialog", Font.PLAIN, 9),
                                             teim.getCol(Color.lightGray),
                                             teim,
                                             x + iW + 10, 15));

            line.objects.addElement(new Text(df.format(new Date(fd.time)),
                                              teim.getFon("Dialog", Font.PLAIN, 9),
                                              teim.getCol(Color.lightGray),
                                              teim,
                                              x + iW + 10, 25));

            // Cells are 200 px wide; with four per row x reaches 805 at the end of a row, so
            // teim.gW grows to at least that.
            x += 200;
            teim.gW = Math.max(teim.gW, x);

            // After every fourth entry x resets to 5 and y moves down by iH + 10, which is 74 px.
            if((i + 1) % 4 == 0){
                x = 5;
                y += iH+ 10;
                line = null;
            }
        }

        y += iH + 10;
        Line l = new Line(y);
        teim.lines.addElement(l);

        teim.repaint();
        // The scroll pane is laid out again for the new content size.
        esp.doLayout();


    }

    /**
     * Synchronous alternative to the loader thread: returns the cached thumbnail for the entry, or
     * scales the pool's image and caches it under the same key.
     */
    Image getImage(Teim teim, FileDesc fileDesc){

        String key = fileDesc.toKey();
        Image image = (Image) iconH.get(key);

        if(image == null){
            AreaAveragingScaleFilter scaleFilter = new AreaAveragingScaleFilter(iW, iH);
            image = teim.createImage(new FilteredImageSource(imgPool.getImg(path + fileDesc.name).getSource(), scaleFilter));
            iconH.put(key, image);
        }
        return image;
    }

    /**
     * Switches listing and loading to the archive, so setPath has to be called afterwards with a
     * path inside it. If opening throws, the exception is printed and the previous zf stays.
     */
    void setZip(String fileName){
        try{
            zf = new ZipFile(fileName);
            zeV = new Vector();

            Enumeration e = zf.entries();
            while(e.hasMoreElements()){
                ZipEntry ze = (ZipEntry) e.nextElement();
                zeV.addElement(ze);
            }
        System.out.println(fileName +" red.");
        }catch(Exception e){
            System.out.println(e);
        }
    }

    /**
     * Edge length of thumbnails and icons, also used for the row height and the text offset.
     */
    static int iW = 64;
    static int iH = 64;

    /**
     * Opens the viewer on a fixed directory; the trailing '/' is needed because names are joined
     * by concatenation.
     */
    public static void main(String[] ar){
        Filer filer = new Filer();
        filer.setPath("d:/grafik/paint/h/");

    }
}
