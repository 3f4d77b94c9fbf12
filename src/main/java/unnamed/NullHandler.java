/*
 * IQ handler whose result handling does nothing, so matching results are dropped.
 */
package unnamed;

public final class NullHandler extends IqHandler
{
  public NullHandler(XmppConnection connection)
  {
    super(connection);
  }

  public final void handleResult(XmlElement xml)
  {
  }
}
