/*
 * Shows a tree of named options, each drawn as a checkbox, radio button, text field, color swatch
 * or file entry, and lets the user change them. Callers build the tree by nesting openGroup and
 * closeGroup calls around addOption calls, which attach OptionNodes to the current node and
 * register them in the nodes table under their short key. doAction and spacePressed lead into
 * editNode, which toggles a value, opens a dialog or shows the node's hidden text field;
 * textFieldLeft copies the edited text back when focus leaves. Changes record lastChanged and fire
 * an ActionEvent, and callers read values back by key through stringValue and its typed variants.
 */
package auto.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;

/**

A grid for options like checkboxes, textfields and more.

*/

public class OptionGrid extends TreeGrid {

	/**
	 * Type codes stored in OptionNode.typ; they pick the editing branch in editNode and the
	 * drawing branch in drawCell.
	 */
	public static final int
		 BOOLEAN_OPTION	=0,
		 STRING_OPTION	=1,
		 CHOICE_OPTION	=2,
		 FILE_OPTION	=3,
		 IMAGEFILE_OPTION=4,
		 COLOR_OPTION	=5;

	/**
	 * Size of the checkbox square and radio circle; boolean and file rows also use its width to
	 * place the label after the box.
	 */
	Dimension boxDim=new Dimension(13, 13);
	/**
	 * Gap appended to a string option's label; its width separates the label from the text field
	 * in openNode and drawCell.
	 */
	String dtfText="   ";
	/**
	 * Node whose text field editNode last showed; textFieldLeft writes the field's text back into
	 * it.
	 */
	OptionNode lastDtfNode;
	/**
	 * Set by editNode and textFieldLeft; getLastChanged turns it back into its key.
	 */
	OptionNode lastChanged;

	/**
	 * Maps each option's short key to its OptionNode; a second option with the same key replaces
	 * the first here, though both stay in the tree. Group nodes are not stored.
	 */
	Hashtable nodes=new Hashtable();
	/**
	 * Open state given to groups that openGroup creates from then on.
	 */
	public boolean startOpen=true;

	/**
	 * Scratch coordinates shared by the branches of drawCell.
	 */
	int hx,hy;

	/**
	 * One option row. value holds the option's text, "0" or "1" for booleans; typO is the radio
	 * group name for booleans and the options string handed to the text field for string options.
	 */
	class OptionNode extends Node {
		int typ;
		String value;
		Color cValue;
		GridField dtf=null;
		/**
		 * Horizontal offset of the text field from the label start; -1 means not yet measured, and
		 * drawCell then computes it on first paint.
		 */
		int dtfPos=-1;
		String typO="";
		String kurz;
    
		/**
		 * Color options keep their value in cValue, so value stays null and must be read through
		 * colorValue.
		 */
		OptionNode(String kurz, String nam, Color c) {
			super(nam);
			typ=COLOR_OPTION;
			this.cValue=c;
			this.kurz=kurz;
		}

		/**
		 * A null group becomes "", so later length and equals checks on typO never meet null.
		 * String options get a hidden GridField added to the grid, preset to def and given the
		 * group as options, such as "numeric" from the int overloads.
		 */
		OptionNode(String kurz, String nam, int typ, String def, String group) {
			super(nam);
			this.kurz=kurz;
			this.typ=typ;
			this.typO=(group==null) ? "" : group;
			if (this.typ==STRING_OPTION) {
				dtf=new GridField(OptionGrid.this);
				dtf.setText(def);
				dtf.thinBorder=true;
				dtf.setVisible(false);
				dtf.setOptions(typO);
				OptionGrid.this.add(dtf);
			}
			value=def;
		}
	}

	/**
	 * In-place editor for string options; key presses hand focus back to the grid, and losing
	 * focus commits the text.
	 */
	static class GridField extends DataTextField {
		private final OptionGrid grid;
  
		class FocLis implements FocusListener {
			public void focusGained(FocusEvent e) {
			}
			/**
			 * Every focus loss commits, whether it comes from the keys below or from a click
			 * elsewhere.
			 */
			public void focusLost(FocusEvent e) {
				grid.textFieldLeft();
			}
		}

		static class KeyLis extends KeyAdapter {
			final private GridField field;

			KeyLis(GridField field) {
				this.field=field;
			}
      
