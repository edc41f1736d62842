package auto.awt;

/** Der Thread des Cursors in einem <code>ExtTextField</code>. */
class CursorThread extends Thread
{  /** Besitzer des Threads. */
   private final ExtTextField owner;

   /** Nur im Package verwendbarer Konstruktor. */
   CursorThread(ExtTextField owner, Runnable threadObj)
   {  super(threadObj);
      this.owner = owner;
   }

   /** Liefert den Namen des Threads, hier ExtTextField.cursor. */
   public String toString()
   {  return "ExtTextField.cursor";
   }
}
