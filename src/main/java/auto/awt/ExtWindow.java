/*
 * An undecorated AWT window that the user moves by dragging anywhere inside it and resizes by
 * dragging within a few pixels of an edge or corner. Mouse events from the window and from every
 * descendant, which componentAdded hooks up, go to mouseMoved, which picks cursorMode.
 * mousePressed and mouseDragged then use screen positions kept in mp to move or resize the window.
 * Painting either shows a background image scaled to the window, cached in backImg2 until
 * invalidate drops it, or a 3D border with an optional title bar whose height getInsets reserves.
 */
package auto.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import jedi.GlasUtils;

public class ExtWindow extends Window implements MouseListener
                                                  ,MouseMotionListener
                                                  ,ContainerListener {

  /**
   * Last pointer position in screen coordinates; set on press and replaced after every drag step,
   * so each drag event applies only the delta since the previous one.
   */
  Point mp;
  boolean resizeAble=true;
  /**
   * Index into cursor set by mouseMoved: 0 moves the window, 1 to 8 resize, going clockwise from
   * the top-left corner to the left edge; mouseDragged switches on it.
   */
  int cursorMode=0;
  Cursor cursor[]=new Cursor[9];
  /**
   * Fixed band used for edge hit-testing in mouseMoved; unlike getInsets it does not grow with the
   * title bar.
   */
  Insets insets=new Insets(2,2,2,2);
  boolean isTitle=false;
  String title="";
  /**
   * backImg is the loaded picture; backImg2 is its copy scaled to the current size and filtered,
   * built lazily in paint and dropped by invalidate.
   */
  Image backImg=null,backImg2=null;


  /**
   * With a background image, the preferred size is the image's own size, so pack fits the window
   * to the picture.
   */
  public Dimension getPreferredSize() {
    if (backImg!=null) {
      return new Dimension(backImg.getWidth(this),backImg.getHeight(this));
      }
    else return super.getPreferredSize();
    }

  public void setImage(String s) {
    backImg=ImageManager.getImage(s,this,5000);
    }

  /**
   * Only the first call invalidates, because turning the title on makes getInsets reserve the
   * title bar and the children must be laid out again; later calls only repaint the text.
   */
  public void setTitle(String s) {
    if (!isTitle) {
      isTitle=true;
      invalidate();
      }
    title=s;
    repaint();
    }

  /**
   * Children get the same mouse listeners, and nested containers also get the container listener,
   * so moving and resizing work over any descendant.
   */
  public void componentAdded(ContainerEvent e) {
    Component child=e.getChild();
    child.addMouseListener(this);
    child.addMouseMotionListener(this);
    if (child instanceof Container) {
      ((Container)child).addContainerListener(this);
      }
    }

  public void componentRemoved(ContainerEvent e) {
    }

  public void mouseMoved(MouseEvent e) {
    if (!resizeAble) return;
    // The point is taken into window coordinates, since children forward their events here.
    Point me=e.getComponent().getLocationOnScreen();
    // Child's screen origin plus the event offset, minus this window's screen origin, gives the
    // point in window coordinates.
    me.translate(e.getX()-getLocationOnScreen().x,e.getY()-getLocationOnScreen().y);
    boolean mh[]=new boolean[4];
    // Each flag marks the pointer within five pixels of the inset on one side; for example, a
    // 400x300 window with 2-pixel insets counts y<=7 as top and x>=393 as right.
    mh[0]=me.y<=insets.top+5;
    mh[1]=me.x>=getSize().width-insets.right-5;
    mh[2]=me.y>=getSize().height-insets.bottom-5;
    mh[3]=me.x<=insets.left+5;
    // 0 = move, 1..8 = resize at edge/corner, clockwise from top-left
    int x=0;
    // Top and bottom are tested before left and right, so corners take precedence over edges; the
    // point (395,5) in that 400x300 window sets top and right and gives mode 3, the north-east
    // cursor.
    if (mh[0]) if (mh[3]) x=1;else if (mh[1]) x=3;else x=2;
    else if (mh[2]) if (mh[3]) x=7;else if (mh[1]) x=5;else x=6;
    else if (mh[3]) x=8;
    else if (mh[1]) x=4;
    if (x!=cursorMode) {
      cursorMode=x;
      setCursor(cursor[x]);
      }
    }

  public void mouseEntered(MouseEvent e) {setCursor(cursor[cursorMode]);}
  public void mouseExited(MouseEvent e) {setCursor(cursor[0]);}
  /**
   * Lays out the children again once a drag, which may have changed the size, ends.
   */
  public void mouseReleased(MouseEvent e) {validate();}
  public void mouseClicked(MouseEvent e) {}

  public void mousePressed(MouseEvent e) {
    mp=e.getComponent().getLocationOnScreen();
    mp.x=mp.x+e.getX();
    mp.y=mp.y+e.getY();
    }

  public void mouseDragged(MouseEvent e) {
    Point np=e.getComponent().getLocationOnScreen();
    np.x=np.x+e.getX();
    np.y=np.y+e.getY();
    // Modes that move the top or left edge shift the location by the delta and change the size by
    // the opposite amount, so the far edge stays still; for example, mode 1 with a delta of
    // (-10,-5) moves the window left 10 and up 5 and makes it 10 wider and 5 taller.
    switch(cursorMode) {
      case 0:
        setLocation(getLocation().x+np.x-mp.x,getLocation().y+np.y-mp.y);
        break;
      case 1:
        setBounds(getLocation().x+np.x-mp.x,getLocation().y+np.y-mp.y,
            getSize().width-np.x+mp.x,getSize().height-np.y+mp.y);
        break;
      case 2:
        setBounds(getLocation().x,getLocation().y+np.y-mp.y,
            getSize().width,getSize().height-np.y+mp.y);
        break;
      case 3:
        setBounds(getLocation().x,getLocation().y+np.y-mp.y,
            getSize().width+np.x-mp.x,getSize().height-np.y+mp.y);
        break;
      case 4:
        setBounds(getLocation().x,getLocation().y,
            getSize().width+np.x-mp.x,getSize().height);
        break;
      case 5:
        setSize(getSize().width+np.x-mp.x,getSize().height+np.y-mp.y);
        break;
      case 6:
        setSize(getSize().width,getSize().height+np.y-mp.y);
        break;
      case 7:
        setBounds(getLocation().x+np.x-mp.x,getLocation().y,
            getSize().width-np.x+mp.x,getSize().height+np.y-mp.y);
        break;
      case 8:
        setBounds(getLocation().x+np.x-mp.x,getLocation().y,
            getSize().width-np.x+mp.x,getSize().height);
        break;
      }
    mp=np;
    }

  /**
   * Skips the default background clearing, since paint covers the whole window itself.
   */
  public void update(Graphics g) {paint(g);}

  public void invalidate() {
    super.invalidate();
    // A layout change may mean a new size, so the scaled background is rebuilt on the next paint.
    backImg2=null;
    }

  public void paint(Graphics g) {
    if (backImg!=null) {
      if (backImg2==null) {
        backImg2=createImage(getSize().width,getSize().height);
        Graphics g2=backImg2.getGraphics();
        g2.drawImage(backImg,0,0,getSize().width,getSize().height,this);
        g2.dispose();
        backImg2=GlasUtils.filter3D(this,backImg2);
        }
      g.drawImage(backImg2,0,0,this);
      }
    else {
      Utils.draw3DRect(g,new Rectangle(0,0,getSize().width,getSize().height)
          ,getBackground(),false);
      g.setColor(getBackground());
      g.fillRect(2,2,getSize().width-4,getSize().height-4);
      if (isTitle) {
        // Title bar height is the font height plus 4, matching the extra top inset in getInsets.
        int ty=g.getFontMetrics().getHeight()+4;
        Utils.draw3DRect(g,new Rectangle(2,2,getSize().width-4,ty)
            ,getBackground(),true);
        g.setColor(getForeground());
        g.drawString(title,6,2+2+g.getFontMetrics().getAscent());
        }
      }
    super.paint(g);
    }

  public ExtWindow(String t) {
    this(t,Utils.getStaticFrame());
    }

  public ExtWindow() {
    this(null,Utils.getStaticFrame());
    }

  public ExtWindow(Frame f) {
    this(null,f);
    }

  /**
   * Cursor slots are filled in the order of the mode codes computed in mouseMoved.
   */
  public ExtWindow(String s,Frame f) {
    super(f);
    addMouseListener(this);
    addMouseMotionListener(this);
    addContainerListener(this);
    setBackground(SystemColor.control);
    cursor[0]=new Cursor(Cursor.DEFAULT_CURSOR);
    cursor[1]=new Cursor(Cursor.NW_RESIZE_CURSOR);
    cursor[2]=new Cursor(Cursor.N_RESIZE_CURSOR);
    cursor[3]=new Cursor(Cursor.NE_RESIZE_CURSOR);
    cursor[4]=new Cursor(Cursor.E_RESIZE_CURSOR);
    cursor[5]=new Cursor(Cursor.SE_RESIZE_CURSOR);
    cursor[6]=new Cursor(Cursor.S_RESIZE_CURSOR);
    cursor[7]=new Cursor(Cursor.SW_RESIZE_CURSOR);
    cursor[8]=new Cursor(Cursor.W_RESIZE_CURSOR);
    if (s!=null) setTitle(s);
    }

  /**
   * Top inset is 2 plus, when titled, the font height plus 4, so children start below the title
   * bar.
   */
  public Insets getInsets() {
    return new Insets(2+(isTitle?getFontMetrics(getFont()).getHeight()+4:0)
        ,2,2,2);
    }

  public static void showWin(Component comp,int x,int y,int w,int h) {
    showWin(null,comp,x,y,w,h);
    }

  /**
   * Puts comp in a ControlPanel filling the center of a new window and shows it at the given
   * bounds; the overload without a frame passes a null owner.
   */
  public static void showWin(Frame f,Component comp,int x,int y,int w,int h) {
    ExtWindow win=new ExtWindow(f);
    win.setLayout(new BorderLayout());
    win.add(new ControlPanel(comp,ControlPanel.PUSHED_PANEL),"Center");
    win.setBounds(x,y,w,h);
    win.show();
    }
        
  public static void main(String args[]) {
    ExtWindow w=new ExtWindow();
    w.setLayout(new FlowLayout());
    w.add(new Button("test"),"Center");
    w.add(new Label("Hallo Welt"));
    w.setBounds(10,10,400,300);
    w.show();
    w.pack();
    }

  }
