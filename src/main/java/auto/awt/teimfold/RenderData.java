package auto.awt.teimfold;

import java.util.Vector;

class RenderData {
    /**
     * List of type Line
     * We use this data structure for rendering
     */
    Vector lines = new Vector();

    /**
     * The maximum length, used for rendering
     */
    int w=0;

    /**
     * The source text
     */
    String text;

       /**
        * Tracks whether any nested section is open.
        */
       boolean hasSubOpens = false;

}
