/*
 * Checks that a sign-in with no server listening shows Connection Failed and returns to the login
 * form. It then checks that a retry walks the server list until one server answers over the
 * socket.
 */
package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Emulator;
import unnamed.ServerAddress;
import unnamed.SocketSession;

public class ConnectionFailedTest extends SignIn
{
    @Test
    public void showsConnectionFailedThenFailsOverThroughTheServerList() throws Exception
    {
        // nothing listens on either port
        String jad = StandIn.jad(StandIn.freePort(), StandIn.freePort());
        MainScreen screen = Emulator.start(jad);
        Emulator.signIn(screen, ME, "secret");
        answer(screen, "Connection Failed", LEFT);
        Emulator.until("the login form", () -> "LoginForm".equals(screen.getCurrentForm().getName()));
        // socket and HTTP of the first server fail once each; the second server's socket answers
        StandIn server = standIn();
        // Both ports of the first entry and the HTTP port of the second are free ports that
        // nothing listens on.
        screen.model.servers = new ServerAddress[] { new ServerAddress("localhost:" + StandIn.freePort(), "" + StandIn.freePort()),
            new ServerAddress("localhost:" + server.xmppPort, "" + StandIn.freePort()) };
        Emulator.press(screen, RIGHT);
        Emulator.until("signed in", () -> screen.typing);
        // After failover, the session in use must be the socket transport, not the HTTP binding.
        assertTrue(screen.connection.transport instanceof SocketSession);
    }
}
