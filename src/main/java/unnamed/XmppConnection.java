/*
 * Holds a session's shared state: account and server strings, the pending-request list that
 * IqDispatcher scans by id, and the helpers that send and route stanzas. nextId returns increasing
 * numbers as text, starting at "1". onEvent does nothing here and takes the handlers' reports in
 * an overriding class.
 */
package unnamed;

import java.util.Vector;

public class XmppConnection implements ResultListener {
	
    public String host;
    public String user;
    public String password;
    public String jid;
    public String resource;
    public boolean connected;
    public Vector pendingRequests;
    public RosterManager rosterHandler;
    public PresenceSender presence;
    public ServiceList services;
    /** Routes incoming iq stanzas. */
    public IqDispatcher iqDispatcher;
    /** Sends chat messages and chat states. */
    public MessageSender messageSender;
    public XmppStreamHandler streamHandler;
    public ConnectionBase transport;
    public StringSplitter splitter;
    String lastId;
    String server;
    private int idCounter;

    public void onEvent(int typeIn, RosterUpdate msg) {}

    public final String nextId() {
        this.idCounter++;
        lastId = String.valueOf(idCounter);
        return lastId;
    }

    public static String stripResource(String s) {
        if (s == null)
            return null;
        if (s.indexOf("/") > 0)
            return s.substring(0, s.indexOf("/"));
        return s;
    }

    static String getResource(String s) {
        int i;
        if ((i = s.indexOf("/")) <= 0)
            return "";
        // The end index reduces to s.length(), so everything after the first slash is returned;
        // "a@b/phone" gives "phone". With no slash, or a slash at index 0, the result is "".
        return s.substring(i + 1, i + 1 + s.length() - i - 1);
    }
}
