/*
 * Signs in, selects the friend, sets its nickname through the contact menu, and checks the new
 * name both on screen and on the server. It then opens contact info and removes the friend with
 * the clear key. Finally it checks that the selection moves to the new last row and that a fresh
 * session no longer finds the contact.
 */
package com.melnomex.ui;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import unnamed.Emulator;

public class RenameRemoveTest extends SignIn
{
    @Test
    public void renamesShowsInfoAndRemovesAFriend() throws Exception
    {
        StandIn server = standIn();
        MainScreen screen = signedIn(server);
        ContactListScreen list = contactMenu(screen);
        screen.model.contactList.selectedIndex = screen.model.contactList.indexOfContact(FRIEND_JID);
        Emulator.press(screen, LEFT);
        list.onLabelChanged(screen.strings.nicknameLabel);
        TextBox nickname = (TextBox) Emulator.field(list, "nicknameBox");
        nickname.setString("Bobby");
        list.commandAction(new Command("Set", Command.OK, 1), nickname);
        assertEquals("Bobby", screen.model.contactList.findContact(FRIEND_JID).alias);
        // the server keeps the new name
        Peer me = new Peer(server.xmppPort, ME, "secret");
        // A second session for ME reads the server's roster, which shows the rename was stored
        // there and not only on screen; the nickname field is read afresh on each poll.
        Emulator.until("the new name", () -> me.session.rosterHandler.findContact(FRIEND_JID) != null
            && "Bobby".equals(Emulator.field(me.session.rosterHandler.findContact(FRIEND_JID), "nickname")));

        list.onLabelChanged(screen.strings.contactInfoLabel);
        answer(screen, FRIEND_JID, LEFT);

        // the clear key removes the selected friend, the last row, once confirmed
        assertEquals(screen.model.contactList.contacts.size() - 1, screen.model.contactList.selectedIndex);
        Emulator.press(screen, 0);
        answer(screen, "Are you sure you want to remove Bobby?", LEFT);
        Emulator.until("gone from the list", () -> screen.model.contactList.findContact(FRIEND_JID) == null);
        // the row above it is selected
        assertEquals(screen.model.contactList.contacts.size() - 1, screen.model.contactList.selectedIndex);
        Peer again = new Peer(server.xmppPort, ME, "secret");
        // A new session starts from the server's roster, and the test waits for its type 2 event
        // before asserting that the friend is absent.
        Emulator.until("gone from the server", () -> again.event(2) != null);
        assertNull(again.session.rosterHandler.findContact(FRIEND_JID));
    }
}
