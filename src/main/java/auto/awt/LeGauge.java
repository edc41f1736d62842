package auto.awt;

import auto.util.DbCanvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * LeGauge erlaubt Fortschrittsmeldungen, eine Balkenanzeige mit durchgehender Farbe und 1..100%
 * Vielfachen, z.B. bei Load oder Save.
 */

public final class LeGauge extends DbCanvas
{
	public LeGauge() 
	{
		super(); 
	}

	/** Zeichnet Rahmen und Balken, wenn die Anzeige eingeschaltet ist. */
	public void paint( Graphics g  ) 
	{
		// While off, nothing is painted, not even the frame.
		if(!isOn) return;
		Dimension d = getSize();
		g.setColor( Color.gray );
		g.drawRect( 1, 1, d.width-3, d.height-3 );
		g.setColor( col );
		// The bar is 1 px wide at value 0 and fills the inner width at 1, e.g. width 100 gives 1
		// to 94 px; values outside 0..1 are not clamped.
		g.fillRect( 3, 3, 1+(int)(value*(d.width-7)), d.height-6 );
	}
	
	float value = 0.0f;
	
	/** value von 0 bis 1 gibt den Fortschritt an. */
	public void setValue( float value ) 
	{   
		this.value = value;
		repaint();
	}
	/** schaltet die Anzeige ein oder aus. */
	public void setOn( boolean toggle )
	{
		isOn = toggle;
		repaint();
	}
	Dimension prefSize = new Dimension(100,12);
	public Dimension getPreferredSize(  )
	{
		return prefSize;
	}
	Color col = new Color(100,200,10);
	boolean isOn=false;

	/** Setz die Farbe direkt einfach */
	public void setColor(Color col)
	{
	   // Unlike setValue, this does not repaint; the new color shows at the next repaint.
	   this.col = col;
	}


	public static void main(String[] args)
	{
		LeGauge gau = new LeGauge();
		gau.setOn(true);
		gau.setValue(1);
		Utils.mainFrame(gau);
	}
}
