package auto.awt;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/** Keyer dient dazu die spez. Windows-Eingabe der Umlaute:<br>
 *  ALT+key,ALT+key,ALT+key,ALT (releassed)<br>
 * auszuwerten und nach korrekt eingegebenem Code durch keyFunc() an eigenem receiver-Objekt weiter zu reichen.<br>
 * Dadurch das Keyer alles was Buchstaben uebersteigt durchlaesst, sind so auch Zeichen wie } moeglich.<br>
 * Es gibt nur ein Keyer-Objekt fuer alle KeyerAble.
 */



public class Keyer implements KeyListener
{
	/**
	 * A single shared listener, so the pending Alt digit sequence is shared by all KeyerAble
	 * objects.
	 */
	static Keyer keyer = new Keyer();
	
	public static void addKeyer(KeyerAble a) {
		a.addKeyListener(keyer);
	}
	public static void removeKeyer(KeyerAble a) {
		a.removeKeyListener(keyer);
	}
	
	String sonderZeichen = "";
	public void keyPressed(KeyEvent k) {
		KeyerAble keyerAble = (KeyerAble)k.getSource();
		KeyEvent k2 = Utils.checkApostroph(k);
		if(k2==null) {
			return;
		}
		switch(k2.getKeyCode()) {
			// Falls through on purpose so Alt also gets keyChar 0 in the case below.
			case KeyEvent.VK_ALT:
				// Vorsichtshalber Hier noch loeschen, manche keyReleased lassen doch mal weg.
				sonderZeichen = "";
			// Steuertasten liefern kein keyChar
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_BACK_SPACE:
			case KeyEvent.VK_ESCAPE:
			case KeyEvent.VK_DELETE:
				k2.setKeyChar((char)0);
			break;
		}
		// specialKeyFunc is called for every key with a nonzero code, including ordinary letters.
		if(k2.getKeyCode()!=0) {
			keyerAble.specialKeyFunc(k2.getKeyCode(),k2.isControlDown(),k2.isShiftDown(),k2.isAltDown());
		}
		// Tasten in Windows zehner/einer Code Tippen. keyChar ist ein int/short.
		if((k2.isControlDown()^k2.isAltDown())) {
			// Only digits typed with Alt and without Ctrl build the code; Ctrl+digit or
			// AltGr-style Ctrl+Alt is not collected.
			if(k2.getKeyCode()>=KeyEvent.VK_0&k2.getKeyCode()<=KeyEvent.VK_9&k2.isAltDown()&!k2.isControlDown()) {
				sonderZeichen = sonderZeichen + (char)k2.getKeyCode();
			}
		} else if(!(k2.getKeyChar()==0||k2.getKeyChar()>(char)60000)&!k2.isControlDown()&!k2.isAltDown()) {
			// Durchlassen bis bei Char 60000.
			keyerAble.keyFunc(k2.getKeyChar(),k2.isControlDown(),k2.isShiftDown(),k2.isAltDown());
		}
	}
	/** Sonderzeichen, die ausserhalb von Linux und Windows aus keyTyped weitergereicht werden.
	  */
	char[] sonderZ = {'{','}','[',']','\\','|','@','~','\u00B2','\u00B3','\u20AC'};
	public void keyTyped(KeyEvent k) {
		KeyerAble keyerAble = (KeyerAble)k.getSource();
		if(Utils.checkLinuxUml(k)) {
			keyerAble.keyFunc(k.getKeyChar(),k.isControlDown(),k.isShiftDown(),k.isAltDown());
		}
		// Sonderzeichen sind hier nicht aus keyPressed, sondern nur aus keyTyped erkennbar.
		if(!Utils.isLinux&!Utils.isMicrosoft) {
			for(int i = 0;i<sonderZ.length;i++) {
				if(k.getKeyChar()==sonderZ[i]) keyerAble.keyFunc(k.getKeyChar(),k.isControlDown(),k.isShiftDown(),k.isAltDown());
			}
		}
	}
	public void keyReleased(KeyEvent k) {
		KeyerAble keyerAble = (KeyerAble)k.getSource();
		if(k.getKeyCode()==KeyEvent.VK_ALT&sonderZeichen!=null&&sonderZeichen.length()>0) {
			try {
				// The collected digits are read as a decimal character code, e.g. Alt+6,4 gives
				// 64; a failed parse discards the sequence.
				keyerAble.keyFunc(Integer.parseInt(sonderZeichen),k.isControlDown(),k.isShiftDown(),k.isAltDown());
			} catch (Exception e) { }
			sonderZeichen = "";
		}
	}
}
