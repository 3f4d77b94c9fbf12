/*
 * Signs in while a friend session is connected, fills the settings form with a status message and
 * three check boxes, and saves it. It then checks three effects. The friend sees the new status
 * text, the list drops the friend once its socket closes, and a new ApplicationController built
 * from the same screen reads the saved values back.
 */
package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.CheckBoxItem;
import unnamed.Emulator;
import unnamed.TextInputScreen;

public class SettingsTest extends SignIn
{
    @Test
    public void savedSettingsAreStoredSentAndReadBack() throws Exception
    {
        StandIn server = standIn();
        Peer friend = new Peer(server.xmppPort, FRIEND, "secret2");
        MainScreen screen = signedIn(server);
        SettingsForm form = screen.model.settingsForm;
        // The fields are edited on the form object directly, but the save key goes to whichever
        // form the screen shows, so the form must be current first.
        screen.switchToForm(form.getName(), 0);
        Emulator.until("the settings form", () -> screen.getCurrentForm() == form);
        ((TextInputScreen) Emulator.field(form, "statusMessageField")).setText("in a meeting");
        ((CheckBoxItem) Emulator.field(form, "autoLogInBox")).setChecked(true);
        ((CheckBoxItem) Emulator.field(form, "vibrateBox")).setChecked(true);
        ((CheckBoxItem) Emulator.field(form, "showOnlineBox")).setChecked(true);
        Emulator.press(screen, LEFT);
        answer(screen, "Settings Saved.", LEFT);
        // the status message reaches the contact
        Emulator.until("the status", () -> friend.session.rosterHandler.findContact(ME + "@chat.example") != null
            && String.valueOf(friend.session.rosterHandler.findContact(ME + "@chat.example").getPrimaryStatusText()).startsWith("in a meeting"));
        // online only: a contact that goes offline leaves the list, the two pseudo-contacts stay
        Emulator.until("the friend online", () -> screen.model.contactList.visibleCount() == 3);
        friend.close("gone");
        Emulator.until("the friend hidden", () -> screen.model.contactList.visibleCount() == 2);
        // what the program reads at its next start
        ApplicationController next = new ApplicationController(screen);
        // Only autoLogInBox touches sign-in among the changes made here, yet the next start is
        // expected to remember the password "secret".
        assertTrue(next.rememberPassword);
        assertEquals("secret", next.password);
        assertEquals("in a meeting", next.statusMessage);
        // These two settings come back as the string "true", not as booleans.
        assertEquals("true", next.vibrateOn);
        assertEquals("true", next.showOnlineOnly);
    }
}