			/**
			 * Enter only returns focus to the grid, which triggers focusLost and so the commit; Up
			 * and Down also move the cursor one row.
			 */
			public void keyReleased(KeyEvent e) {
				switch (e.getKeyCode()) {
					case KeyEvent.VK_ENTER: field.grid.fromTextField(0); break;
					case KeyEvent.VK_UP: field.grid.fromTextField(-1); break;
					case KeyEvent.VK_DOWN: field.grid.fromTextField(1); break;
				}
			}
		}
    
		GridField(OptionGrid grid) {
			super("", 30);
			this.grid=grid;
			addKeyListener(new KeyLis(this));
			addFocusListener(new FocLis());
		}
	}
  
	/**
	Adds a subnode to the OptionGrid.
	*/
  public void openGroup(String name) {
    // The new group becomes current, so later addOption calls go into it until closeGroup.
    Node newNode=new Node(name);
    currNode.add(newNode);
    currNode=newNode;
    currNode.open=startOpen;
  }

	/**
	 * Edits the node stored in column 0 at the cursor's row.
	 */
	public void doAction() {
		editNode((OptionGrid.Node)((ExtGrid.GridCol)cols.elementAt(0)).data.elementAt(cursor.y));
	}

	void fromTextField(int p) {
		// Taking focus back from the text field fires its focusLost, so the text is committed
		// before the cursor moves.
		requestFocus();
		if (p!=0) moveCursor(0, p);
	}

	void textFieldLeft() {
			// Relies on lastDtfNode having been set by editNode. The event's command is the
			// option's key.
			OptionNode node=lastDtfNode;
			node.dtf.setVisible(false);
			node.value=node.dtf.getText();
			lastChanged=node;
			processEvent(new ActionEvent(this, 0, node.kurz));
	}

	/**
	 * After opening, lines up the group's text fields: all string options get the widest
	 * string-option label plus the dtfText gap. Example: labels 40 and 60 px wide with a 12 px gap
	 * give dtfPos 72 for both. Runs only while showing, as it needs font metrics; otherwise
	 * drawCell measures each row on its own.
	 */
	void openNode(Node node) {
		super.openNode(node);
		if (node.open & (node.sub!=null) && isShowing()) {
			int max=-1;
			FontMetrics fm=getFontMetrics(getFont());
			int j,n;
			for (j=0; j<node.sub.size(); j++) {
				if (node.sub.elementAt(j) instanceof OptionNode) {
					OptionNode onode=(OptionNode)node.sub.elementAt(j);
					if (onode.typ==STRING_OPTION) {
						n=fm.stringWidth(onode.name.toString());
						if (n>max) max=n;
					}
				}
			}
			if (max>0) {
				max+=fm.stringWidth(dtfText);
				for (j=0; j<node.sub.size(); j++) {
					if (node.sub.elementAt(j) instanceof OptionNode) {
						OptionNode onode=(OptionNode)node.sub.elementAt(j);
						if (onode.typ==STRING_OPTION)
							onode.dtfPos=max;
					}
				}
			}
		}
	}

	void spacePressed() {
		doAction();
	}

	void editNode(Node node) {
		if (node instanceof OptionNode) {
			OptionNode onode=(OptionNode)node;
			lastChanged=onode;
			switch (onode.typ) {
				case BOOLEAN_OPTION: {
					// Radio behavior: every registered option sharing this group name is set to
					// "0", then this one to "1", so clicking a selected button leaves it selected.
					if (onode.typO.length()>0) {
						String lasttyp=onode.typO;
						Enumeration en=nodes.elements();
						while (en.hasMoreElements()) {
							OptionNode u=(OptionNode)en.nextElement();
							if (lasttyp.equals(u.typO)) u.value="0";
						}
						onode.value="1";
					} else {
						// A plain checkbox flips on its first character: "0" becomes "1", anything
						// else becomes "0".
						char b=onode.value.charAt(0);
						onode.value=(b=='0') ? "1" : "0";
					}
					processEvent(new ActionEvent(this, 0, "check"));
				} repaint(); break;

				case STRING_OPTION: {
					// Placed at the row's indentation plus dtfPos horizontally and at cursor row
					// times cell height vertically.
					onode.dtf.setLocation(node.tiefe*left+left+onode.dtfPos,
						cursor.y*getCellHeight());
					onode.dtf.setVisible(true);
					onode.dtf.requestFocus();
					lastDtfNode=onode;
				} break;

				case COLOR_OPTION: {
					// The dialog's result is stored and "check" fired whatever the user chose.
					onode.cValue=ColorDialog.process(Utils.getParentFrame(this),
						onode.cValue);
					processEvent(new ActionEvent(this, 0, "check"));
				} repaint(); break;

				case FILE_OPTION: {
					String s=Utils.loadDlg(Utils.getStaticFrame(), onode.name.toString(), "");
					// A cancelled dialog returns null, which keeps the old value and fires no
					// event.
					onode.value=(s!=null) ? Utils.relativePath(s) : onode.value;
					if (s!=null) {
						processEvent(new ActionEvent(this, 0, "check"));
						repaint();
					}
				} break;

				case IMAGEFILE_OPTION: {
					String s=ImageBrowser.process(Utils.getStaticFrame(), null);
					if (s!=null) {
						onode.value=Utils.relativePath(s);
						processEvent(new ActionEvent(this, 0, "check"));
						repaint();
					}
				} break;
			}
		}
	}

