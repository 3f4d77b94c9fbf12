package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.ChatConnection;
import unnamed.Emulator;

public class HttpLoginTest extends SignIn
{
    @Test
    public void fallsBackToHttpAndChatsThere() throws Exception
    {
        StandIn server = standIn();
        Peer friend = new Peer(server.xmppPort, FRIEND, "secret2");
        // nothing listens on the descriptor's socket port, so the same server is tried over HTTP
        MainScreen screen = Emulator.start(server.jad(StandIn.freePort()));
        Emulator.signIn(screen, ME, "secret");
        Emulator.until("the contact list", () -> screen.typing && screen.model.contactList.findContact(FRIEND_JID) != null);
        assertTrue(screen.connection.transport instanceof ChatConnection);
        assertEquals(((AppConfig) screen.strings).homeTitle, screen.getCurrentForm().getName());
        // replies to requests made over HTTP reach their handlers
        Emulator.until("the balance", () -> "$5.00".equals(screen.timeSeparator));
        Emulator.until("the friend online", () -> screen.model.contactList.findContact(FRIEND_JID).kind == 53);
        screen.sendMessage(FRIEND_JID, "over http");
        Emulator.until("the message out", () -> friend.event(0) != null && "over http".equals(friend.event(0).text));
        friend.session.messageSender.sendMessage(ME + "@chat.example", "and back, caf\u00e9");
        // what the server holds comes back with the next poll
        RosterContact contact = screen.model.contactList.findContact(FRIEND_JID);
        // The wait condition calls poll() itself on every check, because nothing else in the test
        // fetches what the server holds for this side.
        Emulator.until("the message in", () -> {
            screen.connection.poll();
            return contact.controller != null && contact.controller.getConversation().getMessages().size() > 0;
        });
        assertTrue(contact.controller.getConversation().getMessages().elementAt(0).toString().endsWith("and back, caf\u00e9"));
    }
}
