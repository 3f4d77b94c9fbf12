/*
 * Opens the registration form from the first-run question and submits it twice. The first attempt,
 * with different passwords, is refused on the form. The second, with matching passwords for ME, a
 * number the server already has, is refused as an existing account.
 */
package com.melnomex.ui;

import org.junit.Test;

import unnamed.Emulator;
import unnamed.TextInputScreen;

public class SignUpRefusedTest extends SignIn
{
    @Test
    public void aMismatchedPasswordAndATakenNumberAreRefused() throws Exception
    {
        StandIn server = standIn();
        MainScreen screen = Emulator.start(server.jad(server.xmppPort));
        answer(screen, "Are you a new", LEFT);
        Emulator.until("the registration form", () -> "RegistrationForm".equals(screen.getCurrentForm().getName()));
        RegisterScreen form = (RegisterScreen) screen.getCurrentForm();
        form.numberField.setText(ME);
        ((TextInputScreen) Emulator.field(form, "passwordField")).setText("pw1");
        ((TextInputScreen) Emulator.field(form, "password2Field")).setText("pw2");
        Emulator.press(screen, RIGHT);
        answer(screen, "Password mismatch!", LEFT);
        ((TextInputScreen) Emulator.field(form, "password2Field")).setText("pw1");
        // The number and the first password stay from the first attempt; only the second password
        // changed, so this submit passes the match check.
        Emulator.press(screen, RIGHT);
        answer(screen, "Account already exists!", LEFT);
    }
}
