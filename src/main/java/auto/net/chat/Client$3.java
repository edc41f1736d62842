package auto.net.chat;

import java.io.DataInputStream;

/** Sends every line read from the console to the client. */
class Client$3 extends Thread {
    private final Client client;

    Client$3(Client client) {
        this.client = client;
    }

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
}
