/*
 * Turns the server's reply to an SMS request into event 64 for the screens. A result carries
 * subCode 22 (success) and an error carries subCode 23 (failure), each with the reply's message
 * text or a fixed fallback. Any other reply type reports nothing.
 */
package unnamed;

public final class SmsResultHandler extends IqHandler
{
    public SmsResultHandler(XmppConnection xmppConnection)
    {
        super(xmppConnection);
    }

    public final void handleResult(final XmlElement xmlElement)
    {
        final String type = xmlElement.getAttribute("type");
        final RosterUpdate rosterUpdate = new RosterUpdate();
        if(type.equals("result"))
        {
            final XmlElement query = xmlElement.findChild("query");
            query.getAttribute("method");
            final XmlElement message = query.findChild("message");
            rosterUpdate.text = (message.text == null) ? "SMS Sent" : message.text;
            rosterUpdate.subCode = 22;
            connection.onEvent(64, rosterUpdate);
        }
        else if(type.equals("error"))
        {
            final XmlElement query;
            final XmlElement message = (query = xmlElement.findChild("query")).findChild("message");
            query.getAttribute("method");
            // An error without a message element falls back to the fixed text, while one that has
            // a message passes its text on as it is.
            rosterUpdate.text = (message == null) ? "SMS Failed!" : message.text;
            rosterUpdate.subCode = 23;
            connection.onEvent(64, rosterUpdate);
        }
    }
}
