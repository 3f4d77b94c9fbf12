/*
 * Turns the reply to an update-check iq into event 77. A result reply fills a RosterUpdate with
 * the update and force flags and with the URL and message taken from the query's children, tagged
 * subCode 22. An error reply carries its message, or a default text, tagged subCode 23.
 */
package unnamed;

public final class VersionCheckHandler extends IqHandler
{
    public VersionCheckHandler(XmppConnection connection)
    {
        super(connection);
    }

    public final void handleResult(XmlElement iqElement)
    {
        String subCode = "";
        RosterUpdate u = new RosterUpdate();
        String type;
        if ((type = iqElement.getAttribute("type")).equals("result"))
		{
			XmlElement qElem = iqElement.findChild("query");
			// Only update="true" reads the force flag and the children; any other value still
			// raises event 77 with subCode 22.
			if ((subCode = qElem.getAttribute("update")).equals("true"))
			{
				u.updateAvailable = true;
				subCode = qElem.getAttribute("forceupdate");
				if (subCode.equals("true"))
				{
					u.critical = true;
				}
				for (int i = 0; i < qElem.children.size(); i++)
				{
					XmlElement c;
					// When a child name repeats, the later updateurl or message overwrites the
					// earlier one.
					if ((c = (XmlElement) qElem.children.elementAt(i)).name.equals("updateurl"))
					{
						u.url = c.text;
					}
					else if (c.name.equals("message"))
					{
						u.text = c.text;
					}
				}
			}
			u.subCode = 22;
			connection.onEvent(77, u);
		}
		else if (type.equals("error"))
		{
			XmlElement qElem = iqElement.findChild("query");
			// A missing query or message falls back to the default text.
			XmlElement ec = (qElem == null) ? null : qElem.findChild("message");
			u.text = (ec == null) ? "Update Request Failed!" : ec.text;
			u.subCode = 23;
			connection.onEvent(77, u);
		}
	}
}