	/**
	 * Boolean overloads encode the flag as "1" or "0" and use the key as label unless a name is
	 * given.
	 */
	public void addOption(String kurz, boolean value) {
		addOption(kurz, kurz, BOOLEAN_OPTION, (value) ? "1" : "0", null);
	}

	public void addOption(String kurz, boolean value, String group) {
		addOption(kurz, kurz, BOOLEAN_OPTION, (value) ? "1" : "0", group);
	}

	public void addOption(String kurz, String nam, boolean value) {
		addOption(kurz, nam, BOOLEAN_OPTION, (value) ? "1" : "0", null);
	}

	/**
	 * Int overloads create a string option whose field options are "numeric".
	 */
	public void addOption(String kurz, int value) {
		addOption(kurz, kurz, STRING_OPTION, String.valueOf(value), "numeric");
	}
  
	public void addOption(String kurz, String nam, int value) {
		addOption(kurz, nam, STRING_OPTION, String.valueOf(value), "numeric");
	}

	public void addOption(String kurz, String value) {
		addOption(kurz, kurz, STRING_OPTION, value, null);
	}
  
	public void addOption(String kurz, String value, String type) {
		addOption(kurz, kurz, STRING_OPTION, value, type);
	}
  
	/**
	 * The type string comes before the default value here, unlike the int-typed overloads.
	 */
	public void addOption(String kurz, String name, String type, String d) {
		addOption(kurz, name, STRING_OPTION, d, type);
	}
  
	public void addOption(String kurz, int type, String def, String group) {
		addOption(kurz, kurz, type, def, group);
	}
  
	/**
	 * Every non-color overload ends here: the node goes under the current group and into the key
	 * table.
	 */
	public void addOption(String kurz, String name, int type, String def,
		String group) {
		OptionNode nod=new OptionNode(kurz, name, type, def, group);
    currNode.add(nod);
    nodes.put(kurz, nod);
	}
	
	public void addOption(String kurz, String value, Color c) {
		OptionNode nod=new OptionNode(kurz, value, c);
		currNode.add(nod);
		nodes.put(kurz, nod);
	}

	/**
	 * Reverse lookup by identity, scanning all keys; null when the value is absent.
	 */
	String getKey(Hashtable h, Object value) {
		Enumeration en=h.keys();
		String key="";
		while (en.hasMoreElements()) {
			key=(String)en.nextElement();
			if (h.get(key)==value)
				return(key);
		}
		return(null);
	}

	/**
	 * Returns the key of the first option in group t whose value starts with '1'. If several start
	 * with '1', for instance from initial addOption flags, Hashtable enumeration order decides
	 * which; null if none does.
	 */
	public String choiceValue(String t) {
		Enumeration en=nodes.elements();
		OptionNode n;
		while (en.hasMoreElements()) {
			n=(OptionNode)en.nextElement();
			if ((n.typ==BOOLEAN_OPTION) && (n.typO.equals(t))) {
				if (n.value.charAt(0)=='1')
					return(getKey(nodes, n));
			}
		}
		return(null);
	}

	public String stringValue(String kurz) {
		// An unknown key makes nodes.get return null, so the field access throws
		// NullPointerException.
		return(((OptionNode)nodes.get(kurz)).value);
	}
  
	public int intValue(String kurz) {
		// Throws NumberFormatException when the text is not an integer.
		return(Integer.parseInt(stringValue(kurz)));
	}

