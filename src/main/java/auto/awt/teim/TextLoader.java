/*
 * Reads a text file line by line into the Teim's list of Line objects and stacks them vertically
 * by adding up their heights. Every thirtieth line also gets an image and 100 extra pixels of
 * height. Any exception, including a missing file, is printed and loading stops.
 */
package auto.awt.teim;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.FileReader;

public final class TextLoader {
    public static void textFileToTeim(String path, Teim teim) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            int y = 0;
            String s;
            Font font = new Font("Dialog", Font.PLAIN, 9);
            Color colors[] = {
                Color.yellow, Color.white, Color.lightGray, Color.gray
            };
            int i = 0;
            Image img = teim.getImg("jediBg_.jpg");
            while((s = reader.readLine()) != null) {
                i++;
                Line line = new Line(y);
                if(i % 30 == 0) {
                    line.objects.addElement(new Img(img, teim, 60, 0));
                    y += 100;
                }
                // (i / 3) % 4 changes colour every three lines: i=1,2 yellow, 3..5 white, 6..8
                // light gray, 9..11 gray, 12 yellow again.
                Obj obj = new Text(s, font, colors[(i / 3) % colors.length], teim, 5, 0);
                line.objects.addElement(obj);
                y += obj.h;
                teim.lines.addElement(line);
            }
            reader.close();
        } catch(Exception e) {
            System.out.println(e);
        }
    }
}
