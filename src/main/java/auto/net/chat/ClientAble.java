package auto.net.chat;

/**
 * Call-backs of a client-instance.
 */
public interface ClientAble {

    // called with the result of a connection attempt:
    public void clientConnected(boolean connected);

    /**
     * Called after a read failure, once the connection has already been destroyed.
     */
    public void clientNetError();

    /**
     * Treating data from the net.
     * @param in the data
     */
    public void clientTreat(String in);

}
