/*
 * Connects a TextArea to a Fold tree. Each key release passes the caret index to the fold, and
 * pressing Ctrl flips the open flag of Fold.caretFold and redraws the whole tree text.
 */
package auto.awt.fold;

import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class TextAreaHandler implements TextListener, KeyListener{
  TextArea textArea;
  Fold fold;

  public TextAreaHandler(Fold fold,TextArea textArea){
    this.fold=fold;
    this.textArea=textArea;
    textArea.addTextListener(this);
    textArea.addKeyListener(this);
  }

  public void textValueChanged(TextEvent e) {
  }
  
  public void keyPressed(KeyEvent e){     
    switch(e.getKeyCode()) {
    case(KeyEvent.VK_CONTROL) : 
      {
        // Only folds with a child list are toggled. The caret index is saved before setText and
        // set again afterwards.
        if((Fold.caretFold!=null) && (Fold.caretFold.fV!=null)){
          Fold.caretFold.open=!Fold.caretFold.open;
          int i=textArea.getCaretPosition();
          textArea.setText(fold.toString2(0));
          textArea.setCaretPosition(i);
        }            
      }
    }
  }
  public void keyTyped(KeyEvent e){
    
  }
  public void keyReleased(KeyEvent e){
    int i=textArea.getCaretPosition();
    fold.checkCaretPosition(i,1);
  }
}
