package auto.awt;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**

A modal picker for an image file: the folder tree on the left, the thumbnails of the chosen
folder on the right.

*/
public final class ImageBrowser {
	/**
	Returns the path of the chosen image file, or null when cancelled.
	@param start the folder to start in, null for the working directory
	*/
	public static String process(Frame owner, String start) {
		final PathGrid pg=new PathGrid();
		final ImageFileGrid ig=new ImageFileGrid();
		// Choosing a folder on the left reloads the thumbnails for it.
		pg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ig.setPath(Utils.absolutePath(pg.getPath()));
			}
		});
		Panel p=new Panel();
		p.setLayout(new GridLayout(1, 2));
		p.add(pg.withScrollPane());
		p.add(ig.withScrollPane());
		LeDialog dlg=new LeDialog(owner, "Image", p, "Ok", "Cancel", true);
		if (start==null) start=System.getProperty("user.dir");
		// Both grids start at the same folder, so the thumbnails match the tree before any choice.
		pg.setPath(start);
		ig.setPath(start);
		dlg.setSize(600, 400);
		Utils.centerWindow(dlg);
		dlg.show();
		dlg.dispose();
		// Null when cancelled, or when the folder holds no image and there is no cell to take.
		if (!dlg.ok || ig.imageCount==0) return null;
		// Folder and file name are joined with a forward slash.
		return ig.path+"/"+ig.getCell();
	}
}
