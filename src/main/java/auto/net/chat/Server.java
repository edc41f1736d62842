package auto.net.chat;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * Server for <code>auto.net.chat.Client</code>.
 * Each accepted client gets a <code>Connection</code>; every line it sends is passed to
 * <code>treat(String, Connection)</code>. <p>
 */
public abstract class Server extends Thread {
    int port;
    ServerSocket ss;
    /** the live connections */
    protected Vector conns = new Vector();

    /**
     * Create a new instance; <code>start</code> listens on the port.
     * @param port TCP-port of the server
     */
    public Server(int port) {
        this.port = port;
    }

    /**
     * Treating data from a client.
     * @param in the data
     * @param conn connection of the client
     */
    protected abstract void treat(String in, Connection conn);

    /**
     * Accepts clients until the server socket fails.
     */
    public void run() {
        try {
            // The socket is opened on the server thread, so a busy port ends run rather than
            // failing the constructor.
            ss = new ServerSocket(port);
            while (true) {
                Socket s = ss.accept();
                Connection conn = new Connection(this, s);
                // Listed before start, so the connection is in conns before its first line reaches
                // treat.
                conns.addElement(conn);
                conn.start();
            }
        } catch (Exception e) {
            // Any exception, from opening the port or from accept, stops accepting; connections
            // already started keep running.
            System.err.println("server stopped: " + e);
        }
    }

    /**
     * Closes the connection and drops it.
     */
    public void removeConnection(Connection conn) {
        // Vector methods are synchronized, so this can run on a connection thread while run adds.
        conns.removeElement(conn);
        conn.close();
    }
}
