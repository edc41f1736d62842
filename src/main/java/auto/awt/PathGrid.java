/*
 * Lets the user browse directories as a tree and reports the chosen directory as a path.
 * Directories are read lazily: an unread node carries one unnamed placeholder child, which
 * openNode replaces with the sorted subdirectories the first time it opens. setPath rebuilds the
 * tree and opens nodes along a given path; clicking a node fires an ActionEvent whose command is
 * getPath's result. The path field is shared scratch state that getPath, setPath and openNode
 * overwrite and the Filter reads.
 */
package auto.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;

/**

A grid to navigate through directories and build a path from them.

*/
public class PathGrid extends TreeGrid {
	class Filter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			// Resolves each name against path, which openNode sets to the directory being listed.
			return((new File(path+"/"+name)).isDirectory());
		}
	}
	Filter filter=new Filter();
	String path;
	boolean someLikeLinux;

	public PathGrid() {
		// A home directory starting with "/" selects a "/" root instead of a drive token.
		someLikeLinux=System.getProperty("user.home").startsWith("/");
	}
	
	public PathGrid(String path) {
		this();
		setPath(path);
	}
	
	/**
	Returns the path of the node under the cursor up to the root node,
	passed through {@code Utils.relativePath}.
	@return String
	*/
	public String getPath() {
		Node k=(Node)getCell(0, cursor.y);
		Node first=k;
		path="";
		while (k!=mainNode) {
			// No slash is added after the root node, whose name already ends in one. Example:
			// nodes "/", "home", "user" give "/" + "home/" + "user" = "/home/user".
			path=k.name+((k.papi!=mainNode) & (k!=first) ? "/" : "")+path;
			k=k.papi;
		}
		return(Utils.relativePath(path));
	}

	public void setPath(String p) {
		p=Utils.slashSeparators(p);
		StringTokenizer st=new StringTokenizer(p, "/");
		String s;
		Node n;

		// Without a Unix-like root the first token is the drive, such as "C:" giving "C:/".
		path=(someLikeLinux) ? "/" : st.nextToken()+"/";
		mainNode.sub.setSize(0);
		mainNode.add(n=new Node(path));
		n.add(new Node(null));
		openNode(n);

		boolean found=false;
		// Stops at the first component with no matching child; the cursor then lands on the
		// deepest match.
		root: while (st.hasMoreTokens()) {
			s=st.nextToken();
			found=false;
			for (int j=0; j<n.sub.size(); j++) {
				if (((Node)n.sub.elementAt(j)).name.equals(s)) {
					n=(Node)n.sub.elementAt(j);
					openNode(n);
					found=true;
					break;
				}
			}
			if (!found) break root;
		}
		
		calcStruktur();
		if (n!=mainNode) setCursor(n);
		if ((parentSP!=null) & isShowing()) parentSP.doLayout();
		checkCursorVisibility();
		repaint();
	}
	
	void clickNode(Node node) {
		processEvent(new ActionEvent(this, 0, getPath()));
	}
	
	void openNode(Node n) {
		// a single child without name is a placeholder for a not yet read directory
		if ((n.sub.size()==1) &&
			(((Node)n.sub.elementAt(0)).name==null)) {
			Node n1=n;
			path="";
			while (n1!=mainNode) {
				path=n1.name+"/"+path;
				n1=n1.papi;
			}
			
			String[] teil=(new File(path)).list(filter);
			// An unreadable directory lists as null and is treated as empty.
			if (teil==null) teil=new String[0];
			boolean ok;
			String s;
			// Case-insensitive bubble sort, repeated until a pass swaps nothing.
			do {
				ok=false;
				for (int j=0; j<teil.length-1; j++)
					if (teil[j].toLowerCase().compareTo(teil[j+1].
						toLowerCase())>0) {
						s=teil[j];
						teil[j]=teil[j+1];
						teil[j+1]=s;
						ok=true;
					}
			} while (ok);
			if (teil.length==0) {
				// A directory without subdirectories becomes a leaf, and the base openNode is
				// skipped.
				n.sub=null;
				return;
			}			
			n.sub.setSize(0);
			for (int j=0; j<teil.length; j++) {
				n.add(n1=new Node(teil[j]));
				n1.add(new Node(null));
			}
		}
		super.openNode(n);
	}

	public static void main(String[] args) {
		PathGrid g=new PathGrid();
		g.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println(e);
			}
		});
		ExtScrollPane pan=new ExtScrollPane();
		pan.addElement(g);
		Utils.mainFrame(pan);
		g.setPath(System.getProperty("user.dir"));
	}
}
