package auto.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/** KeyManager erleichtert die Behandlung von Tastendruecken wesentlich.
 * Der Manager nimmt die KeyEvents des zu verwaltenden Bildschirms entgegen. Bei ESC wird
 * ueber processEvent( AWTEvent e ) ein ActionEvent an die ActionListener geworfen,
 * HotKeys werden an die KeyManagerAble-Komponenten weitergereicht.<br>
 * Sobald ein Window den Focus erhaelt, bekommt die erste im Container stehende
 * focusTraversable Komponente den Focus.
 */

public class KeyManager extends ComponentWatch implements KeyListener, FocusListener {
  Component co = null;
  /** zum Component wird der Key-Manager aktiviert. Im wesentlichen wird nach KeyEvents Ausschau
   * gehalten. Die componente kann spaeter bei Veraenderungen nachtraeglich mit registrieren
   * gemeldet werden.
   */
   public KeyManager(Component c) {
      // ComponentWatch receives the component first; co is set only after the super constructor
      // returns.
      super(c);
      co = c;
   }
   /** Jeder kommende Component muss regster'ed werden und fuehrt automatisch in den Wachdienst.
    * Wenn eine neue Komponente hinzukommt, sollte auch mal kompl. registriert werden, dann werden 
	* beim ersten mal alle Komponenten erwischt.
	*/
   public void register(Component c) { super.register(c); }
   public void deregister(Component c) { super.deregister(c); }

   /** Listener fuer ActionEvents, die bei ESC geworfen werden. */
   ActionListener actionListener;
   public void addActionListener(ActionListener l) { actionListener = AWTEventMulticaster.add(actionListener,l); }
   public void removeActionListener(ActionListener l) { actionListener = AWTEventMulticaster.remove(actionListener,l); }
   
   public void processEvent(AWTEvent e) {
	  if (e instanceof ActionEvent) {
		 // ActionEvents, including the one raised on ESC, go only to the registered listeners and
		 // are not passed to the superclass.
		 if (actionListener!=null) actionListener.actionPerformed((ActionEvent) e);
		 return;
	  }
	}

   /**
    * Key combination that makes keyReleased raise an ActionEvent.
    */
   HotKey throwAction = new HotKey("ESC");
   
   void checkHotKey(Component co, KeyEvent evt) {
	  if (co instanceof KeyManagerAble) {
		 HotKey hk = ((KeyManagerAble) co).getHotKey();
		 // Every matching KeyManagerAble in the whole tree reacts, not just the first one found.
		 if (hk!=null&&hk.equals(evt)) ((KeyManagerAble) co).reactOnHotKey();
	  }
	  if (co instanceof Container) {
		 Container c = (Container) co;
		 // Walks the container tree depth-first from the given component.
		 for (int i=0;i<c.getComponentCount();i++) checkHotKey(c.getComponent(i),evt);
	  }
   }

   /** Jeder kommende Component muss registerListeners'ed werden und fuehrt automatisch in den Wachdienst.
    * Bei jedem nochmaligen Registrieren werden Key- und FocusListener erneut angehaengt.
	*/
   public void registerListeners(Component c) {
	  // Adding again without removing first attaches this listener a second time, so events then
	  // arrive twice.
	  c.addKeyListener(this);
	  c.addFocusListener(this);
   }
   public void deregisterListeners(Component c) {
	  c.removeKeyListener(this);
	  c.removeFocusListener(this);
   }

   Component getFirstFocusComponent(Container c) {
	  for (int i=0;i<c.getComponentCount();i++) {
		 Component co = c.getComponent(i);
		 // Depth-first search: the first focus-traversable component in container order wins, even
		 // before anything nested deeper.
		 if (co.isFocusTraversable()) return co;
		 if (co instanceof Container) {
			Component co2 = getFirstFocusComponent((Container) co);
			if (co2!=null) return co2;
		 }
	  }
	  return null;
   }
   public void focusGained(FocusEvent evt) {
	  // Only a Window gaining focus passes it on; other sources are ignored.
	  if (evt.getSource() instanceof Window) {
		 Component co = getFirstFocusComponent((Container) evt.getSource());
		 if (co!=null) co.requestFocus();
	  }
   }
   public void focusLost(FocusEvent e) { }

   boolean someWasPressed = false;
   
   boolean lightFlag;
   public void keyPressed(KeyEvent evt)  {
	  someWasPressed = true;
   }
   public void keyReleased(KeyEvent evt)  {
	  // Only releases that follow a press seen by this manager count, so a key pressed in another
	  // window and released here is ignored.
	  if (!someWasPressed) return;
	  someWasPressed = false;
	  // Abbruch    
	  if (throwAction.equals(evt)) processEvent(new ActionEvent(this,0,""));
	  checkHotKey(co,evt);
   }
   public void keyTyped(KeyEvent evt) {
   }
}
