/*
 * Handles a discovery items result: for each item whose name contains "Transport", it sends a
 * disco#info get to that item's jid and queues a new DiscoInfoHandler under the new request id.
 */
package unnamed;

public final class TransportDiscovery extends IqHandler
{
    public TransportDiscovery(XmppConnection connection)
    {
        super(connection);
    }

    public final void handleResult(XmlElement iqElement)
    {
        XmlElement query = iqElement.findChild("query");
        // A reply with no query child is ignored.
        if(query == null) return;
        for (int i = 0; i < query.children.size(); i++)
        {
            XmlElement child = (XmlElement)query.children.elementAt(i);
            // The match is a case-sensitive substring, so "SMS Transport" qualifies but
            // "transport" does not.
            if (child.getAttribute("name") != null && child.getAttribute("name").indexOf("Transport") != -1)
            {
                String from = child.getAttribute("jid");
                IqHandler ih = new DiscoInfoHandler(connection);
                ih.id = connection.nextId();

                XmlElement iq = new XmlElement();
                XmlElement iqChild = iq.addChild("iq", "");
                iqChild.addAttribute(new XmlAttribute("id", ih.id));
                // An item without a jid is queried with no to attribute.
                if (from != null) iqChild.addAttribute(new XmlAttribute("to", from));
                iqChild.addAttribute(new XmlAttribute("type", "get"));
                XmlElement queryChild = iqChild.addChild("query", "");
                queryChild.addAttribute(new XmlAttribute("xmlns", "http://jabber.org/protocol/disco#info"));
                String serializedIq = iq.serialize(0);
                connection.pendingRequests.addElement(ih);
                connection.transport.send(serializedIq);
            }
        }
    }
}
