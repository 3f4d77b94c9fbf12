package unnamed;

public class IqHandler {
    public String tag;
    public XmppConnection owner;

    public IqHandler(XmppConnection owner) {
        this.owner = owner;
    }

    public void handle(XmlElement xml) {
    }

    /**
     * The handler is added to pending requests before the request is queued for writing.
     */
    public final void register(XmlElement iq) {
        String cmd = iq.serialize(0);
        this.owner.pendingRequests.addElement(this);
        this.owner.writer.enqueue(cmd);
    }
}
