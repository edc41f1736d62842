/*
 * Splits its area between two child components at a movable divider. The divider position is kept
 * as a percentage in zpro, so it scales when the container is resized. HORIZONTAL stacks the
 * children top and bottom, and VERTICAL places them side by side. doLayout converts the percentage
 * to pixels, places three handle rectangles centred on the divider and sizes the children. The
 * mouse handlers either drag the divider or, when a handle is pressed and released, jump it to 0,
 * 50 or 100 percent.
 */
package auto.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class TwoPanel extends Container implements MouseListener,MouseMotionListener{
    /**
     * Percentage of the usable extent (height or width minus zwidth) before the divider; 0 and 100
     * collapse the first or the second child.
     */
    public double zpro=75;
    int zwidth=10;
    /**
     * Offset between the divider and the pointer, captured on press, so that dragging keeps the
     * grip point under the pointer.
     */
    int zmouse;
    public static final int HORIZONTAL=0;
    public static final int VERTICAL=1;
    int typ=HORIZONTAL;
    public TwoPanel() {
        this(HORIZONTAL);
    }
    Component co1=null,co2=null;
    Rectangle[] rec;
    Cursor wResizeCursor = new Cursor(Cursor.W_RESIZE_CURSOR);
    Cursor nResizeCursor = new Cursor(Cursor.N_RESIZE_CURSOR);
    Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    /**
     * Index of the pressed handle, or -1 for none; that handle is drawn sunken while this is set.
     */
    int down=-1;
    int proToAbs() {
        // Example: height 210, zwidth 10 and zpro 75 give 75*200/100 = 150 pixels.
        return (int)(zpro*((typ==HORIZONTAL?getSize().height:getSize().width)-zwidth)/100);
    }
    double absToPro(int aAbs) {
        return (double)(100*aAbs)/((typ==HORIZONTAL?getSize().height:getSize().width)-zwidth);
    }

    public TwoPanel(int aTyp) {
        typ=aTyp;
        if (typ==VERTICAL)
            zpro=50;
        setLayout(null);
        setBackground(SystemColor.control);
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.setCursor(nResizeCursor);
        rec=new Rectangle[3];
        rec[0]=new Rectangle(0,0,10,10);
        rec[1]=new Rectangle(0,0,10,10);
        rec[2]=new Rectangle(0,0,10,10);
    }
    public void invalidate() {
        super.invalidate();
    }

    public void mousePressed(MouseEvent aE) {
        zmouse=proToAbs()-(typ==HORIZONTAL?aE.getY():aE.getX());
        for (int i=0;i<rec.length;i++)
            if (rec[i].contains(aE.getPoint())) {
                down=i;
                repaint();
            }
    }
    public void mouseReleased(MouseEvent aE) {
        if (down!=-1) {
            // Handles 0, 1 and 2 map to 0, 50 and 100 percent. mouseDragged resets down when the
            // pointer leaves a handle, so releasing elsewhere causes no jump.
            zpro=down*50;
            doLayout();
            validate();
        }
        down=-1;
        repaint();
    }
    public void mouseEntered(MouseEvent aE) {
    }
    public void mouseExited(MouseEvent aE) {
        this.setCursor(defaultCursor);
    }
    public void mouseClicked(MouseEvent aE) {
    }

    public void mouseMoved(MouseEvent aE) {

        boolean off=false;
        for (int i=0;i<rec.length;i++)
            if (rec[i].contains(aE.getPoint())) {
                off=true;
            }
        // The resize cursor shows only when there are two children and the pointer is inside the
        // divider band but not over a handle.
        if (getComponentCount()<2) {
            off=true;
        } else if (((typ==HORIZONTAL?aE.getY():aE.getX())<(typ==HORIZONTAL?rec[0].y:rec[0].x))
        |((typ==HORIZONTAL?aE.getY():aE.getX())>(typ==HORIZONTAL?rec[0].y+rec[0].height:rec[0].x+rec[0].width))) {
            off=true;
        }
        if (off) {
            if (this.getCursor()!=defaultCursor)
                this.setCursor(defaultCursor);
        } else {
            switch (typ) {
                case HORIZONTAL:if (this.getCursor()!=nResizeCursor)
                    this.setCursor(nResizeCursor);break;
                case VERTICAL:if (this.getCursor()!=wResizeCursor)
                    this.setCursor(wResizeCursor);break;
            }
        }
    }
    public void mouseDragged(MouseEvent aE) {
        int last=down;
        down=-1;
        for (int i=0;i<rec.length;i++)
            if (rec[i].contains(aE.getPoint()))
                down=i;
        if (down!=last)
            repaint();
        // While the pointer is over a handle the divider does not move; only the handle highlight
        // updates.
        if (down!=-1)
            return;
        int y=zmouse+(typ==HORIZONTAL?aE.getY():aE.getX());
        // Within 30 pixels of either edge the divider snaps to that edge, fully collapsing one
        // child.
        if (y<30) y=0;
        if (((typ==HORIZONTAL?getSize().height:getSize().width)-(y+zwidth))<30) y=(typ==HORIZONTAL?getSize().height:getSize().width)-zwidth;
        zpro=absToPro(y);
        doLayout();
        validate();
    }

    public void setComponents(Component aCo1,Component aCo2) {
        int anz=getComponentCount();
        removeAll();
        if (aCo1!=null)
            add(aCo1);
        if (aCo2!=null)
            add(aCo2);
        co1=aCo1;
        co2=aCo2;
        // Layout is redone only when the child count changed; while off screen it is deferred
        // through invalidate.
        if (anz!=getComponentCount()) {
            if (!isShowing())
                invalidate();
            else {
                doLayout();
                validate();
            }
        }
    }
    public void doLayout() {
        int pi=proToAbs();
        int he=20; // Größe der Anfasser
        switch (typ) {
            case HORIZONTAL: {
                // The three 20-pixel handles span 60 pixels centred along the divider; for
                // example, width 200 gives x = 70, 90 and 110.
                int t=getSize().width/2-he*3/2;
                for (int i=0;i<rec.length;i++) {
                    rec[i].x=t;
                    rec[i].y=pi;
                    rec[i].width=he;
                    rec[i].height=zwidth;
                    t+=he;
                }
                break;
            }
            case VERTICAL: {
                int t=getSize().height/2-he*3/2;

                for (int i=0;i<rec.length;i++) {
                    rec[i].x=pi;
                    rec[i].y=t;
                    rec[i].width=zwidth;
                    rec[i].height=he;
                    t+=he;
                }
                break;
            }
        }
        if (co1!=null&co2!=null) {
            switch (typ) {
                case HORIZONTAL: {
                    co1.setBounds(0,0,getSize().width,pi);
                    co2.setBounds(0,pi+zwidth-1,getSize().width,getSize().height-zwidth-pi);
                    break;
                }
                case VERTICAL: {
                    co1.setBounds(0,0,pi,getSize().height);
                    co2.setBounds(pi+zwidth,0,getSize().width-zwidth-pi,getSize().height);
                    break;
                }
            }
        } else {
            // With only one child, that child fills the whole area, and paint draws no handles.
            if (co1!=null)
                co1.setBounds(0,0,getSize().width,getSize().height);
            if (co2!=null)
                co2.setBounds(0,0,getSize().width,getSize().height);
        }
    }
    /**
     * Overridden to call paint directly, without the default background clear.
     */
    public void update(Graphics g) {
        paint(g);
    }
    public void paint(Graphics g) {
        super.paint(g);
        if (getComponentCount()<2)
            return;
        g.setColor(SystemColor.control);
        // A handle is drawn raised unless pressed; the first and third also appear flat when the
        // divider already sits at 0 or 100 percent.
        g.fill3DRect(rec[0].x,rec[0].y,rec[0].width,rec[0].height,zpro!=0&down!=0);
        g.fill3DRect(rec[1].x,rec[1].y,rec[1].width,rec[1].height,down!=1);
        g.fill3DRect(rec[2].x,rec[2].y,rec[2].width,rec[2].height,zpro!=100&down!=2);
        g.setColor(Color.black);
        // Each arrow has zwidth-6 rows. In the first handle the triangle widens row by row, in the
        // third it narrows, and the middle handle gets two short lines as a grip.
        int zma=zwidth-6;
        switch (typ) {
            case HORIZONTAL: {
                for (int i=0;i<zma;i++) {
                    g.drawLine(rec[0].x+rec[0].width/2-i,rec[0].y+ 3+i,rec[0].x+rec[0].width/2+1+i,rec[0].y+3+i);
                    if ((i>1)&(i<4))
                        g.drawLine(rec[1].x+3,rec[1].y+3+i,rec[1].x+rec[1].width-4,rec[1].y+3+i);
                    g.drawLine(rec[2].x+rec[2].width/2-(zma-1-i),rec[2].y+ 3+i,rec[2].x+rec[2].width/2+1+(zma-1-i),rec[2].y+3+i);
                }
                break;
            }
            case VERTICAL: {
                for (int i=0;i<zma;i++) {
                    g.drawLine(rec[0].x+3+i,rec[0].y+rec[0].height/2-i,rec[0].x+3+i,rec[0].y+rec[0].height/2+1+i);
                    if ((i>1)&(i<4))
                        g.drawLine(rec[1].x+3+i,rec[1].y+3,rec[1].x+3+i,rec[1].y+rec[1].height-4);
                    g.drawLine(rec[2].x+3+i,rec[2].y+rec[2].height/2-(zma-1-i),rec[2].x+3+i,rec[2].y+rec[2].height/2+1+(zma-1-i));
                }
                break;
            }
        }
    }
}
