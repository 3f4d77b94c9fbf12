/*
 * Seeds the model with a one-server list whose HTTP port differs, then signs in twice. After the
 * second sign-in it checks that the server list holds the local server's host and both ports. It
 * checks them both in memory and as read back from the record store.
 */
package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Emulator;
import unnamed.ServerAddress;

public class ServerListTest extends SignIn
{
    @Test
    public void theServersListReplacesAndPersistsTheStoredOne() throws Exception
    {
        StandIn server = standIn();
        MainScreen screen = Emulator.start(server.jad(server.xmppPort));
        // the list an earlier run stored, with another HTTP port
        screen.model.servers = new ServerAddress[] { new ServerAddress("localhost:" + server.xmppPort, "1") };
        Emulator.signIn(screen, ME, "secret");
        Emulator.until("signed in", () -> screen.typing);
        // a later sign-in starts again from the first server
        screen.typing = false;
        // typing was cleared, so the wait below passes only once this second connect sets it
        // again.
        screen.connect(ME, "secret", false, false);
        Emulator.until("signed in again", () -> screen.typing);
        Emulator.until("the server list", () -> screen.model.servers[0].httpPort == server.httpPort);
        assertEquals("localhost", screen.model.servers[0].host);
        assertEquals(server.xmppPort, screen.model.servers[0].port);
        assertEquals(server.httpPort, screen.model.servers[0].httpPort);
        // Reads the record store directly, so the check covers what a later start would load and
        // not just the copy in memory.
        screen.model.recordStore.open();
        ServerAddress[] stored = screen.model.recordStore.readServers();
        screen.model.recordStore.close();
        assertEquals(1, stored.length);
        assertEquals(server.xmppPort, stored[0].port);
        assertEquals(server.httpPort, stored[0].httpPort);
    }
}
