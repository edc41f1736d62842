package auto.awt;

import java.awt.event.KeyListener;

/** Ein passendes Objekt fuer KeyEvents muss sich diese Schnittstelle implementieren um 
  * ueber keyFunc Keybord-Events zu erhalten.
  * Siehe auch {@link auto.awt.Keyer}
  */
public interface KeyerAble
{
	void addKeyListener(KeyListener k);
	void removeKeyListener(KeyListener k);
	/**
	 * keyChar is an int so codes built from Alt+digit entry can be passed in as well as typed
	 * characters.
	 */
	void keyFunc(int keyChar, boolean ctrl, boolean shift, boolean alt);
	/** specialKeyFunc wird auf ganz viele von Plafform abhaengige Steuerzeichen, sowie Windows-Funktionstasten aufgerufen. */
	void specialKeyFunc(int i, boolean ctrl, boolean shift, boolean alt);
}