	public float floatValue(String kurz) {
		return(new Float(stringValue(kurz)).floatValue());
	}
  
	public boolean booleanValue(String kurz) {
		// Only the first character counts; an empty value throws StringIndexOutOfBoundsException.
		return(stringValue(kurz).charAt(0)=='1');
	}
  
	public Color colorValue(String kurz) {
		return(((OptionNode)nodes.get(kurz)).cValue);
	}

	public void setValue(String kurz, String value) {
		OptionNode n=(OptionNode)nodes.get(kurz);
		n.value=value;
		// String options also get the text copied into their field so the next edit starts from
		// it.
		switch (n.typ) {
			case STRING_OPTION:
				n.dtf.setText(value); break;
		}
		repaint();
	}
	
	public String getLastChanged() {
		return(Utils.getHashKey(lastChanged, nodes));
	}
	
	public void closeGroup() {
    currNode=currNode.papi;
  }
  
  public void clearTree() {
  	super.clearTree();
  	// The key table is emptied with the tree so old keys no longer resolve.
  	nodes.clear();
  }

	public void drawCell(Object c, Graphics g, Rectangle clip, Point cellCoord,
		FontMetrics fm) {
		int p;

		hn=(Node)c;
		// Tree lines are drawn first; the option's control follows after the indentation.
		drawLines(hn, g, clip, fm);

		if (hn instanceof OptionNode) {
			OptionNode onode=(OptionNode)hn;
			hx=clip.x+hn.tiefe*left+left;
			switch (onode.typ) {
				case BOOLEAN_OPTION: {
					// Centres the box vertically; with clip height 20 and box height 13, hy =
					// clip.y + 10 - 6 = clip.y + 4.
					hy=clip.y+(clip.height/2)-(boxDim.height/2);
					if (onode.typO.length()==0) {
						g.setColor(getBackground().brighter());
						g.fillRect(hx+3, hy, boxDim.width, boxDim.height);
						Utils.draw3DRect(g, new Rectangle(hx+3, hy, boxDim.width,
							boxDim.height), getBackground(), true);
						if (onode.value.charAt(0)=='1') {
							g.setColor(getForeground());
							// Three stacked two-segment lines for p = 1..3 form a check mark three
							// pixels thick.
							for (p=1; p<4; p++) {
								g.drawLine(hx+2+4, hy-2+5+p,
									hx+2+6, hy-2+7+p);
								g.drawLine(hx+2+6, hy-2+7+p,
									hx+2+10, hy-2+3+p);
							}
						}
					} else {
						// Dark upper-left arcs and light lower-right arcs form a sunken ring; a
						// filled dot marks the selected button.
						g.setColor(Color.black);
						g.drawArc(hx+1, hy+1, boxDim.width-2, boxDim.height-2, 225, -180);
						g.setColor(getBackground().darker());
						g.drawArc(hx, hy, boxDim.width, boxDim.height, 225, -180);
						g.setColor(getBackground());
						g.drawArc(hx+1, hy+1, boxDim.width-2, boxDim.height-2, 225, 180);
						g.setColor(getBackground().brighter());
						g.drawArc(hx, hy, boxDim.width, boxDim.height, 225, 180);
						g.setColor(getBackground().brighter());
						g.fillArc(hx+2, hy+2, boxDim.width-4, boxDim.height-4, 0, 360);
						if (onode.value.charAt(0)=='1') {
							g.setColor(getForeground());
							g.fillArc(hx+4, hy+4, boxDim.width-8, boxDim.height-8, 0, 360);
						}
					}
					g.setColor(getForeground());
					g.drawString(hn.name.toString(),
						hx+6+boxDim.width,
						clip.y+fm.getAscent());
					// The focus marker surrounds the label only when this cell holds the cursor
					// and the grid has focus.
					if (cursor.equals(cellCoord) & hasFocus) {
						Utils.drawZebraRect(g,
							hx+5+boxDim.width,
							clip.y,
							fm.stringWidth(hn.name.toString())+2,
							fm.getHeight()-1);
					}
				} break;
				case COLOR_OPTION: {
					g.drawString(hn.name.toString(),
						hx+0+1, clip.y+fm.getAscent());
					if (cursor.equals(cellCoord) & hasFocus) {
						Utils.drawZebraRect(g,
							hx, clip.y,
							fm.stringWidth(hn.name.toString())+2+4,
							fm.getHeight()-1);
					}
					// The swatch sits after the label and is three row heights wide.
					hx+=(fm.stringWidth(hn.name.toString())+6);
					g.drawRect(hx, clip.y, fm.getHeight()*3, fm.getHeight()-1);
					g.setColor(((OptionNode)hn).cValue);
					g.fillRect(hx+1, clip.y+1, fm.getHeight()*3-1, fm.getHeight()-2);
				} break;
				case STRING_OPTION: {
					g.drawString(hn.name+dtfText, hx+0+1, clip.y+fm.getAscent());
					if (cursor.equals(cellCoord) & hasFocus) {
						Utils.drawZebraRect(g, hx, clip.y,
							fm.stringWidth(hn.name.toString())+2+4,
							fm.getHeight()-1);
					}
					// Fallback when openNode has not aligned this group: label-plus-gap width plus
					// 3.
					if (onode.dtfPos<0) onode.dtfPos=3+fm.stringWidth(""+onode.name+dtfText);
					hx+=onode.dtfPos;
					onode.dtf.setSize(fm.getHeight()*7, fm.getHeight());
					Shape previous=g.getClip();

					// The text field is painted into the grid's graphics at the row position;
					// translating back and restoring the clip keeps later cells unaffected.
					g.translate(hx, clip.y);
					onode.dtf.paint(g);
					g.translate(-hx, -clip.y);
					g.setClip(previous);
				} break;
				case FILE_OPTION:
				case IMAGEFILE_OPTION: {
					hy=clip.y+(clip.height/2);
					g.setColor(getBackground().brighter());
					// Folder-shaped outline around the origin, moved next to the indentation and
					// centred on the row.
					Polygon fl=new Polygon();
					fl.addPoint(-4, -5);
					fl.addPoint(0, -5);
					fl.addPoint(0, -4);
					fl.addPoint(4, -4);
					fl.addPoint(4, 4);
					fl.addPoint(-4, 4);
					fl.translate(hx+2+6, hy);
					g.setColor(Color.yellow);
					g.fillPolygon(fl);
					g.setColor(getForeground());
					g.drawPolygon(fl);
					g.drawString(hn.name+"   "+onode.value, hx+6+boxDim.width,
						clip.y+fm.getAscent());
					if (cursor.equals(cellCoord) & hasFocus) {
						Utils.drawZebraRect(g, hx+5+boxDim.width, clip.y,
							fm.stringWidth(hn.name+"   "+onode.value)+
							2, fm.getHeight()-1);
					}
				} break;
			}
		} else {
			// Group rows show only their name.
			g.drawString(hn.name.toString(),
				clip.x+hn.tiefe*left+left+3,
				clip.y+fm.getAscent());
			if (cursor.equals(cellCoord) & hasFocus) {
				Utils.drawZebraRect(g,
					clip.x+hn.tiefe*left+left+1,
					clip.y,
					fm.stringWidth(hn.name.toString())+4,
					fm.getHeight()-1);
			}
		}
	}

