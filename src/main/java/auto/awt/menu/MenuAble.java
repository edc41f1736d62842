/*
 * Declares the operations a menu implementation offers: building from a structure string,
 * attaching to and removing from a Frame, listener registration overall or by name, popups, and
 * checking, enabling, selecting, removing and grouping items by label.
 */
package auto.awt.menu;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionListener;

public interface MenuAble {
    public void setStructure(String structure);

    public void addToFrame(Frame f);

    public void removeFromFrame(Frame f);

    public void addActionListener(ActionListener al);

    public void removeActionListener(ActionListener al);

    public void addActionListener(String name, ActionListener al);

    public void removeActionListener(String name, ActionListener al);

    public void showPopup(Component c, int x, int y);

    public void check(String label, boolean checked);

    public void remove(String label);

    public void removeAll(String label);

    public boolean exists(String label);

    public void setEnabled(String label, boolean enabled);

    public void select(String label);

    public void selectItem(String item);

    public void openGroup(String label);

    public void closeGroup();

    public void addItem(String label);
}
