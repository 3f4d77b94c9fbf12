/*
 * Checks that a newer version marked critical, announced after sign-in, is shown in a dialog
 * beginning "Critical Update!".
 */
package com.melnomex.ui;

import org.junit.Test;

import unnamed.Emulator;

public class CriticalUpdateTest extends SignIn
{
    @Test
    public void aCriticalUpdateSaysSo() throws Exception
    {
        MainScreen screen = signedIn(standIn("--latest-version", "2.0", "--critical"));
        Emulator.until("the critical update", () -> String.valueOf(Emulator.dialog(screen)).startsWith("Critical Update!"));
    }
}
