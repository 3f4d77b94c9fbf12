package unnamed;

public final class CallbackHandler extends IqHandler
{
    public CallbackHandler(XmppConnection xmppConnection)
    {
        super(xmppConnection);
    }

    /**
     * Reports the outcome as event 67, with subType 22 on result and 23 on error. Other types are
     * ignored.
     */
    public final void handleResult(final XmlElement xmlElement)
    {
        final RosterUpdate rosterUpdate = new RosterUpdate();
        final String attribute;
        if((attribute = xmlElement.getAttribute("type")).equals("result"))
        {
            final XmlElement child = xmlElement.findChild("query");
            child.getAttribute("method");
            final XmlElement child2 = child.findChild("message");
            // On success there is no default: the title is the message text, even when that is
            // null.
            rosterUpdate.text = (child2 == null) ? null : child2.text;
            rosterUpdate.subCode = 22;
            connection.onEvent(67, rosterUpdate);
        }
        else if(attribute.equals("error"))
        {
            final XmlElement child3;
            final XmlElement child4 = (child3 = xmlElement.findChild("query")).findChild("message");
            child3.getAttribute("method");
            rosterUpdate.text = (child4 == null) ? "Callback Failed!" : child4.text;
            rosterUpdate.subCode = 23;
            connection.onEvent(67, rosterUpdate);
        }
    }
}
