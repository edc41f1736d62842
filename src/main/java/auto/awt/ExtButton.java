/*
 * A push button drawn on an AWT Canvas, showing a bevelled face with a caption and optional image,
 * or an arrow or colour-swatch glyph. Mouse release inside the bounds, or Enter/Space released
 * after being pressed, calls push(). push() ignores repeats for about 100 ms through wasPushed and
 * a short-lived thread running run(). It toggles the latched state for staydown buttons, opens a
 * popup for menu buttons, and fires an ActionEvent to the listeners. Listeners for mouse, key and
 * focus are attached in addNotify and detached in removeNotify, so input is only handled while the
 * peer exists.
 */
package auto.awt;

import auto.awt.menu.ExtMenuBar;
import auto.awt.menu.MenuAble;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ExtButton extends Canvas implements Runnable, FocusListener, KeyListener, DiaAble
{
/**
 * text holds the caption with the '&' marker removed; filename is kept only so setImage(null) can
 * reset it to empty.
 */
String text="",filename="";
boolean mouseInside=false;
boolean down=false;
/**
 * stayingdown is the latched state of a staydown button, while down is the face currently drawn
 * pressed.
 */
boolean stayingdown=false;
ActionListener actionListener=null;
boolean hasFocus=false;
Image img=null;
int underlinedKey=-1;
HotKey hotkey=null;
String actionCommand="";
boolean selected=false;
public boolean staydown=false;
boolean tabAble=true;

/**
 * Zero means a normal caption button; a non-zero value makes paint draw the matching glyph instead
 * of text and image.
 */
int specialTyp=0;
final int UP=1,DOWN=2,COLOR=3;
static final int DOUBLE_UP=4,DOUBLE_DOWN=5;
Color color=Color.red;

boolean isMenuButton=false;
String menu="";


	/**
	 * Clears the debounce flag after 100 ms, so any push() arriving in that window, such as a
	 * second release, is dropped.
	 */
	public void run()
	{
	try
	{
	Thread.sleep(100);
	}
	catch(Exception e) {}
	
	wasPushed=false;
	}

public String getValue()
{
return down?"1":"0";
}

public void requestFocus()
{
if (tabAble) super.requestFocus();
}

/**
 * Only staydown buttons accept a value; "1" latches the button down and any other string releases
 * it.
 */
public void setValue(String s)
{
if (staydown)
	if (s.equals("1"))
	{
	down=true;
	stayingdown=true;
	}
	else
	{
	down=false;
	stayingdown=false;
	}
repaint();
}

/**
 * Options are flags or name=value pairs read by StringInterpreter; later glyph flags override
 * earlier ones, so "up;color" gives COLOR.
 */
public void setOptions(String opt)
{
StringInterpreter si=new StringInterpreter(opt,true,true);
if (si.isVariable("ignoredoubleclick")) ignoreDoubleClick=true;
if (si.isVariable("staydown")) staydown=true;
if (si.isVariable("fontsize")) fontsize=Integer.parseInt(si.getVariableValue("fontsize"));
if (si.isVariable("up")) specialTyp=UP;
if (si.isVariable("down")) specialTyp=DOWN;
if (si.isVariable("doubleup")) specialTyp=DOUBLE_UP;
if (si.isVariable("doubledown")) specialTyp=DOUBLE_DOWN;
if (si.isVariable("color")) specialTyp=COLOR;
if (si.isVariable("menu"))
	{
	isMenuButton=true;
	menu=si.getVariableValue("menu");
	}
if (si.isVariable("align"))
	{
	String s=si.getVariableValue("align").toLowerCase();
	if (s.equals("up")) imageAlign=IMAGE_UP;
	if (s.equals("left")) imageAlign=IMAGE_LEFT;
	if (s.equals("right")) imageAlign=IMAGE_RIGHT;
	if (s.equals("down")) imageAlign=IMAGE_DOWN;
	}

// dist is the gap in pixels between image and caption, used both in sizing and in paint.
if (si.isVariable("dist")) iDist=Integer.parseInt(si.getVariableValue("dist"));


repaint();
}

public String getCaption()
	{
	return getText();
	}
public void setCaption(String caption)
	{
	setText(caption);
	}

public String getOptions()
{
// Glyph options are not written, and align=left is the default so it is omitted; each flag is
// prefixed with ';' and the first is stripped below.
String s="";
if (ignoreDoubleClick) s+=";ignoredoubleclick";
if (staydown) s+=";staydown";
if (fontsize!=100) s+=";fontsize="+fontsize;
if (isMenuButton) s+=";menu";
switch(imageAlign)
	{
	case IMAGE_RIGHT:s+=";align=right";break;
	case IMAGE_UP:s+=";align=up";break;
	case IMAGE_DOWN:s+=";align=down";break;
	}
if (iDist!=0) s+=";dist="+iDist;

if (s.length()>0) s=s.substring(1);

return s;
}

public void setSelect(boolean b)
{
selected=b;
repaint();
}

public String getOwnMenu()
{
return menu;
}

public void reactOnHotKey() {push();}
public boolean isFocusTraversable() {return true;}
public void setHotKey(HotKey hk){hotkey=hk;}
public HotKey getHotKey(){return hotkey;}



boolean wasPushed=false;
/**
 * The flag is set before anything else so a re-entrant or rapid second call returns at once until
 * run() resets it.
 */
void push()
{
if (wasPushed) return;
wasPushed=true;

new Thread(this)
{
public String toString()
{
return "ExtButton.thread";
}
}
.start();

if (staydown)
	{
	stayingdown=!stayingdown;
	down=stayingdown;
	repaint();
	}

// The popup opens at the button's right edge and shares this button's listeners, so menu items
// reach the same handlers; the plain ActionEvent below is still fired as well.
if (isMenuButton)
	{
	MenuAble ma=new ExtMenuBar(true);
	ma.setStructure(menu);
	ma.addActionListener(actionListener);
	ma.showPopup(this,getSize().width,0);
	}
processEvent(new ActionEvent(this,0,actionCommand));
}

/**
 * Glyph-only button with no caption, image or action command; typ is one of the special type
 * constants.
 */
public ExtButton(int typ)
{
this("",null,"",null);
specialTyp=typ;
}
public ExtButton(String caption)
{
this(caption,null,caption,null);
}
public ExtButton(String caption,String image, String actionCommand)
{
this(caption,image,actionCommand,null);
}
public ExtButton(String caption,String image,String actionCommand, String options)
{
this.actionCommand=actionCommand;
setText(caption);
// Images are loaded before options so align and dist apply to an already set image.
setBackground(java.awt.SystemColor.control);
setImage(image);
if (options!=null) setOptions(options);
}
public void addNotify()
{
super.addNotify();

mlis=new MouseAdapter()
	{
	public void mouseEntered(MouseEvent evt)
		{
		mouseInside=true;
		repaint();
		}
	public void mouseExited(MouseEvent evt)
		{
		mouseInside=false;
		repaint();
		}
	public void mousePressed(MouseEvent evt)
		{
		if ((evt.getModifiers()&Event.META_MASK)>0) return; //right-click
		down=true;
		requestFocus();
		repaint();
		}
	public void mouseReleased(MouseEvent evt)
		{
		if ((evt.getModifiers()&Event.META_MASK)>0) return; //right-click
		// down is false when the press started on another component, so such a release does
		// nothing.
		if (!down) return; //we pushed it on another item
		down=false;
		repaint();
		if (ignoreDoubleClick && evt.getClickCount()>1) return;
		// Releasing outside the bounds cancels the click, letting the user drag off to abort.
		if (new Rectangle(0,0,getSize().width,getSize().height).contains(evt.getPoint()))
			{
			push();
			}
		}
	};

addMouseListener(mlis);
addKeyListener(this);
addFocusListener(this);

}
public void removeNotify()
{
removeMouseListener(mlis);
mlis=null;
removeKeyListener(this);
removeFocusListener(this);
super.removeNotify();
}


public void setImage(String filename)
	{
	if (filename!=null)
		{
		this.filename=filename;
		img=ImageManager.getImage(filename,this);
		}
	else
		{
		img=null;
		this.filename="";
		}
	repaint();
	}


public void keyTyped(KeyEvent evt)
{
}
/**
 * Enter and Space only draw the button pressed here; the action happens on release in keyReleased.
 */
public void keyPressed(KeyEvent evt)
{
switch(evt.getKeyCode())
	{
	case KeyEvent.VK_LEFT:
		// Left and right arrows move the focus between buttons like Shift+Tab and Tab.
		transferFocusBackward();
		break;
	case KeyEvent.VK_ENTER:
	case KeyEvent.VK_SPACE:
		down=true;
		repaint();
		break;
	case KeyEvent.VK_RIGHT:
		transferFocus();
		break;
	}
}
public void keyReleased(KeyEvent evt)
{
switch(evt.getKeyCode())
	{
	case KeyEvent.VK_ENTER:
	case KeyEvent.VK_SPACE:
		if (down)
			{
			down=false;
			repaint();
			push();
			}
		break;
	case KeyEvent.VK_LEFT:
	case KeyEvent.VK_RIGHT:
	case KeyEvent.VK_UP:
	case KeyEvent.VK_DOWN:
		break;
	}
// A plain letter key is re-dispatched through processEvent with its modifiers replaced by
// ALT_MASK, so key listeners see it as an Alt+letter.
if (Character.isLetter(evt.getKeyChar())&!evt.isAltDown())
	{
	evt.setModifiers(Event.ALT_MASK);
	processEvent(evt);
	}
}

public void focusGained(FocusEvent evt)
{
hasFocus=true;
repaint();
}

public void focusLost(FocusEvent evt)
{
hasFocus=false;
// A press that was not latched is dropped when focus leaves, so a held Space does not leave the
// face stuck down.
if (!stayingdown) down=false;
repaint();
}



/**
 * Rebuilds the caption with its marker, e.g. text "File" with underlinedKey 0 returns "&File".
 */
public String getText(){return underlinedKey!=-1?text.substring(0,underlinedKey)+'&'+text.substring(underlinedKey):text;}
public void setText(String s)
{
text=s;
// Only the first '&' is treated as the marker. A trailing '&' marks no letter and stays in the
// text.
underlinedKey=text.indexOf('&');
if (underlinedKey==text.length()-1) underlinedKey=-1;
if (underlinedKey!=-1)
	{
	// For "&File" the marker at index 0 is removed, giving text "File" and the hotkey "alt;f".
	text=text.substring(0,underlinedKey)+text.substring(underlinedKey+1);
	setHotKey(new HotKey("alt;"+text.substring(underlinedKey,underlinedKey+1).toLowerCase()));
	}

if (isVisible()) repaint();
}
public void addActionListener(ActionListener actionListener)
	{
		this.actionListener=AWTEventMulticaster.add(this.actionListener,actionListener);
	}
public void removeActionListener(ActionListener actionListener)
	{
		this.actionListener=AWTEventMulticaster.remove(this.actionListener,actionListener);
	}
/**
 * Action events go only to the registered listeners and are dropped when there are none; all other
 * events follow the normal Canvas path.
 */
public void processEvent(AWTEvent evt)
	{
		if(evt instanceof ActionEvent)
			if(actionListener!=null)
				actionListener.actionPerformed((ActionEvent)evt);
			else
				return;
		else super.processEvent(evt);
	}

int max(int one,int two) {return one>two?one:two;}

/**
 * Returns null until a font is available. For left/right alignment the width is dist + text +
 * image + 10 and the height is the taller of text and image + 6; up/down stacks them vertically
 * instead.
 */
public Dimension getPreferredSize()
	{
	if (getFont()==null) return null;
	FontMetrics fm=getFontMetrics(getFont());
	Dimension d=null;
	switch(imageAlign)
		{
		case IMAGE_LEFT:
		case IMAGE_RIGHT:
			d=new Dimension(iDist+fm.stringWidth(text)+(img!=null?img.getWidth(this):0)+10,max(fm.getHeight(),img!=null?img.getHeight(this):0)+6);
			break;
		case IMAGE_UP:
		case IMAGE_DOWN:
			d=new Dimension(max(fm.stringWidth(text),img!=null?img.getWidth(this):0)+10,iDist+fm.getHeight()+(img!=null?img.getHeight(this):0)+6);
			break;
		}
	return d;
	}

/**
 * Caption size as a percentage of the component font, e.g. 150 turns a 12 point font into 18 in
 * paint.
 */
int fontsize=100;
public void paint(Graphics g)
{
Color back=getBackground();if (mouseInside) back=back.brighter();
// pMax is the last drawable pixel, so an 80x24 button gives pMax (79,23) and pMid (39,11).
Point pMax=new Point(getSize().width-1,getSize().height-1),pMid=new Point(pMax.x/2,pMax.y/2);



if (down==false)
{
//oben und links
g.setColor(back.brighter());
g.drawLine(0,0,pMax.x,0);
g.drawLine(0,1,0,pMax.y);
//unten und rechts
g.setColor(Color.black);
g.drawLine(pMax.x,0,pMax.x,pMax.y);
g.drawLine(0,pMax.y,pMax.x,pMax.y);
//unten und rechts
g.setColor(back.darker());
g.drawLine(pMax.x-1,1,pMax.x-1,pMax.y-1);
g.drawLine(1,pMax.y-1,pMax.x-1,pMax.y-1);
//fuellen
g.setColor(back);
g.fillRect(1,1,pMax.x-2,pMax.y-2);
g.setColor(getForeground());
}
else
{
//unten und rechts
g.setColor(back.brighter());
g.drawLine(pMax.x,0,pMax.x,pMax.y);
g.drawLine(0,pMax.y,pMax.x,pMax.y);
//oben und links
g.setColor(Color.black);
g.drawLine(0,0,pMax.x,0);
g.drawLine(0,1,0,pMax.y);
g.setColor(back.darker());
g.drawLine(1,1,pMax.x-1,1);
g.drawLine(1,2,1,pMax.y-1);
//fuellen
g.setColor(back);
g.fillRect(2,2,pMax.x-2,pMax.y-2);
g.setColor(getForeground());
}

// Shifts the glyph or caption one pixel right and down while pressed, so the content appears to
// sink.
int hack=down?1:0;

if (specialTyp!=0)
	{
	switch(specialTyp)
		{
		case UP:
			g.setColor(Color.black);
			for(int i=0;i<4;i++)
				g.drawLine(pMid.x-i+hack,pMid.y-2+i+hack,pMid.x+i+1+hack,pMid.y-2+i+hack);
			break;
		case DOWN:
			g.setColor(Color.black);
			for(int i=0;i<4;i++)
				g.drawLine(pMid.x-i+hack,pMid.y+2-i+hack,pMid.x+i+1+hack,pMid.y+2-i+hack);
			break;
		case DOUBLE_UP:
			g.setColor(Color.black);
			for(int i=0;i<3;i++)
				{
				g.drawLine(pMid.x-i+hack-1,pMid.y-4+i+hack,pMid.x+i+hack,pMid.y-4+i+hack);
				g.drawLine(pMid.x-i+hack-1,pMid.y-0+i+hack,pMid.x+i+hack,pMid.y-0+i+hack);
				}
			break;
		case DOUBLE_DOWN:
			g.setColor(Color.black);
			for(int i=0;i<3;i++)
				{
				g.drawLine(pMid.x-i+hack-1,pMid.y+0-i+hack,pMid.x+i+hack,pMid.y+0-i+hack);
				g.drawLine(pMid.x-i+hack-1,pMid.y+4-i+hack,pMid.x+i+hack,pMid.y+4-i+hack);
				}
			break;

		case COLOR:
			g.setColor(Color.black);
			g.drawRect(5+hack,5+hack,pMax.x-10,pMax.y-10);
			g.setColor(color);
			g.fillRect(5+1+hack,5+1+hack,pMax.x-10-1,pMax.y-10-1);
			break;
		}
	}
else
	{
	if (fontsize!=100) g.setFont(new Font(getFont().getName(),getFont().getStyle(),getFont().getSize()*fontsize/100));
	FontMetrics fm=g.getFontMetrics();
	int imgWidth=0,imgHeight=0;
	int width=fm.stringWidth(text),height=fm.getHeight();
	
	// Centres the caption, e.g. width 30 and height 14 in an 80x24 button give x=24, y=4.
	int x=pMax.x/2-width/2+hack,y=pMax.y/2-height/2+hack;


	if (img!=null)
		{
		switch(imageAlign)
			{
			case IMAGE_LEFT:
				// The caption is moved left by half the image plus half the gap so the pair stays
				// centred; with a 16 px image and dist 4, x goes 24 to 14 for the image, then to
				// 34 for the text.
				x=x-img.getWidth(this)/2-iDist/2;
				g.drawImage(img,x,pMax.y/2-img.getHeight(this)/2+hack,this);
				x=x+img.getWidth(this)+iDist;
			break;
			case IMAGE_RIGHT:
				x=x-img.getWidth(this)/2-iDist/2;
				// x already holds the shifted caption start here, so the image is placed after the
				// text and the gap.
				g.drawImage(img,x+width+iDist,pMax.y/2-img.getHeight(this)/2+hack,this);
			break;
			case IMAGE_UP:
				y=y-img.getHeight(this)/2-iDist/2;
				g.drawImage(img,pMax.x/2-img.getWidth(this)/2+hack,y,this);
				y=y+img.getHeight(this)+iDist;
			break;
			case IMAGE_DOWN:
				y=y-img.getHeight(this)/2-iDist/2;
				g.drawImage(img,pMax.x/2-img.getWidth(this)/2+hack,y+height+iDist,this);
			break;
			}
		}

	// drawString takes the baseline, so the ascent is added to the top edge y.
	int baseline=y+fm.getAscent();

	if (isEnabled())
		{
		g.drawString(text,x,baseline);
		// The underline spans exactly the width of the marked letter, one pixel below the
		// baseline.
		if (underlinedKey!=-1) g.drawLine(x+fm.stringWidth(text.substring(0,underlinedKey)),baseline+1,x+fm.stringWidth(text.substring(0,underlinedKey+1)),baseline+1);
		}
	else
		{
		// Disabled text is drawn twice, a lighter copy offset one pixel and a darker one on top,
		// giving an engraved look.
		g.setColor(getBackground().brighter());
		g.drawString(text,x+1,baseline+1);
		g.setColor(getBackground().darker());
		g.drawString(text,x,baseline);
		}
	}

// The focus rectangle is drawn last, inset three pixels inside the bevel, so it shows over the
// caption or glyph.
if (hasFocus)
 {g.setColor(Color.black);
  Utils.drawZebraRect(g,3,3,pMax.x-6,pMax.y-6);
 }

if (selected) Utils.drawSelectMarks(this,g);
}

final int IMAGE_LEFT=0,IMAGE_RIGHT=1,IMAGE_UP=2,IMAGE_DOWN=3;
int imageAlign=IMAGE_LEFT;
int iDist=0;

boolean ignoreDoubleClick=false;
/**
 * Kept in a field so removeNotify can remove the same adapter that addNotify created.
 */
MouseAdapter mlis;
}
