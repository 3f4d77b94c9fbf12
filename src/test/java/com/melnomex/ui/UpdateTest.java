/*
 * Starts the server offering version 1.1.0 with an update URL, declines the offer with the right
 * soft key, and checks that the screen kept the URL and its connection.
 */
package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Emulator;

public class UpdateTest extends SignIn
{
    @Test
    public void anOfferedUpdateCanBeDeclined() throws Exception
    {
        MainScreen screen = signedIn(standIn("--latest-version", "1.1.0", "--update-url", "http://localhost/im-client.jad"));
        answer(screen, "Update Available!", RIGHT);
        assertEquals("http://localhost/im-client.jad", Emulator.field(screen, "updateUrl"));
        assertNotNull(screen.connection);
    }
}
