package unnamed;

/**
 * Handles a query response and passes its text on to the connection as an event
 */
public final class HollerSendRequest extends IqHandler {
    public HollerSendRequest(XmppConnection owner) {
        super(owner);
    }

    /**
     * Only a response with a query child raises event 15, with the query text as the title.
     */
    public final void handleResult(XmlElement xml) {
        XmlElement queryXml;

        queryXml = xml.findChild("query");
        if (queryXml != null) {
            RosterUpdate update = new RosterUpdate();
            update.text = queryXml.text;
            this.connection.onEvent(15, update);
        }
    }
}
