/*
 * Takes the contact menu's contactsLabel entry to contactsForm and checks that its aboutText view
 * shows the strings' aboutText, then goes home with LEFT. RIGHT opens the dock, three presses of
 * -4 reach aboutForm, -5 closes the dock, and RIGHT opens it again from there. Each step waits
 * with Emulator.until for the screen to reach the expected state before the next key is sent.
 */
package com.melnomex.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Emulator;

public class AboutWeatherTest extends SignIn
{
    @Test
    public void aboutShowsTheCopyrightAndWeatherIsInTheDock() throws Exception
    {
        MainScreen screen = signedIn(standIn());
        String home = ((AppConfig) screen.strings).homeTitle;
        contactMenu(screen).onLabelChanged(screen.strings.contactsLabel);
        Emulator.until("the About form", () -> screen.getCurrentForm() == screen.model.contactsForm);
        Object text = Emulator.field(screen.model.contactsForm, "aboutText");
        assertEquals(((AppStrings) screen.strings).aboutText, ((unnamed.MessageViewScreen) text).getText());
        Emulator.press(screen, LEFT);
        Emulator.until("home again", () -> screen.getCurrentForm().getName().equals(home));

        // the dock's last item switches to the weather form, whose right key opens the dock again
        Emulator.press(screen, RIGHT);
        Emulator.until("the dock open", () -> screen.menu.isFocusable() && screen.menu.getAnimation() == null);
        for (int i = 0; i < 3; i++)
            Emulator.press(screen, -4);
        Emulator.until("the weather form", () -> screen.getCurrentForm() == screen.model.aboutForm);
        Emulator.press(screen, -5);
        Emulator.until("the dock closed", () -> !screen.menu.isFocusable() && screen.menu.getAnimation() == null);
        Emulator.press(screen, RIGHT);
        Emulator.until("the dock from the weather form", () -> screen.menu.isFocusable());
    }
}
