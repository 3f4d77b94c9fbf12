package com.melnomex.ui;

import org.junit.Test;

import unnamed.Emulator;

public class WrongPasswordTest extends SignIn
{
    @Test
    public void showsLoginFailedAndReturnsToTheLoginForm() throws Exception
    {
        StandIn server = standIn();
        MainScreen screen = Emulator.start(server.jad(server.xmppPort));
        Emulator.signIn(screen, ME, "wrong");
        Emulator.until("Login Failed", () -> "Login Failed".equals(Emulator.dialog(screen)));
        Emulator.until("the login form", () -> "LoginForm".equals(screen.getCurrentForm().getName()));
    }
}
