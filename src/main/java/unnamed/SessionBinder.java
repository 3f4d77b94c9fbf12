/*
 * Runs XMPP session setup in two steps. bindResource sends a bind iq for connection.resource and
 * adds this handler to pendingRequests under that iq's id. When the result arrives, handleResult
 * sends the session iq, registered to a new SessionStartHandler, so bindResource must run first.
 */
package unnamed;

public final class SessionBinder extends IqHandler
{
    public SessionBinder(XmppConnection connection)
    {
        super(connection);
    }

    /**
     * The session iq is registered under a new SessionStartHandler handler, so its reply goes there and
     * not back to this binder.
     */
    public final void handleResult(XmlElement iqElement)
    {
        IqHandler ih = new SessionStartHandler(connection);
        // The id is set before the iq is built because the stanza's id attribute is read from it.
        ih.id = connection.nextId();

        XmlElement iq = new XmlElement();
        XmlElement iqChild = iq.addChild("iq", "");
        iqChild.addAttribute(new XmlAttribute("id", ih.id));
        iqChild.addAttribute(new XmlAttribute("type", "set"));
        XmlElement sessionChild = iqChild.addChild("session", "");
        sessionChild.addAttribute(new XmlAttribute("xmlns", "urn:ietf:params:xml:ns:xmpp-session"));
        String serializedIq = iq.serialize(0);
        // The handler is queued before the send, so it is already in pendingRequests when the
        // reply can be read.
        connection.pendingRequests.addElement(ih);
        connection.transport.send(serializedIq);
    }

    public final void bindResource()
    {
        // Gives this handler the id that the bind iq carries.
        this.id = connection.nextId();

        XmlElement iq = new XmlElement();
        XmlElement iqChild = iq.addChild("iq", "");
        iqChild.addAttribute(new XmlAttribute("id", this.id, ""));
        iqChild.addAttribute(new XmlAttribute("type", "set", ""));
        XmlElement bindChild = iqChild.addChild("bind", "");
        bindChild.addAttribute(new XmlAttribute("xmlns", "urn:ietf:params:xml:ns:xmpp-bind", ""));
        XmlElement resourceChild = bindChild.addChild("resource", "");
        resourceChild.text += connection.resource;
        String serializedIq = iq.serialize(0);
        // Queued before sending, as in handleResult.
        connection.pendingRequests.addElement(this);
        connection.transport.send(serializedIq);
    }
}
