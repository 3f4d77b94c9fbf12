/*
 * Signs in, then has a friend session send chat state 71 to the MIDlet's account and waits for the
 * contact's ready flag to be set. It then sends 73 and waits for the flag to clear.
 */
package com.melnomex.ui;

import org.junit.Test;

import unnamed.Emulator;

public class TypingTest extends SignIn
{
    @Test
    public void theContactTypingShowsAndStops() throws Exception
    {
        StandIn server = standIn();
        MainScreen screen = signedIn(server);
        Peer friend = new Peer(server.xmppPort, FRIEND, "secret2");
        RosterContact contact = screen.model.contactList.findContact(FRIEND_JID);
        friend.session.messageSender.sendChatState(ME + "@chat.example", 71);
        Emulator.until("typing", () -> contact.ready);
        friend.session.messageSender.sendChatState(ME + "@chat.example", 73);
        Emulator.until("typing stopped", () -> !contact.ready);
    }
}
