/*
 * Attaches the listeners that a subclass supplies in registerListeners to a component and to every
 * component below it, recursing through containers. It also watches each container as a
 * ContainerListener, so children added later are registered with their subtrees and removed
 * children are deregistered the same way.
 */
package auto.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/** ComponentWatch haengt an eine Komponente und alle ihre Kinder die Listener der Unterklasse
 * (registerListeners) und folgt spaeter hinzukommenden oder entfernten Kindern.
 */
public abstract class ComponentWatch implements ContainerListener {

   /**
    * register runs here, before a subclass constructor body, so registerListeners sees the
    * subclass fields still at their defaults.
    */
   public ComponentWatch(Component c) {
      register(c);
   }

   public void register(Component c) {
      registerListeners(c);
      if (c instanceof Container) {
         Container co = (Container) c;
         // AWT keeps duplicate listeners, so removing first means a container reached twice still
         // reports each change only once.
         co.removeContainerListener(this);
         co.addContainerListener(this);
         for (int i=0;i<co.getComponentCount();i++) register(co.getComponent(i));
      }
   }

   public void deregister(Component c) {
      deregisterListeners(c);
      if (c instanceof Container) {
         Container co = (Container) c;
         co.removeContainerListener(this);
         for (int i=0;i<co.getComponentCount();i++) deregister(co.getComponent(i));
      }
   }

   public abstract void registerListeners(Component c);
   public abstract void deregisterListeners(Component c);

   public void componentAdded(ContainerEvent e) { register(e.getChild()); }
   public void componentRemoved(ContainerEvent e) { deregister(e.getChild()); }
}
