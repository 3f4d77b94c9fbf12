/*
 * Opens the friend's chat tab with -5 from the contact list, then presses -5 again for the message
 * box. The text is sent through the chat controller's commandAction with an OK command labelled
 * sendLabel. The friend must get the message from ME and one event 75 with chatState 71, and the
 * conversation must hold the message. The test then goes back with -3 and sends a second message
 * through the contact menu's sendMessageLabel entry.
 */
package com.melnomex.ui;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;

import org.junit.Test;

import unnamed.Emulator;

public class MessageOutTest extends SignIn
{
    @Test
    public void aMessageWrittenInTheChatTabReachesTheContact() throws Exception
    {
        StandIn server = standIn();
        MainScreen screen = signedIn(server);
        Peer friend = new Peer(server.xmppPort, FRIEND, "secret2");
        RosterContact contact = screen.model.contactList.findContact(FRIEND_JID);
        screen.model.contactList.selectedIndex = screen.model.contactList.indexOfContact(FRIEND_JID);
        Emulator.press(screen, -5);
        Emulator.until("the chat tab", () -> contact.controller != null);
        // fire in the chat tab opens the message box and tells the contact, once
        Emulator.press(screen, -5);
        Emulator.until("the typing notice", () -> friend.event(75) != null && friend.event(75).chatState == 71);
        Emulator.until("the message box", () -> screen.getDisplay().getCurrent() == screen.model.newMessageBox);
        screen.model.newMessageBox.setString("see you at 5");
        contact.controller.commandAction(new Command(screen.strings.sendLabel, Command.OK, 1), screen.model.newMessageBox);
        Emulator.until("the message", () -> friend.event(0) != null);
        assertEquals(ME + "@chat.example", friend.event(0).from);
        assertEquals("see you at 5", friend.event(0).text);
        // Counts the friend's recorded events whose code is 75. The total must be 1, so the notice
        // arrived only once across opening the box and sending.
        int notices = 0;
        for (int i = 0; i < friend.events.size(); i++)
            notices += ((Integer) ((Object[]) friend.events.elementAt(i))[0]).intValue() == 75 ? 1 : 0;
        assertEquals(1, notices);
        assertTrue(contact.controller.getConversation().getMessages().elementAt(0).toString().endsWith("see you at 5"));

        // Send Message from the contact list's menu writes to the selected contact too
        Emulator.press(screen, -3);
        Emulator.until("the contacts tab", () -> contactMenu(screen) != null);
        Emulator.press(screen, 123556);
        contactMenu(screen).onLabelChanged(screen.strings.sendMessageLabel);
        screen.model.newMessageBox.setString("or 6");
        contactMenu(screen).commandAction(new Command("Send", Command.OK, 1), screen.model.newMessageBox);
        Emulator.until("the second message", () -> "or 6".equals(friend.event(0).text));
    }
}
