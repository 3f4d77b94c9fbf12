/*
 * Runs a second client session against the local server over a real socket. The constructor hands
 * this object to the Session and then waits for a type 13 event. connect opens the socket, starts
 * a reader thread that feeds each chunk to the session's stream handler, and logs in. send writes
 * outgoing XML to that socket, and onEvent records every event so that event can return the newest
 * one of a type.
 */
package com.melnomex.ui;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

import unnamed.ConnectionBase;
import unnamed.ResultListener;
import unnamed.RosterUpdate;
import unnamed.Emulator;
import unnamed.Session;

/**
 * The other account: the program's own Session and stream handler over a plain socket, with the
 * events it reports kept for the test.
 */
final class Peer extends ConnectionBase implements ResultListener
{
    final Session session = new Session("chat.example", this);
    final Vector events = new Vector();
    private Socket socket;
    private final String user, password;

    Peer(int port, String user, String password)
    {
        this.user = user;
        this.password = password;
        this.useSocket = true;
        session.connect(this, "127.0.0.1", port);
        // Polls every 50 ms for up to 30 s until onEvent has recorded a type 13 event, so callers
        // get a session that has already reported it.
        Emulator.until("the other account's session", () -> event(13) != null);
    }

    public void connect(int type, String host, int port)
    {
        try
        {
            socket = new Socket(host, port);
            output = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            Thread reader = new Thread(() -> {
                byte[] buffer = new byte[4096];
                try
                {
                    // Stops at end of stream, where read returns -1; an exception after close also
                    // ends the thread, through the catch.
                    for (int n; (n = in.read(buffer)) > 0;)
                    {
                        StringBuffer chars = new StringBuffer();
                        for (int i = 0; i < n; i++)
                            chars.append((char) (buffer[i] & 0xFF));
                        session.streamHandler.processInput(chars.toString());
                    }
                }
                catch (Exception e)
                {
                    // closed
                }
            });
            // A daemon thread, so a reader still blocked on the socket does not keep the JVM alive
            // after the tests end.
            reader.setDaemon(true);
            reader.start();
            // Login starts only once the reader thread is running, so the server's replies are
            // handled as they arrive.
            session.login(user, password);
        }
        catch (Exception e)
        {
            // A failed connect fails the test at once, instead of leaving the constructor to wait
            // out its timeout.
            throw new AssertionError(e);
        }
    }

    /**
     * Synchronized so that writes from different threads do not interleave their bytes on the
     * stream.
     */
    public synchronized void send(String xml)
    {
        try
        {
            output.write(xml.getBytes("UTF-8"));
            output.flush();
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
    }

    public void open(DataInputStream input, OutputStream output)
    {
    }

    public void close(String reason)
    {
        try
        {
            // Closing the socket ends the reader thread; tests call this to make the account go
            // offline.
            socket.close();
        }
        catch (Exception e)
        {
            // closed
        }
    }

    public void notifyStatus(String status)
    {
    }

    public void onEvent(int type, RosterUpdate update)
    {
        // Appended in arrival order; the type is boxed so that it and the update fit in one Object
        // array.
        events.addElement(new Object[] { new Integer(type), update });
    }

    /** The last event of that type, or null. */
    RosterUpdate event(int type)
    {
        // Scans from the end so that the newest match wins; with events of types 2, 13 and 2,
        // event(2) returns the third one.
        for (int i = events.size() - 1; i >= 0; i--)
        {
            Object[] e = (Object[]) events.elementAt(i);
            if (((Integer) e[0]).intValue() == type)
                return (RosterUpdate) e[1];
        }
        return null;
    }
}
