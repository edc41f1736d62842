package auto.net.chat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Client for <code>auto.net.chat.Server</code>.
 * Incoming data is passed to <code>ClientAble.clientTreat(String)</code>. <p>
 * Call <code>put</code> for outgoing output. <p>
 */
public class Client implements Runnable {
    String host = null;
    int port = 7000;
    Socket s;
    DataInputStream in;
    DataOutputStream out;
    Exception ex = null;
    ClientAble clientAble;
    public boolean connected = false; // receive-thread is running

    /**
     * Create a new instance
     * @param host ip or host-name of the server
     * @param port TCP-port of the server
     * @param clientAble call-backs
     */
    public Client(String host, int port, ClientAble clientAble) {
        this.host = host;
        this.port = port;
        this.clientAble = clientAble;
    }

    /**
     * Connect to server (the result is also passed to
     * <code>clientAble.clientConnected</code>).
     * @return true: success; false: no success
     */
    protected boolean connect() {
        // This local shadows the field and holds only the result of this attempt. The field is set
        // only on success, and it keeps the read loop and the watchdog running.
        boolean connected = true;
        try {
            s = new Socket(host, port);
            in = new DataInputStream(s.getInputStream());
            out = new DataOutputStream(s.getOutputStream());
            this.connected = true;
        } catch (Exception e) {
            ex = e;
            System.err.println(e);
            connected = false;
        }
        // Called on failure as well as on success, and before any data is read.
        clientAble.clientConnected(connected);
        return connected;
    }

    /**
     * The run-method implemented by interface <code>Runnable</code> for
     * receiving data from the net.
     */
    public void run() {
        if (!connect())
            return;
        // Start a watchdog-thread that keeps the connection alive:
        new Thread() {
            public void run() {
                // Sends "&" every 5 seconds while connected. After disConnect it stops within one
                // sleep period.
                while (connected) {
                    put("&");
                    try { Thread.sleep(5000); } catch (Exception e) {}
                }
            }
        }.start();
        try {
            while (connected) {
                // Blocks until one complete writeUTF message arrives from the server.
                String in = this.in.readUTF();
                clientAble.clientTreat(in);
            }
        } catch (IOException e) {
            // If connected is already false, disConnect closed the socket itself, so the read
            // failure is a normal shutdown and no error is reported.
            if (!connected)
                return;
            ex = e;
            destroy();
            clientAble.clientNetError();
            System.err.println("could not read from the net: " + ex);
        }
    }

    /**
     * Put data out to the net. Never throws an IOException.
     * @param line data to be sent
     * @return true if the data was written
     */
    public synchronized boolean put(String line) {
        // Once ex is set, every later put returns false. ex is never cleared, so the instance
        // cannot reconnect.
        if (ex != null || !connected)
            return false;
        try {
            // writeUTF throws an IOException for strings longer than 65535 encoded bytes, which
            // lands in the catch below.
            out.writeUTF(line);
            return true;
        } catch (IOException e) {
            ex = e;
            System.err.println("could not write to the net: " + ex);
            // destroy calls put("leave"). Because ex is already set, that nested put returns false
            // at once instead of writing again.
            destroy();
            return false;
        }
    }

    /**
     * Disconnect from server
     */
    public void disConnect() {
        // Cleared before the close, so the reader thread treats its resulting exception as a
        // shutdown.
        connected = false;
        try { s.close(); } catch (Exception e) { ex = e; }
    }

    /**
     * Destroy this instance: no usage of this instance after calling this method!
     */
    public void destroy() {
        put("leave");
        disConnect();
    }

    /**
     * Main-method for testing.
     * @param args ignored
     */
    public static void main(String[] args) {
        final ClientAble ca = new ClientAble() {
            public void clientConnected(boolean connected) {
                System.out.println("connected:" + connected);
            }

            public void clientNetError() {
                System.out.println("net error.");
            }

            public void clientTreat(String data) {
                System.out.println(data);
            }
        };
        Client client = new Client("localhost", 7000, ca);
        new Thread(client).start();
        // Sends every line read from the console to the client:
        new Thread() {
            public void run() {
                DataInputStream dis = new DataInputStream(System.in);
                String line = null;
                while (true) {
                    try {
                        line = dis.readLine();
                    } catch (Exception e) { }
                    client.put(line);
                }
            }
        }.start();
    }

}
