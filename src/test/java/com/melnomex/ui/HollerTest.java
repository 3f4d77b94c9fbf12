/*
 * The friend sends a holler iq to ME before ME signs in, and after sign-in the friend's contact
 * must become dirty. Choosing hollerLabel for that contact then shows the Holler sent dialog,
 * which is answered with LEFT, and dirty stays true.
 */
package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Emulator;

public class HollerTest extends SignIn
{
    @Test
    public void aHollerMarksTheContactAtLoginAndOneIsSentFromTheMenu() throws Exception
    {
        StandIn server = standIn();
        Peer friend = new Peer(server.xmppPort, FRIEND, "secret2");
        friend.send("<iq id=\"h1\" type=\"set\" to=\"" + ME + "@chat.example\"><query xmlns=\"jabber:iq:melnomex:holler:send\" /></iq>");
        MainScreen screen = signedIn(server);
        RosterContact contact = screen.model.contactList.findContact(FRIEND_JID);
        Emulator.until("the holler mark", () -> contact.dirty);

        screen.model.contactList.selectedIndex = screen.model.contactList.indexOfContact(FRIEND_JID);
        contactMenu(screen).onLabelChanged(screen.strings.hollerLabel);
        answer(screen, "Holler sent to " + FRIEND_JID, LEFT);
        assertTrue(contact.dirty);
    }
}
