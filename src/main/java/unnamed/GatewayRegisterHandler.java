package unnamed;

public final class GatewayRegisterHandler extends IqHandler
{

	public GatewayRegisterHandler(XmppConnection stream)
	{
		super(stream);
	}

	public final void handleResult(XmlElement xe)
	{
		String from;
		if ((from = xe.getAttribute("from")) != null && "result".equals(xe.getAttribute("type")))
		{
			// The gateway took the registration: mark it registered, which sends it presence.
			connection.services.connect(from);
		}
	}

}
