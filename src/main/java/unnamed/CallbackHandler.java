/*
 * Turns the reply to a callback request into event 67 on the connection: subCode 22 with the
 * message text on a result, subCode 23 with the message or a fallback text on an error, and no
 * event for other types.
 */
package unnamed;

public final class CallbackHandler extends IqHandler
{
    public CallbackHandler(XmppConnection xmppConnection)
    {
        super(xmppConnection);
    }

    public final void handleResult(final XmlElement xmlElement)
    {
        final RosterUpdate rosterUpdate = new RosterUpdate();
        final String type;
        if((type = xmlElement.getAttribute("type")).equals("result"))
        {
            final XmlElement query = xmlElement.findChild("query");
            query.getAttribute("method");
            final XmlElement message = query.findChild("message");
            // A result without a message child sends a null text.
            rosterUpdate.text = (message == null) ? null : message.text;
            rosterUpdate.subCode = 22;
            connection.onEvent(67, rosterUpdate);
        }
        else if(type.equals("error"))
        {
            final XmlElement query;
            // An error reply must still carry a query child; only the message inside it may be
            // missing.
            final XmlElement message = (query = xmlElement.findChild("query")).findChild("message");
            query.getAttribute("method");
            rosterUpdate.text = (message == null) ? "Callback Failed!" : message.text;
            rosterUpdate.subCode = 23;
            connection.onEvent(67, rosterUpdate);
        }
    }
}
