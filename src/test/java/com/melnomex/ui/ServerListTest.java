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
        MainScreen screen = signedIn(server);
        Emulator.until("the server list", () -> screen.model.servers != null);
        assertEquals("localhost", screen.model.servers[0].host);
        assertEquals(server.xmppPort, screen.model.servers[0].port);
        assertEquals(server.httpPort, screen.model.servers[0].httpPort);
        screen.model.serverStore.open();
        ServerAddress[] stored = screen.model.serverStore.readServers();
        screen.model.serverStore.close();
        assertEquals(1, stored.length);
        assertEquals(server.xmppPort, stored[0].port);
        assertEquals(server.httpPort, stored[0].httpPort);
    }
}
