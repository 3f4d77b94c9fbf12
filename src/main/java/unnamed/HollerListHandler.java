/*
 * Turns an IQ result into a RosterUpdate whose jids are the space-separated tokens of the query
 * child's text, then passes it to the connection as event 12. A missing query or text still sends
 * an empty update.
 */
package unnamed;

import java.util.Vector;

public final class HollerListHandler extends IqHandler
{
  public HollerListHandler(XmppConnection connection)
  {
    super(connection);
  }

  public final void handleResult(XmlElement xml)
  {
    XmlElement query = xml.findChild("query");
    RosterUpdate update = new RosterUpdate();
    if (query != null)
    {
      String text = query.text;
      // split the query text on spaces
      Vector tokens = new Vector();
      if (text != null)
      {
        int start;
        int end;
        // Splits on single spaces: "a b " gives a and b, while "a  b" gives a, an empty token and
        // b.
        for (start = 0; (end = text.indexOf(' ', start)) != -1; start = end + 1)
          tokens.addElement(text.substring(start, end));
        if (start < text.length())
          tokens.addElement(text.substring(start));
      }
      for (int k = 0; k < tokens.size(); k++)
        update.jids.addElement(tokens.elementAt(k));
    }
    this.connection.onEvent(12, update);
  }
}
