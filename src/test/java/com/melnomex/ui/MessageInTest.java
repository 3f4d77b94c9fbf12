/*
 * A message from the friend that contains an accented letter must give the contact a controller
 * whose conversation holds it. It must also mark the contact selected, and the first message's
 * string must end with the exact text.
 */
package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Emulator;

public class MessageInTest extends SignIn
{
    @Test
    public void aMessageMarksTheContactAndFillsItsChatTab() throws Exception
    {
        StandIn server = standIn();
        MainScreen screen = signedIn(server);
        Peer friend = new Peer(server.xmppPort, FRIEND, "secret2");
        friend.session.messageSender.sendMessage(ME + "@chat.example", "h\u00e9llo there");
        RosterContact contact = screen.model.contactList.findContact(FRIEND_JID);
        Emulator.until("the chat tab", () -> contact.controller != null && contact.controller.getConversation().getMessages().size() > 0);
        assertTrue(contact.selected);
        assertTrue(contact.controller.getConversation().getMessages().elementAt(0).toString().endsWith("h\u00e9llo there"));
    }
}
