package com.melnomex.ui;

import javax.microedition.lcdui.Command;

import org.junit.Test;

import unnamed.Emulator;
import unnamed.ServerAddress;
import unnamed.TextInputScreen;

public class WrongPasswordTest extends SignIn
{
    @Test
    public void showsLoginFailedAndTheNextAttemptSignsIn() throws Exception
    {
        StandIn server = standIn();
        MainScreen screen = Emulator.start(server.jad(server.xmppPort));
        // the server list an earlier sign-in stored
        screen.model.servers = new ServerAddress[] { new ServerAddress("localhost:" + server.xmppPort, "" + server.httpPort) };
        Emulator.signIn(screen, ME, "wrong");
        answer(screen, "Login Failed", LEFT);
        Emulator.until("the login form", () -> "LoginForm".equals(screen.getCurrentForm().getName()));
        // a new attempt starts again from the first stored server
        TextInputScreen password = (TextInputScreen) Emulator.field(screen.getCurrentForm(), "passwordField");
        password.setText("secret");
        // its box opened and confirmed without retyping keeps the password
        password.showTextBox();
        password.commandAction((Command) Emulator.field(password, "okCommand"), null);
        Emulator.press(screen, RIGHT);
        Emulator.until("signed in", () -> screen.typing);
    }
}
