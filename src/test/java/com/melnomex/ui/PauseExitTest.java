/*
 * Checks that pausing the MIDlet sets the key mode to 55 and restarting sets it to 53. It then
 * checks that the exit label asks for confirmation, and that after the right soft key the MIDlet
 * still holds its canvas.
 */
package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Emulator;

public class PauseExitTest extends SignIn
{
    @Test
    public void pauseShowsBusyMinimiseAndExitAsk() throws Exception
    {
        MainScreen screen = signedIn(standIn());
        UI midlet = (UI) org.microemu.MIDletBridge.getCurrentMIDlet();
        midlet.pauseApp();
        assertEquals(55, screen.keyMode);
        midlet.startApp();
        assertEquals(53, screen.keyMode);

        contactMenu(screen).onLabelChanged(screen.strings.exitLabel);
        answer(screen, "Are you sure you want to exit " + ((AppConfig) screen.strings).appName + "?", RIGHT);
        assertNotNull(Emulator.field(midlet, "canvas"));
    }
}
