package unnamed;

public final class BalanceHandler extends IqHandler
{
    public BalanceHandler(XmppConnection xmppConnection)
    {
        super(xmppConnection);
    }

    /**
     * Reports the outcome as event 64, with subType 22 on result and 23 on error. Other types send
     * nothing.
     */
    public final void handleResult(final XmlElement xmlElement)
    {
        final String attribute = xmlElement.getAttribute("type");
        final RosterUpdate rosterUpdate = new RosterUpdate();
        if(attribute.equals("result"))
        {
            final XmlElement child = xmlElement.findChild("query");
            child.getAttribute("method");
            final XmlElement child2 = child.findChild("message");
            // On result, query and message must both be present. Only a null text falls back to
            // the default.
            rosterUpdate.text = (child2.text == null) ? "SMS Sent" : child2.text;
            rosterUpdate.subCode = 22;
            connection.onEvent(64, rosterUpdate);
        }
        else if(attribute.equals("error"))
        {
            final XmlElement child3;
            final XmlElement child4 = (child3 = xmlElement.findChild("query")).findChild("message");
            child3.getAttribute("method");
            // On error, a missing message falls back to the default, but query must be present.
            rosterUpdate.text = (child4 == null) ? "SMS Failed!" : child4.text;
            rosterUpdate.subCode = 23;
            connection.onEvent(64, rosterUpdate);
        }
    }
}
