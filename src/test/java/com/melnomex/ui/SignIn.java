package com.melnomex.ui;

import unnamed.Emulator;

/**
 * Two accounts that are each other's contacts on a fresh stand-in; the MIDlet signs in as the
 * first.
 */
class SignIn
{
    static final String ME = "700900001", FRIEND = "700900002";
    static final String FRIEND_JID = FRIEND + "@chat.example";

    static StandIn standIn(String... more) throws Exception
    {
        String[] options = { "--user", ME + ":secret", "--user", FRIEND + ":secret2", "--friends", ME + ":" + FRIEND };
        String[] all = new String[options.length + more.length];
        System.arraycopy(options, 0, all, 0, options.length);
        System.arraycopy(more, 0, all, options.length, more.length);
        return new StandIn(all);
    }

    /** The two accounts, not yet each other's contacts. */
    static StandIn strangers() throws Exception
    {
        return new StandIn("--user", ME + ":secret", "--user", FRIEND + ":secret2");
    }

    /** Starts the MIDlet and signs in; returns once the roster is in. */
    static MainScreen signedInAlone(StandIn server) throws Exception
    {
        MainScreen screen = Emulator.start(server.jad(server.xmppPort));
        Emulator.signIn(screen, ME, "secret");
        Emulator.until("signed in", () -> screen.typing);
        return screen;
    }

    /** Starts the MIDlet against the stand-in's socket and signs in; returns once the list is in. */
    static MainScreen signedIn(StandIn server) throws Exception
    {
        MainScreen screen = Emulator.start(server.jad(server.xmppPort));
        Emulator.signIn(screen, ME, "secret");
        Emulator.until("the contact list", () -> screen.model.contactList.findContact(FRIEND_JID) != null && screen.typing);
        return screen;
    }

    /** The contact-list form, the first tab of the home form. */
    static ContactListScreen contactMenu(MainScreen screen)
    {
        Object form = ((unnamed.TabBar) Emulator.field(screen.model.contactScreen, "tabControl")).getSelected().getAccount();
        return form instanceof ContactListScreen ? (ContactListScreen) form : null;
    }

    /** Answers the dialog now shown with a soft key once its text is the one expected. */
    static void answer(MainScreen screen, String text, int softKey)
    {
        Emulator.until(text, () -> String.valueOf(Emulator.dialog(screen)).startsWith(text));
        Emulator.press(screen, softKey);
        Emulator.until(text + " closed", () -> !String.valueOf(Emulator.dialog(screen)).startsWith(text));
    }

    static final int LEFT = 123556, RIGHT = 123557;
}
