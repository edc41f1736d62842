/*
 * Test client: loads a fold tree and opens the root and its first child. It shows the indented
 * text in a monospaced TextArea and passes both to TextAreaHandler.
 */
package auto.awt.fold;

import auto.awt.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.TextArea;

/** Test client showing a Fold tree in a TextArea.
  */
public class Folder {
    public static void main(String[] args) {
	Fold f = IO.load("data/liva/0.txt");
	TextArea ta;
	Utils.mainFrame("Folder Test", ta = new TextArea(""), 400, 300);
	ta.setFont(new Font("Monospaced", Font.PLAIN, 12));
	f.open=true;
	f.at(0).open = true;
	ta.setText(f.toString2(0));
	ta.setBackground(Color.darkGray);
	ta.setForeground(Color.lightGray);
	new TextAreaHandler(f, ta);
    }
}
