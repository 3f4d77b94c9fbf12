/*
 * With only the callback route, choosing callLabel for the selected friend goes straight to the
 * call-back dialog for +FRIEND, with no option list, and that dialog is answered with LEFT.
 */
package com.melnomex.ui;

import org.junit.Test;

public class CallBackTest extends SignIn
{
    @Test
    public void oneCallBackRouteRequestsTheCallBackAtOnce() throws Exception
    {
        MainScreen screen = signedIn(standIn("--routes", "callback"));
        screen.model.contactList.selectedIndex = screen.model.contactList.indexOfContact(FRIEND_JID);
        contactMenu(screen).onLabelChanged(screen.strings.callLabel);
        answer(screen, "Calling you back to connect +" + FRIEND, LEFT);
    }
}
