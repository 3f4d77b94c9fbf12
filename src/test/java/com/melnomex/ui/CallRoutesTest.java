/*
 * With both the callback and localdial routes, a call request first shows an option dialog. Taking
 * the first option leads to the call-back dialog. Moving down once with -2 picks dial-through
 * instead, whose number is the prefix +4480 followed by 5550123.
 */
package com.melnomex.ui;

import org.junit.Test;

import unnamed.Emulator;

public class CallRoutesTest extends SignIn
{
    @Test
    public void severalRoutesOfferCallBackAndDialThrough() throws Exception
    {
        MainScreen screen = signedIn(standIn("--routes", "callback,localdial", "--dial-prefix", "+4480"));
        screen.requestCall("5550123");
        // the first option, Call Back, is selected
        answer(screen, "Select your call connect option.", LEFT);
        answer(screen, "Calling you back to connect +5550123", LEFT);
        screen.requestCall("5550123");
        Emulator.until("the options", () -> "Select your call connect option.".equals(Emulator.dialog(screen)));
        // down to Dial Through
        Emulator.press(screen, -2);
        answer(screen, "Select your call connect option.", LEFT);
        answer(screen, "Intiate Dial Through?: +44805550123", RIGHT);
    }
}
