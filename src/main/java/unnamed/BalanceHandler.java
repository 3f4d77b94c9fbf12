/*
 * Turns the reply to a balance request into event 65 on the connection. A result yields subCode 22
 * with the message text and a balance string, taken from an amount child or cut from the message.
 * An error yields subCode 23 with the message or a fallback text. Other iq types raise no event.
 */
package unnamed;

public final class BalanceHandler extends IqHandler
{
    public BalanceHandler(XmppConnection connection)
    {
        super(connection);
    }

    public final void handleResult(XmlElement iqElement)
    {
        String type = iqElement.getAttribute("type");
        RosterUpdate u = new RosterUpdate();
        if (type.equals("result"))
        {
            // A result must carry a query with a message child, because message.text is read on
            // every result path.
            XmlElement query = iqElement.findChild("query");
            String method = query.getAttribute("method");
            String footer = null;
            XmlElement message = query.findChild("message");
            XmlElement amount = query.findChild("amount");
            // Without an amount child, the balance is cut from the message after the first colon
            // and trimmed. For example, "Balance: $4.20" gives "$4.20". A message with no colon
            // shows "$-.--".
            if (amount == null)
            {
                int idx;
                if ((idx = message.text.indexOf(":")) != -1)
                {
                    footer = message.text.substring(idx + 1).trim();
                }
                else
                {
                    footer = "$-.--";
                }
            }
            else
            {
                footer = amount.text;
            }
            // text keeps the whole message and value holds the balance alone.
            u.text = message.text;
            u.value = footer;
            u.subCode = 22;
            connection.onEvent(65, u);
        }
        else if (type.equals("error"))
        {
            XmlElement query = iqElement.findChild("query");
            XmlElement ec = query.findChild("message");
            String method = query.getAttribute("method");
            u.text = ((ec == null) ? "Balance Failed!" : ec.text);
            u.subCode = 23;
            connection.onEvent(65, u);
        }
    }
}
