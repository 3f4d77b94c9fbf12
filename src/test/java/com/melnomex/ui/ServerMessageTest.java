/*
 * Starts the server with an info message and waits until the text of the screen's scroll feed
 * contains it; the feed's text is read again on each poll.
 */
package com.melnomex.ui;

import org.junit.Test;

import unnamed.Emulator;

public class ServerMessageTest extends SignIn
{
    @Test
    public void aServerMessageScrollsInTheFeed() throws Exception
    {
        MainScreen screen = signedIn(standIn("--info-message", "Free calls this weekend"));
        Object feed = Emulator.field(screen, "scrollFeed");
        Emulator.until("the feed", () -> Emulator.field(feed, "text").toString().indexOf("Free calls this weekend") >= 0);
    }
}
