/*
 * Checks that an MSN gateway registration made by an earlier session is detected at login. It also
 * checks that a contact added through the gateway gets its address from it, and that unregistering
 * removes the gateway.
 */
package com.melnomex.ui;

import org.junit.Test;

import unnamed.Emulator;

public class GatewayTest extends SignIn
{
    @Test
    public void aRegisteredGatewayIsFoundAtLoginAndCanBeRemoved() throws Exception
    {
        StandIn server = standIn();
        // A separate client registers with the msn gateway, service id 44, before the screen signs
        // in.
        Peer earlier = new Peer(server.xmppPort, ME, "secret");
        earlier.send("<iq id=\"r1\" to=\"msn.chat.example\" type=\"set\"><query xmlns=\"jabber:iq:register\"><password>x</password>"
            + "<username>me@legacy.example</username></query></iq>");
        earlier.close("done");
        MainScreen screen = signedIn(server);
        Emulator.until("MSN found registered", () -> screen.connection.services.isConnected(44));
        // a contact whose name has no "@" gets its address from the gateway
        screen.addContact("bob", 44);
        Emulator.until("the MSN contact", () -> screen.model.contactList.findContact("bob@msn.chat.example") != null);
        screen.showGatewaySelection(1, false);
        screen.unregister(44);
        Emulator.until("MSN removed", () -> !screen.connection.services.isConnected(44));
    }
}
