/*
 * Checks that choosing the second status label from the contact menu sets the screen's key mode to
 * 54, and that the friend's own session then sees 54 on the first entry of a roster update.
 */
package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Emulator;
import unnamed.ListEntry;
import unnamed.RosterUpdate;

public class OwnStatusTest extends SignIn
{
    @Test
    public void awayFromTheContactMenuReachesTheContact() throws Exception
    {
        StandIn server = standIn();
        Peer friend = new Peer(server.xmppPort, FRIEND, "secret2");
        MainScreen screen = signedIn(server);
        contactMenu(screen).onLabelChanged(screen.strings.secondStatusLabel);
        assertEquals(54, screen.keyMode);
        Emulator.until("the friend seeing away", () -> {
            // event returns the newest type 2 update, so each poll sees the latest roster change.
            RosterUpdate u = friend.event(2);
            return u != null && u.items.size() > 0 && ((ListEntry) u.items.elementAt(0)).show == 54;
        });
    }
}
