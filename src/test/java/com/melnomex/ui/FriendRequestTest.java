/*
 * The friend's session adds ME as a contact, and the request must appear on this side as an active
 * contact. Pressing -5 on it brings up the accept dialog, which is answered with LEFT. Accepting
 * clears active, and each side must then see the other with 53.
 */
package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Emulator;
import unnamed.ListEntry;
import unnamed.RosterUpdate;

public class FriendRequestTest extends SignIn
{
    /**
     * Walks every event the peer recorded. Each event is an Object[] of an Integer code and a
     * RosterUpdate. The method returns true when an event with code 2 lists an entry whose jid and
     * show both match. For example, sees(friend, jid, 53) stays true once any code-2 update has
     * carried jid with show 53.
     */
    static boolean sees(Peer peer, String jid, int show)
    {
        for (int i = 0; i < peer.events.size(); i++)
        {
            Object[] e = (Object[]) peer.events.elementAt(i);
            RosterUpdate u = (RosterUpdate) e[1];
            if (((Integer) e[0]).intValue() == 2)
                for (int k = 0; k < u.items.size(); k++)
                    if (((ListEntry) u.items.elementAt(k)).jid.equals(jid) && ((ListEntry) u.items.elementAt(k)).show == show)
                        return true;
        }
        return false;
    }

    @Test
    public void aRequestFromAnotherAccountIsAskedAndAccepted() throws Exception
    {
        StandIn server = strangers();
        Peer friend = new Peer(server.xmppPort, FRIEND, "secret2");
        MainScreen screen = signedInAlone(server);
        friend.session.rosterHandler.addContact(ME, "", "", 48);
        Emulator.until("the request", () -> screen.model.contactList.findContact(FRIEND_JID) != null
            && screen.model.contactList.findContact(FRIEND_JID).active);
        screen.model.contactList.selectedIndex = screen.model.contactList.indexOfContact(FRIEND_JID);
        Emulator.press(screen, -5);
        answer(screen, FRIEND + " wants to be friends. Accept?", LEFT);
        assertFalse(screen.model.contactList.findContact(FRIEND_JID).active);
        // each now sees the other online
        Emulator.until("the friend seeing me", () -> sees(friend, ME + "@chat.example", 53));
        Emulator.until("me seeing the friend", () -> screen.model.contactList.findContact(FRIEND_JID).kind == 53);
    }
}
