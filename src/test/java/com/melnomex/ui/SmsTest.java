package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Emulator;

public class SmsTest extends SignIn
{
    @Test
    public void sendsFromTheSmsFormUntilTheBalanceRunsOut() throws Exception
    {
        MainScreen screen = signedIn(standIn("--balance", "0.15", "--sms-price", "0.10"));
        SmsScreen sms = screen.model.smsScreen;
        screen.switchToForm(sms.getName(), 0);
        Emulator.until("the SMS form", () -> screen.getCurrentForm() == sms);
        // empty fields are refused on the form
        Emulator.press(screen, LEFT);
        answer(screen, "Fields not complete!", LEFT);
        sms.numberField.setText("447911223344");
        Emulator.press(screen, LEFT);
        answer(screen, "Fields not complete!", LEFT);

        send(screen, "+447700900123", "hi");
        answer(screen, "SMS sent to +447700900123, 2 characters. Balance: $0.05", LEFT);
        // the fields are emptied on the connection's thread, after the dialog is shown
        Emulator.until("the SMS fields emptied", () -> "".equals(sms.numberField.getText()) && "".equals(sms.messageField.getText()));

        send(screen, "447700900123", "again");
        answer(screen, "SMS Failed: Insufficient balance: $0.05", LEFT);
        assertEquals("again", sms.messageField.getText());
        // the editor opens on the text kept
        sms.messageField.openTextBox();
        assertEquals("again", ((javax.microedition.lcdui.TextBox) Emulator.field(sms.messageField, "textBox")).getString());
    }

    /** Fills the SMS form, sends and confirms. */
    static void send(MainScreen screen, String number, String text)
    {
        screen.model.smsScreen.numberField.setText(number);
        screen.model.smsScreen.messageField.setText(text);
        Emulator.press(screen, LEFT);
        answer(screen, "Confirm Send SMS?", LEFT);
    }
}
