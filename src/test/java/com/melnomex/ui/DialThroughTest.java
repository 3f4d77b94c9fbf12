package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Emulator;

public class DialThroughTest extends SignIn
{
    @Test
    public void oneLocalDialRouteAsksThenDialsTheNumber() throws Exception
    {
        MainScreen screen = signedIn(standIn("--routes", "localdial", "--dial-prefix", "+4480"));
        screen.requestCall("5550123");
        answer(screen, "Intiate Dial Through?: +44805550123", LEFT);
        // Yes hands tel://+44805550123 to the platform, and a later dialog is not taken for it
        assertEquals("tel://+44805550123", Emulator.requests.lastElement());
        assertEquals("", Emulator.field(screen, "dialNumber"));
    }
}
