package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Emulator;

public class LoginTest extends SignIn
{
    @Test
    public void signsInOverTheSocketAndShowsTheContactList() throws Exception
    {
        MainScreen screen = signedIn(standIn());
        assertEquals(((AppConfig) screen.strings).homeTitle, screen.getCurrentForm().getName());
        assertEquals(56, screen.model.contactList.findContact(FRIEND_JID).kind);
        assertEquals(53, screen.keyMode);
        assertNull(Emulator.dialog(screen));
        // the balance is fetched after login and shown at the top
        Emulator.until("the balance", () -> "$5.00".equals(screen.timeSeparator));
        // the password is not stored when it is not to be remembered
        screen.model.recordStore.open();
        assertEquals("", screen.model.recordStore.readLines()[1]);
        screen.model.recordStore.close();
    }
}
