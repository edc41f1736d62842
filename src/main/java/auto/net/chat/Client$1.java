package auto.net.chat;

/**
 * Watchdog-thread that keeps the connection alive.
 */
class Client$1 extends Thread {
    private final Client client;

    Client$1(Client client) {
        this.client = client;
    }

    public void run() {
        while (client.connected) {
            client.put("&");
            try { Thread.sleep(5000); } catch (Exception e) {}
        }
    }
}
