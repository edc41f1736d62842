/*
 * Builds and shows modal AWT dialogs from a content component plus up to three buttons whose
 * action commands are "yes", "no" and "cancel". Pressing a button, releasing Enter in a listened
 * field, or closing the window all end in actionPerformed. That method stores the command in
 * actionCommand, hides the dialog and, unless MANY_TIMES was set, disposes it. The static helpers
 * call show, which blocks until that happens, and then read actionCommand to return a boolean, an
 * int or the typed text.
 */
package auto.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class MessageDlg extends Dialog implements ActionListener, KeyListener {

    /**
     * Source of the event that closed the dialog, kept for callers.
     */
    Object source;
    /**
     * When true, actionPerformed only hides the dialog, so it can be shown again with its
     * listeners still attached.
     */
    boolean manyTimes = false;
    public String actionCommand;

    /**
     * Mode bit flags, combined with OR: mode 6 (CENTER|MANY_TIMES) centers the buttons, keeps the
     * button images because bit 1 is clear, and allows reuse.
     */
    public static final int DEFAULT = 0;
    public static final int NO_IMAGE = 1;
    public static final int CENTER = 2;
    public static final int MANY_TIMES = 4;

    Component okB;
    
    /**
     * Kept in a field so actionPerformed can remove the same listener it added.
     */
    WindowListener wl;
    
    public MessageDlg(Frame frame,String title,Component panel,String ok,
            String cancel) {
        this(frame,title,panel,ok,cancel,null);
    }
    
    public MessageDlg(Frame frame,String title,Component panel,String ok,
            String cancel,String ok2) {
        this(frame,title,panel,ok,cancel,ok2,DEFAULT);
    }
    
    public MessageDlg(Frame frame,String title,Component panel,String ok,
            String cancel,String ok2,int mode) {
        this(frame,title,true);
        setLayout (new BorderLayout());
        ControlPanel controlPanel = new ControlPanel(panel,ControlPanel.NORM_PANEL);
        add(controlPanel,BorderLayout.CENTER);
        Panel p = new Panel();
        // The CENTER bit centers the button row; otherwise the buttons line up on the left.
        p.setLayout(new FlowLayout((mode&CENTER)>0?FlowLayout.CENTER:
            FlowLayout.LEFT));
        ExtButton b = null;
        if (ok != null) {
            p.add(b = new ExtButton(ok,(mode&NO_IMAGE)==0?"images/ok.gif":"","yes"));
            b.addActionListener(this);
        }
        if (cancel != null) {
            p.add(b = new ExtButton(cancel,(mode&NO_IMAGE)==0?"images/cancel.gif":"","no"));
            b.addActionListener(this);
        }
        if (ok2 != null) {
            // The third button never gets an image, whatever the mode.
            p.add(b = new ExtButton(ok2,"","cancel"));
            b.addActionListener(this);            
        }
        if ((mode&MANY_TIMES)>0) manyTimes = true;
        add(p, BorderLayout.SOUTH);
        // The frame passed in must not be null, since packCenter asks it for visibility.
        packCenter(frame);
    }
    
    public MessageDlg(Frame frame) {
        this(frame,"",false);
    }
        
    public MessageDlg(Frame frame,String title,boolean modal) {
        // The dialog is always created modal, whatever the modal argument says.
        super(frame,title,true);
        this.setFont(new Font("Dialog",Font.PLAIN,12));
        new KeyManager(this);
        FocusDemon.register(this);
        wl = new WindowAdapter() {
            public void windowOpened(WindowEvent we) {
                 // Moves focus from the window itself to its first focusable child.
                 we.getWindow().transferFocus();
            }
            public void windowClosing(WindowEvent we) {
                // Closing the window counts as command "Q", which is not "yes", so wasCommit and
                // jaNeinDlg report false.
                actionPerformed(new ActionEvent(this,0,"Q"));
            } 
        };
        addWindowListener(wl);
        
    }
        
    /* modal */
    public MessageDlg(Frame frame,String title,String text) {
        this(frame);
        setTitle(title);
        this.setLayout (new BorderLayout());
        Panel p = new Panel();
        p.setLayout (new FlowLayout());
        p.add (new ExtLabel(text));
        add(p, BorderLayout.CENTER);
        
        // south panel
        p = new Panel();
        p.setLayout (new FlowLayout(FlowLayout.LEFT));
        ExtButton b = new ExtButton("&Ok","images/ok.gif","yes");
        p.add (b);
        // Appends ESC to the button's hot key so Escape also confirms this single-button dialog.
        b.setHotKey(new HotKey(b.getHotKey().toString()+" ESC"));        
        b.addActionListener(this);
        add(p, BorderLayout.SOUTH);
        
        packCenter(frame);
    }
    
    public static void msgDlg(Component frame,String title,String msg,
            String okTitle) {
        msgDlg(frame,title,msg,okTitle,true);
    }
    
    public static void msgDlg(Component frame,String title,String msg,
            String okTitle,boolean resizable) {
        // The frame of any component is looked up, so callers need not hold a Frame.
        MessageDlg dlg = new MessageDlg(Utils.getParentFrame(frame),
                title,new ExtLabel(msg),okTitle,null);
        dlg.setResizable(resizable);
        dlg.show();
    }
    
    public static void msgDlg(Frame frame,String title,String msg,String okTitle) {
        MessageDlg dlg = new MessageDlg(frame,title,new ExtLabel(msg),okTitle,null);
        dlg.show();
    }
    
    public static boolean jaNeinDlg(Frame frame,String title,String msg,
            String yes,String no) {
        return jaNeinDlg(frame,title,msg,yes,no,0);
    }
    
    public static boolean jaNeinDlg(Frame frame,String title,String msg,
            String yes,String no,int mode) {
        MessageDlg dlg = new MessageDlg(frame,title,new ExtLabel(msg),
                yes,no,null,mode);
        dlg.show();
        // Only the "yes" button yields true; "no" and window closing both yield false.
        if (dlg.actionCommand.equals("yes")) return true;
        else return false;
    }
    
    public static int intDlg(Frame frame,String title,String msg,
            String yes,String no,String cancel) {
        MessageDlg dlg = new MessageDlg(frame,title,new ExtLabel(msg),yes,no,
                cancel);
        int res;
        dlg.show();
        // Result mapping: "no" gives 1, "cancel" gives 2, and any other command, "yes" included,
        // gives 0.
        res = 0;
        if (dlg.actionCommand.equals("no")) res = 1;
        if (dlg.actionCommand.equals("cancel")) res = 2;
        return res;
    }
    
    public static String stringDlg(Frame frame,String title,String msg,
            String content,String ok,String cancel) {
        Panel panel = new Panel();
        panel.setLayout (new FlowLayout());
        panel.add(new ExtLabel(msg));
        ExtTextField textField = new ExtTextField(content,30);
        panel.add(textField);
        MessageDlg dlg = new MessageDlg(frame,title,panel,ok,cancel);
        // Registering the dialog on the field lets a released Enter key commit the text as "yes".
        textField.addKeyListener(dlg);
        dlg.show();        
        // Returns null on any command other than "yes", so callers can tell a cancel from empty
        // text.
        if (dlg.actionCommand.equals("yes")) return textField.getText();
        else return null;
    }
    
    void packCenter(Frame frame) {
        // Packing first gives the dialog its real size, which centering needs.
        this.pack();
        // Centers over the owner when it is on screen, otherwise on the screen.
        if (frame.isVisible()) Utils.centerWindow(this,frame);
        else Utils.centerWindow(this);
    }
    
    public void keyPressed(KeyEvent e) {
        
    }
    
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // Reacts on release rather than press, and sends the same "yes" command as the first
            // button.
            actionPerformed(new ActionEvent(this,0,"yes"));
        }
    }
    
    public void keyTyped(KeyEvent e) {
    }
  
    public void actionPerformed(ActionEvent e) {
        source = e.getSource();
        actionCommand = e.getActionCommand();
        // Without MANY_TIMES the dialog is torn down once: its listener and focus registration are
        // removed before dispose.
        if (!manyTimes) removeWindowListener(wl);
        if (!manyTimes) FocusDemon.deregister(this);
        setVisible(false);
        if (!manyTimes) dispose();
    }
    
    /**
     * Only valid after the dialog has closed; before that actionCommand is null.
     */
    public boolean wasCommit() {
        return actionCommand.equals("yes");
    }
    
    public static void main(String args[]) {
        Panel p = new Panel();
        p.setLayout(new BorderLayout());
        Panel p2 = new Panel();
        p2.setLayout(new FlowLayout(FlowLayout.LEFT));
        p2.add(new Label("Password:"));
        TextField tf = new TextField(20);
        p2.add(tf);
        p.add(p2,BorderLayout.SOUTH);
        p.add(new TextArea("",3,20),BorderLayout.CENTER);
        MessageDlg msgDlg = new MessageDlg(new Frame(),"Testtitel",p,"ok",null,
                "cancel");
        msgDlg.show();
        if (!msgDlg.wasCommit()) System.exit(1);
        System.out.println("tf:"+tf.getText());        
    }
    
}
