/*
 * Before the MIDlet signs in, the friend's session sets the text "at lunch" and broadcasts 54. The
 * test then checks that the listed contact takes kind 54 with that text, and kind 56 once the
 * friend's socket closes.
 */
package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Emulator;

public class RosterPresenceTest extends SignIn
{
    @Test
    public void showsTheContactsPresenceAndStatusAndWhenItLeaves() throws Exception
    {
        StandIn server = standIn();
        Peer friend = new Peer(server.xmppPort, FRIEND, "secret2");
        friend.session.sendStatus("at lunch");
        friend.session.presence.broadcastPresence(54);
        MainScreen screen = signedIn(server);
        RosterContact contact = screen.model.contactList.findContact(FRIEND_JID);
        Emulator.until("the friend away", () -> contact.kind == 54);
        // without the suffix that the contact's client appends
        assertEquals("at lunch", contact.getText());
        friend.close("gone");
        Emulator.until("the friend offline", () -> contact.kind == 56);
    }
}
