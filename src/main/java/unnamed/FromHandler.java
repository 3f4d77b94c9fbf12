package unnamed;

public final class FromHandler extends IqHandler
{

	public FromHandler(XmppConnection stream)
	{
		super(stream);
	}

	public final void handleResult(XmlElement xe)
	{
		String from;
		if ((from = xe.getAttribute("from")) != null && "result".equals(xe.getAttribute("type")))
		{
			// The gateway took the registration: mark it registered, which sends it presence.
			connection.auth.connect(from);
		}
	}

}
