/*
 * Scrolls an ExtScrollPane vertically by the mouse wheel, registering itself on the pane when
 * constructed.
 */
package auto.awt;

import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public final class ESPMouseWheel implements MouseWheelListener
{	      ExtScrollPane esp;

      public ESPMouseWheel(ExtScrollPane esp)
      {
      	this.esp = esp; 
      	this.esp.addMouseWheelListener(this);
      }
      public void mouseWheelMoved(MouseWheelEvent e)
      {
        int notches = e.getWheelRotation();
        Point p = esp.getScrollPosition();
        Scrollbar sv = esp.sVert;
        // Moves by notches times the unit increment, clamped to 0 through maximum minus visible;
        // unit 10 and 3 notches from 50 give 80.
        esp.setScrollPosition(new Point(p.x, Math.max(0, Math.min(sv.getMaximum()-sv.getVisibleAmount(), p.y + notches * sv.getUnitIncrement()))));
      } 
    
}
