package unnamed;

/**
 * IQ handler that ignores every element passed to it.
 */
public final class NullHandler extends IqHandler
{
  public NullHandler(XmppConnection paramSession)
  {
    super(paramSession);
  }

  public final void handleResult(XmlElement paramXmlElement)
  {
  }
}
