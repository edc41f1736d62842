package auto.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/** LeDialog ist eine OK-Cancel-Dialogbox um eine beliebige Komponente.
 * Modal: nach dem Schliessen steht in ok, ob bestaetigt wurde.
 * Nicht modal: die Buttons werfen ein ActionEvent mit "yes" bzw. "no" an die ActionListener,
 * das Schliessen des Fensters wirft "no".
 * main zeigt den Dialog zum Testen.
 */

public final class LeDialog extends Dialog implements ActionListener, WindowListener
{
	ActionListener actionListener;
	boolean isModal;
	public boolean ok;
	public ExtButton yesB,noB;
	public Component focusC;
	/** LeDialog beinhaltet eine einigermassen flexible Dialogbox. 
	 * @param yesK yesK bzw. noK duerfen null sein, dann entfaellt der jeweilige Button.
	 */
	public LeDialog(Frame f, String title, Component co, String yesK, String noK, boolean isModal)
	{
	  super( f, title, isModal );
	  this.isModal = isModal;
	  setLayout(  new BorderLayout() );
	  add( new ControlPanel( co, ControlPanel.NORM_PANEL), BorderLayout.CENTER );
	  Panel p = new Panel();
	  p.setLayout( new FlowLayout( FlowLayout.LEFT ));
	  if (yesK!=null) {
		 // A button whose label is null is never created, so its field stays null.
		 yesB = new ExtButton(yesK,"images/ok.gif","yes");
		 p.add( yesB );
		 yesB.addActionListener( this );
	  }
	  if (noK!=null) {
		 noB = new ExtButton(noK,"images/cancel.gif","no");
		 p.add(noB );
		 noB.addActionListener( this );
	  }
	  addWindowListener( this );
	  add( p , BorderLayout.SOUTH );
	  // Centered on the owner frame only if it is visible, otherwise on the screen.
	  packCenter(f);
	}
	void packCenter(Frame f) {
	  pack();
	  if(f.isVisible()) Utils.centerWindow( this, f );
	  else Utils.centerWindow( this);
	}

	public void windowOpened( WindowEvent evt ) { }
	public void windowClosed( WindowEvent evt ) {}
	public void windowActivated( WindowEvent evt ) {
	  if (focusC!=null) focusC.requestFocus();
	}
	public void windowDeactivated(  WindowEvent evt  ) {  }
	public void windowClosing( WindowEvent evt ) { 
		// Closing the window acts as "no": a modal dialog closes with ok false, a non-modal one
		// sends "no" to the listeners.
		actionPerformed(new ActionEvent(this,0,"no"));
	}
	public void windowIconified(  WindowEvent evt  ) {  }
	public void windowDeiconified(  WindowEvent evt  ) {  }
	
	
	public void actionPerformed( ActionEvent evt ) {
	  String s = evt.getActionCommand();
	  if(isModal) {
		 // ok is true for every source except the no button and the dialog itself.
		 ok = !(evt.getSource()==noB|evt.getSource()==this);
		 setVisible( false );
	  } else {
		// In non-modal mode the dialog stays open; the listeners receive the button's command,
		// "yes" or "no".
		processEvent(new ActionEvent(this,0,s));
	  }
	} 
	public void addActionListener( ActionListener l  ) { actionListener = AWTEventMulticaster.add(actionListener,l); }
	public void removeActionListener( ActionListener l  ) { actionListener = AWTEventMulticaster.remove(actionListener,l); }

	public void processEvent( AWTEvent evt  ) {
	  if (evt instanceof ActionEvent) {
		 if (actionListener!=null)  actionListener.actionPerformed((ActionEvent) evt );
		 return;
	  }
	  // Other events go to the normal Dialog handling, so window events still reach the
	  // WindowListener.
	  super.processEvent( evt );
	} 
	
	public static void main( String[] args )
	{
	  LeDialog led = new LeDialog( new Frame(),"LeDialog", new LeGauge(), "yes", "no", false );
	  led.addActionListener(new ActionListener() 
		 {
			public void actionPerformed(  ActionEvent ev  )
			{
			  System.out.println(ev.getSource());
			}
		 });
	  led.show();
	}
}
