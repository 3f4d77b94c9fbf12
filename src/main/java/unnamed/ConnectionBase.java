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
    
    public StreamConnection connection;
    
    public MainScreen view;
    
    /**
     * Receives the opened streams. The other callbacks pass messages, errors, status and commands
     * to subclasses.
     */
    public abstract void onOpen(DataInputStream dataInputStream, OutputStream outputStream);
    
    public abstract void onMessage(String xml);
    
    public abstract void onError(String errorMessage);
    
    public abstract void onStatus(String status);
    
    public abstract void onCommand(int commandType, String title, int position);
    
    public WorkerThread display;
    
    public DataInputStream input;
    public OutputStream output;
    public StreamReader parser;
    public Session session;
    /**
     * Outgoing XML is queued here and written on the writer's own thread.
     */
    public Utf8Writer writer;
}
