package unnamed;

/**
 * Receives the reply to the session request: the session is up, so it asks for the roster, sends
 * the first presence, asks the server for its transports and reports event 13, after which the
 * program asks for its services.
 */
public final class SessionStartHandler extends IqHandler
{
    public SessionStartHandler(XmppConnection connection)
    {
        super(connection);
    }

    public final void handleResult(XmlElement iqElement)
    {
        // The roster result is routed to the roster manager by its namespace.
        connection.transport.send(query(connection.nextId(), null, "get", "jabber:iq:roster"));
        connection.presence.broadcastPresence(53);

        IqHandler discovery = new TransportDiscovery(connection);
        discovery.id = connection.nextId();
        connection.pendingRequests.addElement(discovery);
        connection.transport.send(query(discovery.id, connection.resource, "get", "http://jabber.org/protocol/disco#items"));

        connection.onEvent(13, new RosterUpdate());
    }

    private static String query(String id, String to, String type, String xmlns)
    {
        XmlElement message = new XmlElement();
        XmlElement iq = message.addChild("iq", "");
        iq.addAttribute(new XmlAttribute("id", id));
        if (to != null)
            iq.addAttribute(new XmlAttribute("to", to));
        iq.addAttribute(new XmlAttribute("type", type));
        iq.addChild("query", "").addAttribute(new XmlAttribute("xmlns", xmlns));
        return message.serialize(0);
    }
}
