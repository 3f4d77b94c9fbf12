/*
 * Follows a chat tab in the contactScreen's tabControl from start to end. The friend's message
 * adds a second tab, in state 2 while the list shows, and -4 selects it. The chat's labels then
 * set keyMode to 54, empty the conversation and close the tab, which leaves the contact not
 * pending. A second message brings the tab back with the bar hidden. Closing that chat from the
 * contact menu takes the count back to 1 and shows the bar again.
 */
package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Emulator;
import unnamed.TabBar;

public class ChatTabTest extends SignIn
{
    @Test
    public void theChatTabBlinksSwitchesSetsStatusClearsAndCloses() throws Exception
    {
        StandIn server = standIn();
        MainScreen screen = signedIn(server);
        Peer friend = new Peer(server.xmppPort, FRIEND, "secret2");
        TabBar tabs = (TabBar) Emulator.field(screen.model.contactScreen, "tabControl");
        friend.session.messageSender.sendMessage(ME + "@chat.example", "ping");
        RosterContact contact = screen.model.contactList.findContact(FRIEND_JID);
        Emulator.until("the chat tab", () -> tabs.getCount() == 2);
        // unread while the contact list is showing
        assertEquals(2, tabs.getItem(FRIEND_JID).getState());
        Emulator.press(screen, -4);
        Emulator.until("the chat tab selected", () -> tabs.getSelectedIndex() == 1);
        ChatForm chat = contact.controller;
        chat.onLabelChanged(screen.strings.statusAwayLabel);
        assertEquals(54, screen.keyMode);
        chat.onLabelChanged(screen.strings.archiveHistoryLabel);
        assertEquals(0, chat.getConversation().getMessages().size());
        chat.onLabelChanged(screen.strings.closeTabLabel);
        assertEquals(1, tabs.getCount());
        assertFalse(contact.pending);

        // an unread tab closed from the contact list leaves the bar shown
        friend.session.messageSender.sendMessage(ME + "@chat.example", "ping again");
        Emulator.until("the chat tab again", () -> tabs.getCount() == 2 && tabs.isHidden());
        screen.model.contactList.selectedIndex = screen.model.contactList.indexOfContact(FRIEND_JID);
        contactMenu(screen).onLabelChanged(screen.strings.closeChatLabel);
        assertEquals(1, tabs.getCount());
        assertFalse(tabs.isHidden());
    }
}
