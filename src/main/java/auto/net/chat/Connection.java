package auto.net.chat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * One client of a <code>Server</code>: reads its lines and hands them to the server.
 */
public class Connection extends Thread {
    Server server;
    Socket s;
    DataInputStream in;
    DataOutputStream out;
    /** the server's data about this client */
    public Object data = null;

    Connection(Server server, Socket s) throws IOException {
        this.server = server;
        this.s = s;
        in = new DataInputStream(s.getInputStream());
        out = new DataOutputStream(s.getOutputStream());
    }

    public void run() {
        try {
            while (true) {
                // Each readUTF reads one string written by writeUTF; treat runs on this thread,
                // one line at a time.
                server.treat(in.readUTF(), this);
            }
        } catch (IOException e) {
            // Any read failure, including the client closing the stream, removes and closes this
            // connection; this is the only way the loop ends.
            server.removeConnection(this);
        }
    }

    /**
     * Sends one line to the client.
     * @return true if the line was written
     */
    public synchronized boolean put(String line) {
        try {
            out.writeUTF(line);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    void close() {
        try { s.close(); } catch (IOException e) { }
    }
}
