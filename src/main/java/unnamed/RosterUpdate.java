package unnamed;

import java.util.Vector;

/**
 * The payload of an event handed to ResultListener.onEvent. Each event fills the slots it needs;
 * the lists start empty.
 */
public final class RosterUpdate
{
    /** The result code: 22 success, 23 failure, 3 authentication needed. */
    public int subCode;
    public String text = "";
    /** The bare jid a message or chat state came from. */
    public String from = "";
    /** 71 composing, 73 inactive. */
    public int chatState;
    /** ListEntry items of the contact list. */
    public Vector items = new Vector();
    /** Jids that hollered. */
    public Vector jids = new Vector();
    /** IntStringPair call-connect options. */
    public Vector options = new Vector();
    /** ServerAddress entries of a new server list. */
    public Vector servers = new Vector();
    /** The balance. */
    public String value;
    public boolean updateAvailable;
    public boolean critical;
    public String url;
    /** The number or nonce that an authenticated call request needs. */
    public String number;
}
