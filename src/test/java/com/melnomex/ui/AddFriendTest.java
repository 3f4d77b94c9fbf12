/*
 * Signs in alone on the strangers() server, opens the add-friend form with showAddUser(48), types
 * FRIEND into its usernameField and submits with RIGHT. It passes once the friend's Peer has
 * recorded a roster update that lists this account with show 58, and the friend is in this side's
 * contact list.
 */
package com.melnomex.ui;

import org.junit.Test;

import unnamed.Emulator;
import unnamed.TextInputScreen;

public class AddFriendTest extends SignIn
{
    @Test
    public void addsAFriendByNumberOnTheOwnNetwork() throws Exception
    {
        StandIn server = strangers();
        Peer friend = new Peer(server.xmppPort, FRIEND, "secret2");
        MainScreen screen = signedInAlone(server);
        screen.showAddUser(48);
        Emulator.until("the add-friend form", () -> "AddUserForm".equals(screen.getCurrentForm().getName()));
        ((TextInputScreen) Emulator.field(screen.getCurrentForm(), "usernameField")).setText(FRIEND);
        Emulator.press(screen, RIGHT);
        // the friend is asked
        Emulator.until("the request at the friend", () -> FriendRequestTest.sees(friend, ME + "@chat.example", 58));
        Emulator.until("the friend in the list", () -> screen.model.contactList.findContact(FRIEND_JID) != null);
    }
}
