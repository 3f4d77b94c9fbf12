/*
 * Routes each incoming iq stanza that has an id. A stanza answering a pending request goes to that
 * request's handler. Any other is routed by its query's xmlns: a disco#info get gets an empty info
 * result, a roster query goes to the roster manager and an info message is reported as event 68.
 * Everything else is dropped.
 */
package unnamed;

public final class IqDispatcher {
	
	private XmppConnection connection;

    public IqDispatcher(XmppConnection connection)
    {
        this.connection = connection;
    }

    public final void handleIq(XmlElement xml)
    {
    	XmlElement queryTag;
        String type;
        String xmlns;
        IqHandler iqHandler;

        if (xml.getAttribute("id") == null)
            return;
        
        String xmlId = xml.getAttribute("id");
        
        // Only the first pending request with this id is answered, and it is removed after its
        // handler runs. Returning at once keeps the removal from disturbing the loop.
        for (int i = 0; i < connection.pendingRequests.size(); i++) {
            if ((iqHandler = (IqHandler) connection.pendingRequests.elementAt(i)).id != null
                    && iqHandler.id.equals(xmlId)) {
            	connection.transport.notifyStatus("response handle");
                iqHandler.handleResult(xml);
                connection.pendingRequests.removeElementAt(i);
                return;
            }
        }
        
        // Unmatched stanzas need a query child, found at any depth, a type, and an xmlns on that
        // query, even for the branches that never look at type.
        if ((queryTag = xml.findChild("query")) == null
                || (type = xml.getAttribute("type")) == null
                || (xmlns = queryTag.getAttribute("xmlns")) == null)
            return;
        
        if (xmlns.equals("http://jabber.org/protocol/disco#info")) {
            if (type.equals("get")) {
            	String from = xml.getAttribute("from");
                DiscoInfoHandler discoHandler = new DiscoInfoHandler(connection);
                // The reply is built under a document root, so serialize writes just the iq
                // element, addressed back to the sender and carrying an empty disco#info query.
                // Only get requests are answered.
                XmlElement reply = new XmlElement();
                XmlElement rootElement = reply.addChild("iq", "");
                rootElement.addAttribute(new XmlAttribute("id", discoHandler.connection.nextId()));
                rootElement.addAttribute(new XmlAttribute("from", discoHandler.connection.jid));
                rootElement.addAttribute(new XmlAttribute("to", from));
                rootElement.addAttribute(new XmlAttribute("type", "result"));
                XmlElement queryElement = rootElement.addChild("query", "");
                queryElement.addAttribute(new XmlAttribute("xmlns",
                    "http://jabber.org/protocol/disco#info"));
            	String xmlString = reply.serialize(0);
                discoHandler.connection.transport.send(xmlString);
                return;
            }
            return;
        }
        
        if (xmlns.equals("jabber:iq:roster")) {
            connection.rosterHandler.onRosterResult(xml);
            return;
        }
        
        if (xmlns.equals("jabber:iq:info:message")) {
        	XmlElement messageElement = queryTag.findChild("message");
        	String message = messageElement.text == null ? "Empty Message!" : messageElement.text;
        	
            RosterUpdate ru = new RosterUpdate();
            ru.text = message;
            connection.onEvent(68, ru);
            return;
        }
    }
}