	public static void main(String[] a) {
		OptionGrid grid=new OptionGrid();
		Frame f=Utils.mainFrame(grid.withScrollPane(), false);

		grid.openGroup("test");
		grid.addOption("subtest", "hjhjh");
		grid.closeGroup();
		grid.openGroup("Optionen 1");
		grid.openGroup("Optionen 2");
		grid.openGroup("Optionen 3");
		grid.closeGroup();
		grid.closeGroup();
		grid.addOption("datei:", FILE_OPTION, "datei.txt", null);
		grid.addOption("bild:", IMAGEFILE_OPTION, "datei.txt", null);
		grid.addOption("neues Layout", BOOLEAN_OPTION, "1", null);
		grid.addOption("Linie nach 80ster Zeile zeichnen", false);
		grid.addOption("farb", "Farbe1:", Color.red);
		grid.openGroup("Tastatur");
		grid.addOption("Ende", "ctrl;e");
		grid.addOption("Editieren", "ctrl;p,g");
		grid.closeGroup();
		grid.openGroup("Optionen 2");
		grid.openGroup("3 arten");
		// The three options share group "1" and so act as radio buttons.
		grid.addOption("neu", true, "1");
		grid.addOption("mittel", false, "1");
		grid.addOption("alt", false, "1");
		grid.closeGroup();
		grid.calcStruktur();
		f.show();
	}
}
