package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import com.melnomex.ui.MainScreen;

/**
 * Starts the MIDlet in MicroEmulator without a window, as the README's start command does, and
 * waits for the screen's state. One MIDlet a JVM: each test class runs in a JVM of its own.
 */
final class Emulator
{
    static MainScreen start(String jad)
    {
        System.setProperty("java.awt.headless", "true");
        Thread emulator = new Thread(() -> org.microemu.app.Headless.main(new String[] {
            "--rms", "memory", "--appclassloader", "system", "com.melnomex.ui.UI", "--propertiesjad", jad }));
        emulator.setDaemon(true);
        emulator.start();
        until("the first form", () -> {
            MIDlet midlet = org.microemu.MIDletBridge.getCurrentMIDlet();
            return midlet != null && Display.getDisplay(midlet).getCurrent() instanceof MainScreen
                && ((MainScreen) Display.getDisplay(midlet).getCurrent()).getCurrentForm() != null;
        });
        return (MainScreen) Display.getDisplay(org.microemu.MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    interface Condition
    {
        boolean holds() throws Exception;
    }

    static void until(String what, Condition condition)
    {
        long end = System.currentTimeMillis() + 15000;
        try
        {
            while (!condition.holds())
            {
                if (System.currentTimeMillis() > end)
                    throw new AssertionError("timed out waiting for " + what);
                Thread.sleep(50);
            }
        }
        catch (Exception e)
        {
            throw new AssertionError(what + ": " + e);
        }
    }

    /** A key as the device sends it; 123556 and 123557 are the left and right soft keys. */
    static void press(MainCanvas canvas, int keyCode)
    {
        canvas.keyPressed(keyCode);
        canvas.repaint();
    }
}
