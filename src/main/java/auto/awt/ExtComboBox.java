/*
 * A panel pairs a text field with a small arrow button and shows a popup Window holding an AWT
 * List just below itself. Pressing the button opens the popup. Choosing an item copies its text
 * into the field, closes the popup and sends an ActionEvent to the registered listeners. While the
 * popup is open the combo listens to its parent window, so moving, resizing or switching that
 * window closes it again. Delayed CheckThread runs close the popup once focus has left both the
 * field and the list.
 */
package auto.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

public class ExtComboBox extends Panel implements KeyManagerAble, ActionListener, ComponentListener,
		FocusListener, WindowListener, KeyListener {
	ExtTextField textField = null;
	LButton button = null;
	Window window = null;
	List list = null;
	/**
	 * True while the popup's list owns the focus; CheckThread reads it to decide whether to close
	 * the popup.
	 */
	boolean listFocus = false;
	/**
	 * Field text captured when the field gains focus, compared on focus loss to detect an edit.
	 */
	String oldText = "";
	ActionListener actionListener = null;
	boolean hasFocus = false;
	/**
	 * Values parallel to the list items, added only through addItem(String, String); a
	 * non-editable combo reports these instead of the shown text.
	 */
	Vector ret = new Vector(10, 10);

	// Closes the popup after a short delay unless the list has taken the focus meanwhile.
	static class CheckThread extends Thread {

		private final ExtComboBox comboBox;

		CheckThread(ExtComboBox comboBox) {
			this.comboBox = comboBox;
		}

		public void run() {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			// listFocus and window belong to the AWT event thread, so the check runs there.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					if (!comboBox.listFocus)
						comboBox.closeWindow();
				}
			});
		}

		public String toString() {
			return "ExtComboBox.CheckThread";
		}
	}

	static class LButton extends Canvas implements MouseListener, FocusListener, KeyListener {

		boolean down;
		// Enter or Space opens on release only when this button saw the press.
		boolean keyDown;

		private final ExtComboBox comboBox;

		public void focusGained(FocusEvent focusEvent) {
			comboBox.hasFocus = true;
			repaint();
			comboBox.focusChanged();
		}

		public void focusLost(FocusEvent focusEvent) {
			comboBox.hasFocus = false;
			repaint();
			comboBox.focusChanged();
		}

		/**
		 * Up/Left and Down/Right step the selection by one without opening the popup and report
		 * the new item's text straight through processEvent, so the ret values are not used here;
		 * nothing happens at either end of the list.
		 */
		public void keyPressed(KeyEvent keyEvent) {
			switch (keyEvent.getKeyCode()) {
			case KeyEvent.VK_SPACE:
			case KeyEvent.VK_ENTER:
				keyDown = true;
				return;
			case KeyEvent.VK_UP:
			case KeyEvent.VK_LEFT: {
				int i = comboBox.getSelectedIndex();
				if (i > 0) {
					comboBox.select(i - 1);
					comboBox.processEvent(new ActionEvent(comboBox, 0, comboBox
							.getItem(comboBox.getSelectedIndex())));
				}
				return;
			}
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_DOWN: {
				int i = comboBox.getSelectedIndex();
				if (i < comboBox.getItemCount() - 1) {
					comboBox.select(i + 1);
					comboBox.processEvent(new ActionEvent(comboBox, 0, comboBox
							.getItem(comboBox.getSelectedIndex())));
				}
				return;
			}
			}
		}

		public void keyReleased(KeyEvent keyEvent) {
			switch (keyEvent.getKeyCode()) {
			case KeyEvent.VK_SPACE:
			case KeyEvent.VK_ENTER:
				if (!keyDown)
					break;
				keyDown = false;
				down = !down;
				repaint();
				comboBox.openWindow();
				break;
			}
		}

		public void keyTyped(KeyEvent keyEvent) {
		}

		/**
		 * Only opens while not already pressed; the pressed state is cleared by closeWindow, not
		 * by releasing the mouse.
		 */
		public void mousePressed(MouseEvent e) {
			if (!down) {
				down = !down;
				repaint();
				comboBox.openWindow();
			}
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mouseClicked(MouseEvent e) {
		}

		public Dimension getPreferredSize() {
			return new Dimension(15, 0);
		}

		/**
		 * Draws a downward arrow as three horizontal lines that widen upwards, e.g. at 15x21 and
		 * not pressed (offset -1) pMid is (7,10), so the bottom line spans x 6..7 at y 10 and the
		 * top spans x 4..9 at y 8; pressing shifts it one pixel down and right.
		 */
		public void paint(Graphics g) {
			Point pMax = new Point(getSize().width - 1, getSize().height - 1);
			Point pMid = new Point(pMax.x / 2, pMax.y / 2);
			g.setColor(getBackground());
			Utils.draw3DRect(g, new Rectangle(0, 0, pMax.x, pMax.y), getBackground(), down);
			g.setColor(Color.black);
			int offset = down ? 0 : -1;
			for (int i = 0; i < 3; i++)
				g.drawLine(pMid.x - i + offset, pMid.y + 1 - i + offset, pMid.x + i + 1
						+ offset, pMid.y + 1 - i + offset);

			if (comboBox.hasFocus) {
				g.setColor(Color.black);
				Utils.drawZebraRect(g, 3 + offset, 3 + offset, pMax.x - 5, pMax.y - 5);
			}
		}

		LButton(ExtComboBox comboBox) {
			this.comboBox = comboBox;
			down = false;
			addFocusListener(this);
			addMouseListener(this);
			addKeyListener(this);
			setBackground(SystemColor.control);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void addActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.add(actionListener, listener);
	}

	public void removeActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.remove(actionListener, listener);
	}

	public void reactOnHotKey() {
		requestFocus();
	}

	public void setHotKey(HotKey hotkey) {
	}

	public HotKey getHotKey() {
		return null;
	}

	/**
	 * Focus given to the panel itself is passed on to the text field, or to the button when the
	 * field is disabled; the remaining source is the text field.
	 */
	public void focusGained(FocusEvent focusEvent) {
		if (focusEvent.getSource() == this) {
			if (textField.isEnabled())
				textField.requestFocus();
			else
				button.requestFocus();
		} else if (focusEvent.getSource() == list)
			listFocus = true;
		else
			oldText = textField.getText();
	}

	public boolean isFocusTraversable() {
		return true;
	}

	/**
	 * On leaving the text field an edited text is reported at once, and a CheckThread is started
	 * so the popup closes if the list did not take the focus.
	 */
	public void focusLost(FocusEvent focusEvent) {
		if (focusEvent.getSource() == list)
			listFocus = false;
		else if (focusEvent.getSource() == textField) {
			if (textField.isEnabled() & !textField.getText().equals(oldText))
				processEvent(new ActionEvent(this, 0, textField.getText()));
			(new CheckThread(this)).start();
		}
	}

	/**
	 * ActionEvents go synchronously to the multicaster chain built by addActionListener; every
	 * other event is handled by Panel.
	 */
	protected void processEvent(AWTEvent e) {
		if (e instanceof ActionEvent) {
			if (actionListener != null)
				actionListener.actionPerformed((ActionEvent) e);
		} else
			super.processEvent(e);
	}

	/**
	 * Lowercase prefix typed while the list has focus, used for quick selection.
	 */
	String fast = "";

	/**
	 * Key handling for the popup list: Enter or Space accepts the selection like a double click,
	 * Escape closes without choosing, and letters extend the quick-search prefix.
	 */
	public void keyReleased(KeyEvent keyEvent) {
		switch (keyEvent.getKeyCode()) {
		case KeyEvent.VK_ENTER:
		case KeyEvent.VK_SPACE:
			closeWindow();
			if (getSelectedIndex() != -1)
				actionPerformed(null);
			break;
		case KeyEvent.VK_ESCAPE:
			closeWindow();
			break;
		default:
			// Example with items eins, zwei, drei: typing z selects zwei; typing x then makes zx,
			// which matches nothing, so it is cut back to z and zwei stays selected; any
			// non-letter resets the prefix.
			if (Character.isLetter(keyEvent.getKeyChar())) {
				boolean searching = true;
				fast += Character.toLowerCase(keyEvent.getKeyChar());
				// shorten the typed prefix until some item matches it
				do {
					boolean found = false;
					for (int i = 0; i < list.getItemCount(); i++)
						if (list.getItem(i).toLowerCase().startsWith(fast)) {
							list.select(i);
							found = true;
							break;
						}

					if (!found)
						fast = fast.substring(0, fast.length() - 1);
					searching = !found & fast.length() > 0;
				} while (searching);
			} else
				fast = "";
			break;
		}
	}

	public void keyPressed(KeyEvent keyEvent) {
	}

	public void keyTyped(KeyEvent keyEvent) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
		closeWindow();
	}

	public void windowActivated(WindowEvent e) {
		closeWindow();
	}

	/**
	 * Deactivation of the parent does not close at once, because opening the popup itself moves
	 * focus into the list.
	 */
	public void windowDeactivated(WindowEvent e) {
		(new CheckThread(this)).start();
	}

	public void windowClosing(WindowEvent e) {
		closeWindow();
	}

	public void windowIconified(WindowEvent e) {
		closeWindow();
	}

	public void windowDeiconified(WindowEvent e) {
		closeWindow();
	}

	public void componentShown(ComponentEvent e) {
		closeWindow();
	}

	public void componentHidden(ComponentEvent e) {
		closeWindow();
	}

	public void componentResized(ComponentEvent e) {
		closeWindow();
	}

	public void componentMoved(ComponentEvent e) {
		closeWindow();
	}

	/**
	 * The button is reset even when the popup is already hidden; window is set to null so the next
	 * openWindow builds a fresh Window around the same list.
	 */
	void closeWindow() {
		if (window == null)
			return;
		button.down = false;
		button.repaint();
		if (!window.isVisible())
			return;
		window.setVisible(false);
		// Without an enclosing Window no listeners are removed.
		Window parent = Utils.getParentWin(this);
		if (parent != null) {
			parent.removeWindowListener(this);
			parent.removeComponentListener(this);
		}
		window.dispose();
		window = null;
		button.requestFocus();
	}

	/**
	 * getLocationOnScreen needs the combo to be showing. The popup starts at 100x200 directly
	 * under the combo and is then widened to the combo's width if still narrower, e.g. a
	 * 150-pixel-wide combo gets a 150-pixel-wide popup. Listeners are added to the parent here and
	 * removed again in closeWindow.
	 */
	void openWindow() {
		Point location = getLocationOnScreen();
		Point size = new Point(getSize().width, getSize().height);
		window = new Window(Utils.getParentFrame(this));
		window.setLayout(new BorderLayout());
		list.setFont(textField.getFont());
		window.add(list, "Center");
		window.setLocation(location.x, location.y + size.y);
		window.setSize(100, 200);
		Utils.checkWindowOnScreen(window, true);
		if (window.getSize().width < size.x)
			window.setSize(size.x, window.getSize().height);
		Window parent = Utils.getParentWin(this);
		if (parent != null) {
			parent.addWindowListener(this);
			parent.addComponentListener(this);
		}
		window.setVisible(true);
		if (Utils.javaPc)
			window.toFront();
		list.requestFocus();
	}

	/**
	 * Only LButton changes hasFocus, so the field's text is selected while the button has focus
	 * and unselected otherwise.
	 */
	void focusChanged() {
		if (hasFocus)
			textField.selectAll();
		else
			textField.select(0, 0);
	}

	public void setComboFunction(boolean editable) {
		textField.setEnabled(editable);
	}

	/**
	 * Runs on a list double click or, via keyReleased, on Enter or Space; it needs a selected
	 * item, which the Enter path checks first. A disabled field reports the ret value at the
	 * selected index whenever ret is non-empty.
	 */
	public void actionPerformed(ActionEvent e) {
		textField.setText(list.getItem(getSelectedIndex()));
		closeWindow();
		textField.requestFocus();
		String s = textField.getText();
		if (!textField.isEnabled() & ret.size() > 0)
			s = (String) ret.elementAt(getSelectedIndex());
		processEvent(new ActionEvent(this, 0, s));
	}

	public int getItemCount() {
		return list.getItemCount();
	}

	public String getItem(int i) {
		return list.getItem(i);
	}

	/**
	 * Scans from the end, so with duplicate texts the last matching index is returned; -1 if none.
	 */
	public int getItemNr(String s) {
		for (int i = getItemCount() - 1; i >= 0; i--)
			if (getItem(i).equals(s))
				return i;

		return -1;
	}

	public void removeAll() {
		list.removeAll();
		ret.setSize(0);
	}

	/**
	 * A null or empty value is replaced by Utils.str applied to the new item count and 4, the
	 * count already including this item.
	 */
	public void addItem(String s, String value) {
		addItem(s);
		if (value == null || value.length() == 0)
			value = Utils.str(getItemCount(), 4);
		ret.addElement(value);
	}

	/**
	 * The first item added while the field is empty is selected and shown in the field.
	 */
	public void addItem(String s) {
		list.addItem(s);
		if (textField.getText().length() == 0) {
			list.select(0);
			textField.setText(s);
		}
	}

	public int getSelectedIndex() {
		return list.getSelectedIndex();
	}

	public void setText(String s) {
		textField.setText(s);
	}

	public String getText() {
		return textField.getText();
	}

	/**
	 * Out-of-range indices are ignored, e.g. with three items select(3) or select(-1) changes
	 * nothing.
	 */
	public void select(int i) {
		if (i < 0 | i > list.getItemCount() - 1)
			return;
		list.select(i);
		textField.setText(list.getItem(list.getSelectedIndex()));
	}

	public ExtComboBox(String s, boolean editable) {
		this(s);
		setComboFunction(editable);
	}

	/**
	 * The list is created once and reused for every popup; this object hears its action, focus and
	 * key events as well as focus events of the field and of the panel.
	 */
	public ExtComboBox(String s) {
		setLayout(new BorderLayout());
		add(textField = new ExtTextField(s), "Center");
		add(button = new LButton(this), "East");
		list = new List();
		list.setBackground(SystemColor.window);
		list.addActionListener(this);
		list.addFocusListener(this);
		list.addKeyListener(this);
		textField.addFocusListener(this);
		addFocusListener(this);
	}

	public String toString() {
		return "choice";
	}

	/**
	 * Demo: one non-editable combo with twelve repeating items next to an empty editable one.
	 */
	public static void main(String[] args) {
		ExtComboBox comboBox = new ExtComboBox("Test");
		comboBox.addItem("eins");
		comboBox.addItem("zwei");
		comboBox.addItem("drei");
		comboBox.addItem("eins");
		comboBox.addItem("zwei");
		comboBox.addItem("drei");
		comboBox.addItem("eins");
		comboBox.addItem("zwei");
		comboBox.addItem("drei");
		comboBox.addItem("eins");
		comboBox.addItem("zwei");
		comboBox.addItem("drei");
		comboBox.setComboFunction(false);
		Panel panel = new Panel();
		panel.add(comboBox);
		panel.add(new ExtComboBox("zwwwwwa"));
		Utils.mainFrame(panel);
	}
}
