/*
 * Shows one image fetched through ImageManager, painted either at its natural size (top left or
 * centered) or scaled to the component. The option string sets the center, fillout and scale flags
 * that paint reads, and getOptions writes them back in the same form. The filename doubles as the
 * dialog value. Most other DiaAble methods are empty or return null or an empty caption.
 */
package auto.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;

public  class ExtImage extends Component implements DiaAble {
	Image img;
	boolean center = false;
	boolean fillout = false;
	/**
	 * Unscaled by default; only the option "scale" turns scaling on.
	 */
	boolean noscale = true;
	String filename = "";
	boolean selected = false;
	Color backCol = null;
	static final boolean DEBUG = false;

	public String getValue() {
		return filename;
	}
	/**
	 * Only stores the name; unlike setImage it does not fetch a new image from ImageManager.
	 */
	public void setValue(String v) {
		filename = v;
	}
	public void setSelect(boolean select) {
		selected = select;
		repaint();

	}

	public String getOwnMenu() {
		return null;

	}
	public void reactOnHotKey() {

	}
	public void setHotKey(HotKey hk) {

	}
	public HotKey getHotKey() {
		return null;

	}
	public void addActionListener(ActionListener l) {

	}
	public void removeActionListener(ActionListener l) {

	}
	public String getCaption() {
		return "";

	}
	public void setCaption(String caption) {
	}

	public ExtImage(String file, String options) {
		this(file, options, false);
	}

	public void setBackground(Color col) {
		backCol = col;
		repaint();
	}
	public void setImage(String file) {
		filename = file;
		img = ImageManager.getImage(file); 
		repaint();

	}
	/**
	 * The sync flag picks the ImageManager overload that is also given this component. Options are
	 * parsed only when the string is non-empty.
	 */
	public ExtImage(String file, String options, boolean sync) {
		if (sync)
			img = ImageManager.getImage(file,this);
		else
			img = ImageManager.getImage(file);
		filename = file;
		if (options.length() > 0)
			setOptions(options);
	}
	public ExtImage(String file) {
		this(file, "", false);
	}

	public ExtImage(String file, boolean sync) {
		this(file, "", sync);
	}

	/**
	 * Options only switch flags on, except that "scale" clears noscale. Because "scale" is checked
	 * after "noscale", it wins when both appear.
	 */
	public void setOptions(String str) {
		StringInterpreter st = new StringInterpreter(str, true, true);
		if (st.isVariable("center"))
			center = true;
		if (st.isVariable("fillout"))
			fillout = true;
		if (st.isVariable("noscale"))
			noscale = true;
		if (st.isVariable("scale"))
			noscale = false;
	}
	/**
	 * Writes "noscale" or "scale", so setOptions restores the scaling either way.
	 */
	public String getOptions() {
		String str = "";
		if (center)
			str += ";center";
		if (fillout)
			str += ";fillout";
		if (noscale)
			str += ";noscale";
		else
			str += ";scale";
		if (str.length() > 0)
			str = str.substring(1);
		return str;
	}

	public Dimension getPreferredSize() {
		// AWT reports -1 for a dimension that is not yet known.
		if (img == null)
			return new Dimension(30, 30); else
				return new Dimension(img.getWidth(this), img.getHeight(this));
	}
	/**
	 * An image loaded in the background is laid out again once its size is known.
	 */
	public boolean imageUpdate(Image i, int flags, int x, int y, int w, int h) {
		if ((flags & (WIDTH | HEIGHT)) != 0 && getParent() != null) {
			invalidate();
			getParent().validate();
		}
		return super.imageUpdate(i, flags, x, y, w, h);
	}
	public void paint(Graphics g) {
		if (backCol != null) {
			g.setColor(backCol);
			g.fillRect(0, 0, getSize().width, getSize().height);
		}
		if (img != null) {
			if (noscale) {
				if (center) {
					g.drawImage(
						img,
						((getSize().width - img.getWidth(this)) / 2),
						(getSize().height - img.getHeight(this)) / 2,
						this);
				} else {
					g.drawImage(img, 0, 0, this);
				}
			} else {
				// a and b are the horizontal and vertical scale factors; unless fillout is set,
				// both take the smaller one so the aspect ratio is kept. E.g. a 100x100 image in a
				// 200x100 component gives a=2, b=1 and is drawn 100x100; with fillout it is
				// stretched to 200x100.
				float a = ((float) getSize().width) / ((float) img.getWidth(this));
				float b = ((float) getSize().height) / (float) img.getHeight(this);
				if (!fillout)
					if (b > a) {
						b = a;
					} else {
						a = b;
					}

				g.drawImage(img, 0, 0, (int) ((float) img.getWidth(this) * a), (int) ((float) img.getHeight(this) * b), this);
			}
		} else
		  { // wenn bild nicht vorhanden, zeige filenamen an
		  	// Without an image, the filename and a one-pixel border are drawn instead.
		  	g.drawString("cant load:"+filename,0,g.getFontMetrics().getAscent());
			g.drawRect(0,0,getSize().width-1,getSize().height-1);
		  }
		// Selection marks come last so they lie over the image.
		if (selected)
			Utils.drawSelectMarks(this, g);
	}
}
