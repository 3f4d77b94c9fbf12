/*
 * Builds XMPP presence stanzas and sends them through the connection's transport, and turns
 * incoming presence into roster events. Outgoing presence carries a status text ending in a suffix
 * built from connection.resource, and gets a show child only for codes 54, 55 and 56.
 * broadcastPresence sends to the server and then to the account id of each connected service.
 * handlePresence strips that suffix from incoming status, updates the contact's PresenceList
 * through the RosterManager, and either queues a ListEntry in pendingEvents for available presence
 * or hands a RosterUpdate to connection.onEvent for unavailable and subscribe stanzas.
 */
package unnamed;

public final class PresenceSender
{
    XmppConnection connection;
    /**
     * An empty message means only the suffix is sent as status.
     */
    String statusMessage = "";
    /**
     * Last code passed to setPresence, which sendTransportPresence reuses.
     */
    int show;
    /**
     * Entries for available presence pile up here; this class only ever adds to it.
     */
    public RosterUpdate pendingEvents;

    public PresenceSender(XmppConnection connection)
    {
        this.connection = connection;
        this.pendingEvents = new RosterUpdate();
    }

    public final void sendSubscribe(String to)
    {
        // The presence element is built as a child of a fresh XmlElement, and that outer element
        // is what gets serialized and sent.
        XmlElement presenceElement = new XmlElement();
        XmlElement presenceChild = presenceElement.addChild("presence", "");
        presenceChild.addAttribute(new XmlAttribute("id", connection.nextId(), ""));
        presenceChild.addAttribute(new XmlAttribute("to", to, ""));
        presenceChild.addAttribute(new XmlAttribute("type", "subscribe", ""));
        String serializedPresence = presenceElement.serialize(0);
        connection.transport.send(serializedPresence);
    }

    /**
     * Grants a subscription; handlePresence calls it when the roster already holds a subscription
     * for the requester.
     */
    public final void sendSubscribed(String to)
    {
        XmlElement presenceElement = new XmlElement();
        XmlElement presenceChild = presenceElement.addChild("presence", "");
        presenceChild.addAttribute(new XmlAttribute("id", connection.nextId(), ""));
        presenceChild.addAttribute(new XmlAttribute("to", to, ""));
        presenceChild.addAttribute(new XmlAttribute("type", "subscribed", ""));
        String serializedPresence = presenceElement.serialize(0);
        connection.transport.send(serializedPresence);
    }

    public final void setPresence(int presenceStatus)
    {
        // Stored before sending, so sendTransportPresence repeats this code.
        show = presenceStatus;
        XmlElement presenceElement = new XmlElement();
        XmlElement presenceChild = presenceElement.addChild("presence", "");
        XmlElement statusElement = presenceChild.addChild("status", "");
        if (statusMessage.length() > 0)
        {
            statusElement.text = statusMessage;
            statusElement.text += " ( www.";
            statusElement.text += connection.resource;
            statusElement.text += " - talk for free )";
        }
        else
        {
            statusElement.text += "( www.";
            statusElement.text += connection.resource;
            statusElement.text += " - talk for free )";
        }
        // Code 53 and any other code send no show child.
        if (presenceStatus == 54 || presenceStatus == 55 || presenceStatus == 56)
        {
            XmlElement showElement = presenceChild.addChild("show", "");
            showElement.text = PresenceUtil.presenceToString(presenceStatus);
        }
        String serializedPresence = presenceElement.serialize(0);
        connection.transport.send(serializedPresence);
    }

    /**
     * Sends to the server first, then once to each service whose connected flag is set; services
     * that are not connected get nothing.
     */
    public final void broadcastPresence(int presenceStatus)
    {
        setPresence(presenceStatus);
        for (int i = 0; i < connection.services.services.size(); i++)
        {
            ServiceEntry service = (ServiceEntry)connection.services.services.elementAt(i);
            if (service.connected)
            {
                sendPresenceTo(presenceStatus, service.id);
            }
        }
    }

    private void sendPresenceTo(int presenceStatus, int serviceId)
    {
        String to = PresenceUtil.buildAccountId(serviceId, connection.resource);
        // An empty account id from buildAccountId means this service is skipped.
        if (to.length() == 0)
        {
            return;
        }
        XmlElement presenceElement = new XmlElement();
        XmlElement presenceChild = presenceElement.addChild("presence", "");
        presenceChild.addAttribute(new XmlAttribute("id", connection.nextId()));
        presenceChild.addAttribute(new XmlAttribute("to", to));
        XmlElement statusElement = presenceChild.addChild("status", "");
        if (statusMessage.length() > 0)
        {
            statusElement.text = statusMessage;
            statusElement.text += " ( www.";
            statusElement.text += connection.resource;
            statusElement.text += "- talk for free )";
        }
        else
        {
            statusElement.text += "( www.";
            statusElement.text += connection.resource;
            statusElement.text += " - talk for free )";
        }
        if (presenceStatus == 54 || presenceStatus == 55 || presenceStatus == 56)
        {
            XmlElement showElement = presenceChild.addChild("show", "");
            showElement.text = PresenceUtil.presenceToString(presenceStatus);
        }
        String serializedPresence = presenceElement.serialize(0);
        connection.transport.send(serializedPresence);
    }

    /**
     * Re-sends the last stored code to one service, along with the current statusMessage.
     */
    public final void sendTransportPresence(int serviceId)
    {
        sendPresenceTo(this.show, serviceId);
    }

