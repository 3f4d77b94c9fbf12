package com.melnomex.ui;

import org.junit.Test;

import unnamed.Emulator;

public class ConnectionFailedTest extends SignIn
{
    @Test
    public void showsConnectionFailedWhenNeitherSocketNorHttpAnswers() throws Exception
    {
        // nothing listens on either port
        String jad = StandIn.jad(StandIn.freePort(), StandIn.freePort());
        MainScreen screen = Emulator.start(jad);
        Emulator.signIn(screen, ME, "secret");
        Emulator.until("Connection Failed", () -> "Connection Failed".equals(Emulator.dialog(screen)));
        Emulator.until("the login form", () -> "LoginForm".equals(screen.getCurrentForm().getName()));
    }
}
