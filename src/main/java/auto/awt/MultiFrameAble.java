/*
 * Contract for a view hosted by the switching frame: its component, menu, recent entries, title
 * update and two-step exit check.
 */
package auto.awt;

import auto.awt.menu.MenuAble;

import java.awt.Component;
import java.util.Vector;

public interface MultiFrameAble {

    public MenuAble getMenu();
    
    public Component getComponent();
    
    public boolean checkExitNotVisible();
    
    public boolean checkExit();
    
    public void load(String entry);
    
    public void exit();
    
    public void updateTitle();
    
    public Vector getEntries();
    
}
