package unnamed;

import java.io.DataInputStream;
import java.io.OutputStream;

import com.melnomex.ui.MainScreen;

/**
 * Session over the HTTP binding: each stanza is posted by an HttpPoller, and what the server
 * answers is handed to the stream handler.
 */
public final class ChatConnection extends ConnectionBase
{
    public ChatConnection(Session session, MainScreen screen)
    {
        this.session = session;
        this.screen = screen;
    }

    public final void connect(int type, String host, int port)
    {
        this.connector = new HttpPoller(host, port, this);
        this.connector.start();
    }

    public final void send(String xml)
    {
        this.connector.sendData(xml, true);
    }

    /**
     * Called once the binding session has been created.
     */
    public final void open(DataInputStream input, OutputStream output)
    {
        this.input = input;
        this.output = output;
        this.screen.onLoginResult(true);
    }

    public final void close(String reason)
    {
        this.screen.onLoginResult(false);
    }

    /**
     * The poller's trace; its "poll", once the binding session is up, starts the regular polls.
     */
    public final void notifyStatus(String status)
    {
        this.screen.startPolling(status);
    }
}
