package unnamed;

import java.io.DataInputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

import com.melnomex.ui.MainScreen;

/**
 * Generic connection class providing methods to be overridden by subclasses
 */
public abstract class ConnectionBase {
    public boolean connected;
    public boolean closed;
    /** Set by the caller: a socket restarts the stream after authentication; each HTTP response is a whole document. */
    public boolean useSocket;
    public boolean useHttp;
    
    public StreamConnection connection;
    
    public MainScreen screen;
    
    /**
     * Receives the opened streams. The other callbacks pass messages, errors, status and commands
     * to subclasses.
     */
    public abstract void open(DataInputStream dataInputStream, OutputStream outputStream);
    
    public abstract void send(String xml);
    
    public abstract void close(String errorMessage);
    
    public abstract void notifyStatus(String status);
    
    public abstract void connect(int type, String host, int port);
    
    public WorkerThread connector;
    
    public DataInputStream input;
    public OutputStream output;
    public StreamReader reader;
    public Session session;
    /**
     * Outgoing XML is queued here and written on the writer's own thread.
     */
    public Utf8Writer writer;
}
