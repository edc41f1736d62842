package auto.awt;

import java.awt.event.ActionListener;

/** Klassen, die einen HotKey verwenden, sollten sich dieses interface als 
 * public benutzerInteface dazu implementieren.
 * Einziger Zweck ist, ein ActionEvent mit ActionListenern zu werfen.
*/

public interface KeyManagerAble
{
	/**
	 * May return null; KeyManager then skips this component.
	 */
	public HotKey getHotKey();
	
	public void setHotKey(HotKey key);
	
	/**
	 * Called by KeyManager when a released key equals getHotKey().
	 */
	public void reactOnHotKey();

	public void addActionListener(ActionListener l);
	public void removeActionListener(ActionListener l);
}
