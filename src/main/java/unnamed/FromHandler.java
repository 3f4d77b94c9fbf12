package unnamed;

public final class FromHandler extends IqHandler
{

	public FromHandler(XmppConnection stream)
	{
		super(stream);
	}

	public final void handle(XmlElement xe)
	{
		String from;
		if ((from = xe.getAttribute("from")) != null)
		{
			// The contact is looked up before it is removed, so the listener gets the existing
			// entry.
			stream.listener.handleSender(stream.contacts.find(from));
			stream.contacts.remove(from);
		}
	}

}
