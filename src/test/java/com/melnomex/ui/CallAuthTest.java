/*
 * Checks that when the server answers a call request by asking for authentication, the credentials
 * form opens and submitting it completes the call.
 */
package com.melnomex.ui;

import org.junit.Test;

import unnamed.Emulator;
import unnamed.TextInputScreen;

public class CallAuthTest extends SignIn
{
    @Test
    public void anAuthReplyOpensTheCredentialsFormWhoseSubmitCalls() throws Exception
    {
        MainScreen screen = signedIn(standIn("--routes", "auth"));
        screen.requestCall("5550123");
        String form = ((AppConfig) screen.strings).dialFormName;
        Emulator.until("the credentials form", () -> screen.getCurrentForm().getName().equals(form));
        CredentialsScreen credentials = (CredentialsScreen) screen.getCurrentForm();
        ((TextInputScreen) Emulator.field(credentials, "usernameBox")).setText(ME);
        ((TextInputScreen) Emulator.field(credentials, "passwordBox")).setText("secret");
        // RIGHT submits the credentials, and success shows the call-back dialog with the number
        // given a leading '+'.
        Emulator.press(screen, RIGHT);
        Emulator.until("the call back", () -> String.valueOf(Emulator.dialog(screen)).startsWith("Calling you back to connect +5550123"));
    }
}
