package com.melnomex.ui;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.SignUpRequest;

/**
 * Main entry point class of the mobile client.
 */
public class UI extends MIDlet {
    /**
     * The main application screen.
     */
    private MainScreen canvas;

    /** Current state to resume from. */
    private int savedState;

    protected void destroyApp(final boolean unconditional) {

    }

    /**
     * Remembers the current presence state; state 53 is switched to 55 while
     * paused.
     */
    protected void pauseApp() {
        if (canvas != null) {
            // Captured before the switch below, so startApp restores the value from before the
            // pause, including 53.
            savedState = canvas.keyMode;

            if (canvas.keyMode == 53) {
                canvas.keyMode = 55;
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.microedition.midlet.MIDlet#startApp()
     */
    protected void startApp() {
        final AppStrings strings = new AppStrings();
        // The descriptor may name the server; the sign-up page is on its HTTP port.
        if (getAppProperty("Server-Host") != null) {
            strings.defaultHost = getAppProperty("Server-Host");
            strings.defaultPort = Integer.parseInt(getAppProperty("Server-Port"));
            strings.defaultHttpPort = Integer.parseInt(getAppProperty("Server-Http-Port"));
        }
        SignUpRequest.url = "http://" + strings.defaultHost + ":" + strings.defaultHttpPort + "/signup";

        // The screen is built only on the first start; later starts after a pause restore the
        // saved presence instead.
        if (canvas == null) {
            canvas = new MainScreen(this, Display.getDisplay(this), this,
                    strings);
        } else {
            canvas.keyMode = savedState;
        }

        canvas.repaint();
    }
}
