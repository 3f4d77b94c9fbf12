package unnamed;

import java.util.Vector;

/**
 * Keeps the roster: takes the server's roster result and pushes, reports them to the contact list
 * as event 2 followed by event 61 (the roster is in), and sends roster changes and subscriptions.
 */
public final class RosterManager
{
    private XmppConnection connection;
    /** PresenceList items, one per roster contact. */
    private Vector contacts = new Vector();

    public RosterManager(XmppConnection connection)
    {
        this.connection = connection;
    }

    /**
     * A roster result or push: each item is stored, or dropped when its subscription is "remove",
     * and reported. Roster items carry no presence of their own.
     */
    public final void onRosterResult(XmlElement iq)
    {
        XmlElement query = iq.findChild("query");
        RosterUpdate update = new RosterUpdate();
        for (int i = 0; i < query.children.size(); i++)
        {
            XmlElement item = (XmlElement) query.children.elementAt(i);
            String jid = XmppConnection.stripResource(item.getAttribute("jid"));
            if (!item.name.equals("item") || jid == null)
                continue;
            PresenceList contact = findContact(jid);
            ListEntry entry = new ListEntry(jid, 56, item.getAttribute("name"));
            entry.presenceKnown = true;
            if ("remove".equals(item.getAttribute("subscription")))
            {
                contacts.removeElement(contact);
                entry.removed = true;
            }
            else if (contact == null)
            {
                XmlElement group = item.findChild("group");
                contacts.addElement(new PresenceList(jid, entry.name, group == null ? null : group.text));
            }
            else
            {
                contact.nickname = entry.name;
            }
            update.items.addElement(entry);
        }
        connection.onEvent(2, update);
        // the roster is in: the contact list stops showing that it is being retrieved
        connection.onEvent(61, new RosterUpdate());
    }

    /**
     * Finds a contact by its bare jid; a full jid is stripped first.
     */
    public final PresenceList findContact(String jid)
    {
        String bare = XmppConnection.stripResource(jid);
        for (int i = 0; i < contacts.size(); i++)
        {
            PresenceList contact = (PresenceList) contacts.elementAt(i);
            if (contact.jid.equals(bare))
                return contact;
        }
        return null;
    }

    /**
     * A subscription request from a contact already in the roster answers one we made, so it is
     * approved at once.
     */
    public final boolean hasSubscription(String fullJid)
    {
        return findContact(fullJid) != null;
    }

    /**
     * Adds a contact and asks for its presence. On the program's own network (type 48) jid is the
     * number; a gateway contact (type a gateway id) is first turned into its jid by the gateway,
     * whose answer comes back here with type -1.
     */
    public final void addContact(String jid, String name, String group, int type)
    {
        if (type == 48)
            jid = jid + "@" + connection.resource;
        if (connection.services.findServiceName(type) != null)
        {
            new GatewayPrompt(connection).sendPrompt(jid, type);
            return;
        }
        sendRosterItem(jid, name, group);
        connection.presence.sendSubscribe(jid);
    }

    /**
     * Sets a roster item: adds it, or renames it.
     */
    public final void sendRosterItem(String jid, String name, String group)
    {
        XmlElement item = rosterItem(jid);
        if (name != null)
            item.addAttribute(new XmlAttribute("name", name));
        if (group != null && group.length() > 0)
            item.addChild("group", "").text = group;
        send(item);
    }

    /**
     * Accepts a friend request: the contact is added, allowed to see our presence and asked for
     * its own.
     */
    public final void addRosterItem(String jid, String name, String group)
    {
        sendRosterItem(jid, name, group);
        connection.presence.sendSubscribed(jid);
        connection.presence.sendSubscribe(jid);
    }

    public final void removeRosterItem(String jid)
    {
        XmlElement item = rosterItem(jid);
        item.addAttribute(new XmlAttribute("subscription", "remove"));
        send(item);
    }

    /** Builds an iq set whose roster query holds one item for jid, and returns the item. */
    private XmlElement rosterItem(String jid)
    {
        XmlElement iq = new XmlElement().addChild("iq", "");
        iq.addAttribute(new XmlAttribute("id", connection.nextId()));
        iq.addAttribute(new XmlAttribute("type", "set"));
        XmlElement query = iq.addChild("query", "");
        query.addAttribute(new XmlAttribute("xmlns", "jabber:iq:roster"));
        XmlElement item = query.addChild("item", "");
        item.addAttribute(new XmlAttribute("jid", jid));
        return item;
    }

    /** Sends the iq that an item of rosterItem belongs to. */
    private void send(XmlElement item)
    {
        connection.transport.send(item.parent.parent.parent.serialize(0));
    }
}
