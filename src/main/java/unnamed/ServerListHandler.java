/*
 * Turns an IQ reply that lists servers into a RosterUpdate and hands it to the connection. Only
 * replies of type "result" are read. Each "server" child of the "query" element becomes a
 * ServerAddress built from its text and its httpport attribute, and the update goes out as event
 * 78 with subCode 22.
 */
package unnamed;

import java.util.Vector;

public final class ServerListHandler extends IqHandler {
    public ServerListHandler(XmppConnection connection) {
        super(connection);
    }

    public final void handleResult(XmlElement packet) {
        String type;
        RosterUpdate update = new RosterUpdate();
        Vector servers = new Vector();
        if ((type = packet.getAttribute("type")).equals("result")) {
            XmlElement query = packet.findChild("query");
            for (int i = 0; i < query.children.size(); ++i) {
                XmlElement element = (XmlElement) query.children.elementAt(i);
                if (element.name.equals("server")) {
                    String httpPort = element.getAttribute("httpport");
                    String server = element.text;
                    servers.addElement(new ServerAddress(server, httpPort));
                }
            }
            update.servers = servers;
            update.subCode = 22;
            connection.onEvent(78, update);
        }
    }
}
