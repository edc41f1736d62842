package auto.tools.foldor;

/**
 * Contains a client's data; exists only once the client has sent the right password.
 */
final class ConnData {
    /**
     * Text collected from "d" lines. It is null until a "save" command arrives.
     */
    StringBuffer saveSb;
    String saveFn;
}
