/*
 * Drives one chat connection. The constructor gives host a random suffix and creates the helpers;
 * connect opens the transport; login forms the bare and full addresses before sending the stream
 * header. Events go out to every registered listener in order. The request methods build an iq,
 * register its handler in pendingRequests and send the XML through the transport, which stays null
 * until connect.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class Session extends XmppConnection
{
    private Vector listeners;
    
    /**
     * server is stored as resource, the domain that login appends after '@'; type becomes the
     * first listener.
     */
    public Session(String server, ResultListener type)
    {
        this.resource = server;
        this.connected = false;
        this.user = "";
        this.password = "";
        this.host = "";
        this.lastId = "";
        this.jid = "";
        this.server = "";
        final Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        // A negative value is flipped so that host gets a digit string after its fixed prefix.
        int rand = random.nextInt();
        if (rand < 0)
        {
            rand = -rand;
        }
        this.host = this.host + "Examplechat_JAVA" + rand;
        this.presence = new PresenceSender(this);
        this.rosterHandler = new RosterManager(this);
        this.services = new ServiceList(this);
        this.iqDispatcher = new IqDispatcher(this);
        this.messageSender = new MessageSender(this);
        this.streamHandler = new XmppStreamHandler(this);
        this.splitter = new StringSplitter(this);
        this.transport = null;
        this.listeners = new Vector();
        // Holds the handlers of iq requests sent by this session.
        this.pendingRequests = new Vector();
        this.listeners.addElement(type);
    }    

    public final void onEvent(final int n, final RosterUpdate rosterUpdate)
    {
        // The constructor adds one listener; this loop would reach any others in the order they
        // were added.
        for (int i = 0; i < this.listeners.size(); ++i)
        {
            ((ResultListener)this.listeners.elementAt(i)).onEvent(n, rosterUpdate);
        }
    }

    public final boolean connect(ConnectionBase connectionBase, String host, int port)
    {
        this.transport = connectionBase;
        // Returns true whatever the transport does.
        this.transport.connect(0, host, port);
        return true;
    }

    public final boolean login(String username, String password)
    {
        this.user = username;
        this.password = password;
        // For user "bob" and resource "chat", server becomes "bob@chat" and jid becomes
        // "bob@chat/" followed by host.
        this.server = username;
        this.server = this.server + "@" + this.resource;
        this.jid = this.server;
        this.jid = this.jid + "/" + this.host;
        streamHandler.sendStreamHeader();
        return true;
    }

    /**
     * Sends nothing on a socket. Over HTTP it posts an empty body, whose answer brings what the
     * server holds for this client.
     */
    public final void poll()
    {
        transport.send("");
    }

    public final void sendStatus(final String statusMessage)
    {
        // Resends presence with the current show value and the new status message.
        presence.statusMessage = statusMessage;
        presence.broadcastPresence(presence.show);
    }

    /**
     * Sends an iq of type "set" with a balance query using method "fetch". The handler is added to
     * pendingRequests before the send, so a reply that comes back within the send finds it.
     */
    public final void requestBalance()
    {
        final IqHandler handler = new BalanceHandler(this);
        // The id is drawn from this session and written as the iq id attribute.
        handler.id = handler.connection.nextId();
        final XmlElement root;
        final XmlElement iq = (root = new XmlElement()).addChild("iq", "");
        iq.addAttribute(new XmlAttribute("id", handler.id));
        iq.addAttribute(new XmlAttribute("type", "set"));
        final XmlElement query;
        (query = iq.addChild("query", "")).addAttribute(new XmlAttribute("xmlns", "jabber:iq:melnomex:services:balance"));
        query.addAttribute(new XmlAttribute("method", "fetch"));
        handler.connection.pendingRequests.addElement(handler);
        handler.connection.transport.send(root.serialize(0));
    }

    /**
     * Works like requestBalance, but uses the call query with method "callback" and number as the
     * number text.
     */
    public final void requestCallback(final String number)
    {
        final IqHandler handler = new CallbackHandler(this);
        handler.id = handler.connection.nextId();
        final XmlElement root;
        final XmlElement iq = (root = new XmlElement()).addChild("iq", "");
        iq.addAttribute(new XmlAttribute("id", handler.id));
        iq.addAttribute(new XmlAttribute("type", "set"));
        final XmlElement query;
        (query = iq.addChild("query", "")).addAttribute(new XmlAttribute("xmlns", "jabber:iq:melnomex:services:call"));
        query.addAttribute(new XmlAttribute("method", "callback"));
        // The number goes in as the text of a number child of the query.
        final XmlElement numberChild;
        (numberChild = query.addChild("number", "")).text = number;
        handler.connection.pendingRequests.addElement(handler);
        handler.connection.transport.send(root.serialize(0));
    }
}
