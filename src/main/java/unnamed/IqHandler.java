/*
 * Base for query handlers: register serializes the query, queues this handler on the connection's
 * pending list, then sends it; subclasses override handleResult.
 */
package unnamed;

public class IqHandler {
    public String id;
    public XmppConnection connection;

    public IqHandler(XmppConnection owner) {
        this.connection = owner;
    }

    public void handleResult(XmlElement xml) {
    }

    public final void register(XmlElement iq) {
        String cmd = iq.serialize(0);
        this.connection.pendingRequests.addElement(this);
        this.connection.transport.send(cmd);
    }
}
