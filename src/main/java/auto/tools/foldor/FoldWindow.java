package auto.tools.foldor;

import auto.awt.WindowHeader;
import auto.awt.teimfold.TeimFold;

import java.awt.Window;

/**
 * A fold window in foldor.
 */
final class FoldWindow {
    /**
     * A plain holder with no behaviour of its own; the owner fills the fields.
     */
    Window w; // window
    TeimFold tf; // edit-component and (sub)fold-holder
    WindowHeader wh; // titlebar
}
