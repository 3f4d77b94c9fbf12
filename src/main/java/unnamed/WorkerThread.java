package unnamed;

/**
 * The thread a transport runs on: it opens the connection to host and port and hands the streams
 * to its owner.
 */
public abstract class WorkerThread extends Thread
{
    public ConnectionBase owner;
    public String host;
    /** The port. */
    public int retryCount;
    /** True while an HTTP request is under way. */
    public boolean ready;
    public boolean connected;
    /** The HTTP binding's session id. */
    public String address;

    /**
     * Sends xml, wrapped in the transport's envelope when wrap is set.
     */
    public abstract void sendData(String xml, boolean wrap);
}