    public final void handlePresence(XmlElement presenceElement)
    {
        String screenName = null;
        String presenceType = presenceElement.getAttribute("type");
        // A stanza without a from attribute is dropped.
        if (presenceElement.getAttribute("from") == null)
        {
            return;
        }
        screenName = presenceElement.getAttribute("from");

        // bareJid is the sender without its resource; screenName keeps the full JID.
        String bareJid = XmppConnection.stripResource(screenName);

        int serviceIndex = connection.services.findServiceId(bareJid);

        // Presence from a known service JID leaves the roster alone and only raises event 9 with
        // an empty RosterUpdate.
        if (serviceIndex != -1)
        {
            RosterUpdate u = new RosterUpdate();
            connection.onEvent(9, u);
            return;
        }

        // No type attribute means available presence; of the typed stanzas, only unavailable and
        // subscribe are acted on.
        if (presenceType == null)
        {
            String text = "";
            int presenceStatus = 53;
            if (presenceElement.findChild("status") != null)
            {
                text = presenceElement.findChild("status").text;
                String subt = text;
                int idx;
                if ((idx = subt.indexOf((new StringBuffer("( www.")).append(connection.resource).append(" - talk for free )").toString())) >= 0)
                {
                    text = subt.substring(0, idx).trim();
                }
            }
            if (presenceElement.findChild("show") != null)
            {
                // An unknown show value keeps 53, the same as online, and matching ignores case.
                int r_ps = 53;
                String subType = presenceElement.findChild("show").text;
                String type = subType.toLowerCase();
                if (type.equals("online") || type.equals("available"))
                {
                    r_ps = 53;
                }
                else if (type.equals("away"))
                {
                    r_ps = 54;
                }
                else if (type.equals("offline") || type.equals("unavailable"))
                {
                    r_ps = 56;
                }
                else if (type.equals("pending"))
                {
                    r_ps = 58;
                }
                else if (type.equals("requested"))
                {
                    r_ps = 57;
                }
                else if (type.equals("busy") || type.equals("dnd"))
                {
                    r_ps = 55;
                }

                presenceStatus = r_ps;
            }

            // b1 ends up true when the stanza's own status should be reported: the contact is not
            // in the roster, the JID has no resource, or this resource has just become primary.
            boolean b1 = false;
            RosterManager rosterManager = connection.rosterHandler;
            PresenceList presenceList;
            if ((presenceList = rosterManager.findContact(screenName)) == null)
            {
                b1 = true;
            }
            else
            {
                String name;
                if ((name = XmppConnection.getResource(screenName)).length() == 0)
                {
                    b1 = true;
                }
                else
                {
                    b1 = presenceList.setResource(name, presenceStatus, text);
                }
            }
            if (b1)
			{
				ListEntry e = new ListEntry(bareJid, presenceStatus, null);
                e.statusText = text;
				pendingEvents.items.addElement(e);
			}
			else
			{
				// Otherwise the contact keeps showing its primary resource, so a change on a
				// lower-ranked resource is reported with the primary's code and text.
				PresenceList pList;
				if ((pList = connection.rosterHandler.findContact(bareJid)) != null)
				{
					ListEntry e1 = new ListEntry(bareJid, pList.getPrimaryStatus(), null);
					if (pList.getPrimaryStatusText() != null)
					{
						e1.statusText = pList.getPrimaryStatusText();
					}
					pendingEvents.items.addElement(e1);
				}
			}

        }
        else if (presenceType.equals("unavailable"))
        {
            RosterUpdate u = new RosterUpdate();
            boolean b = false;
            RosterManager r = connection.rosterHandler;
            PresenceList pList;
            if ((pList = r.findContact(screenName)) == null)
            {
                b = true;
            }
            else
            {
                String name;
                if ((name = XmppConnection.getResource(screenName)).length() == 0)
                {
                    b = true;
                }
                else
                {
                    b = pList.removeResource(name);
                }
            }
            // b is false only when removing this resource left none, and the contact is then
            // reported as 56; otherwise the remaining primary resource is reported.
            if (b == false)
            {
                ListEntry e = new ListEntry(bareJid, 56, null);
                u.items.addElement(e);
            }
            else
            {
                PresenceList contactList;
                if ((contactList = connection.rosterHandler.findContact(bareJid)) != null)
                {
                    ListEntry e = new ListEntry(bareJid, contactList.getPrimaryStatus(), null);
                    if (contactList.getPrimaryStatusText() != null)
                    {
                        e.statusText = contactList.getPrimaryStatusText();
                    }
                    u.items.addElement(e);
                }
            }
            // Unlike available presence, this update goes out at once as event 2.
            connection.onEvent(2, u);
        }
        else if (presenceType.equals("subscribe"))
        {
            // A requester the roster already subscribes to is approved automatically; anyone else
            // is reported with code 58, the code the show value "pending" also maps to.
            if (connection.rosterHandler.hasSubscription(screenName))
            {
                sendSubscribed(screenName);
            }
            else
            {
                RosterUpdate u = new RosterUpdate();
                ListEntry e = new ListEntry(bareJid, 58, null);
                u.items.addElement(e);
                connection.onEvent(2, u);
            }
        }
        else if (presenceType.equals("subscribed"));
        else if (presenceType.equals("unsubscribed"));
        else if (presenceType.equals("unsubscribe")) ;
    }
}
