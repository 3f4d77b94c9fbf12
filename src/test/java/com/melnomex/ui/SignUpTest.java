/*
 * Registers a new number from the first-run question and then answers the gateway wizard that
 * follows the sign-in. It ticks two networks and fills one account form for each. It then waits
 * for the home form, and for services to report 44 and 46 connected.
 */
package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.CheckBoxItem;
import unnamed.Emulator;
import unnamed.TextInputScreen;

public class SignUpTest extends SignIn
{
    static final String NEW = "447700900009";

    @Test
    public void signsUpSignsInAndRegistersTwoGateways() throws Exception
    {
        StandIn server = standIn();
        MainScreen screen = Emulator.start(server.jad(server.xmppPort));
        answer(screen, "Are you a new", LEFT);
        Emulator.until("the registration form", () -> "RegistrationForm".equals(screen.getCurrentForm().getName()));
        RegisterScreen form = (RegisterScreen) screen.getCurrentForm();
        // The number field opens prefilled with "44"; setText then replaces it with the whole new
        // number.
        assertEquals("44", form.numberField.getText());
        form.numberField.setText(NEW);
        ((TextInputScreen) Emulator.field(form, "passwordField")).setText("pw1");
        ((TextInputScreen) Emulator.field(form, "password2Field")).setText("pw1");
        ((TextInputScreen) Emulator.field(form, "emailField")).setText("me@example.org");
        Emulator.press(screen, RIGHT);
        answer(screen, "Registration Success", LEFT);

        // signed in, the wizard asks for the networks to add
        Emulator.until("the gateway wizard", () -> "GatewaySetupForm".equals(screen.getCurrentForm().getName()));
        IMGatewayForm wizard = (IMGatewayForm) screen.getCurrentForm();
        // Google Talk has the focus: down to MSN and tick it, down twice to Yahoo and tick it
        Emulator.press(screen, -2);
        Emulator.press(screen, -5);
        Emulator.press(screen, -2);
        Emulator.press(screen, -2);
        Emulator.press(screen, -5);
        // Both boxes are checked before the right soft key moves the wizard on to the account
        // forms.
        assertTrue(((CheckBoxItem) Emulator.field(wizard, "msnCheck")).isChecked());
        assertTrue(((CheckBoxItem) Emulator.field(wizard, "yahooCheck")).isChecked());
        Emulator.press(screen, RIGHT);
        // Two rounds, one for each ticked network; the order of the forms is left to the wizard.
        for (int i = 0; i < 2; i++)
        {
            // step copies i because the lambdas below can only capture an effectively final local.
            int step = i;
            // Excluding the wizard keeps the wait from passing early while the wizard is still
            // current, in case it also counts as an AccountForm.
            Emulator.until("account form " + step, () -> screen.getCurrentForm() instanceof AccountForm
                && screen.getCurrentForm() != wizard);
            AccountForm account = (AccountForm) screen.getCurrentForm();
            ((TextInputScreen) Emulator.field(account, "usernameField")).setText("me" + step + "@legacy.example");
            ((TextInputScreen) Emulator.field(account, "passwordField")).setText("legacy");
            Emulator.press(screen, RIGHT);
            // Waiting for the form to change keeps the next round from filling the same form
            // twice.
            Emulator.until("the next step", () -> screen.getCurrentForm() != account);
        }
        // past the last network the wizard returns home; each registration its gateway answers
        // marks that gateway registered
        Emulator.until("home", () -> screen.getCurrentForm().getName().equals(((AppConfig) screen.strings).homeTitle));
        Emulator.until("both gateways registered", () -> screen.connection.services.isConnected(44) && screen.connection.services.isConnected(46));
    }
}
