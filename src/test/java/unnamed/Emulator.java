package unnamed;

import javax.microedition.midlet.MIDlet;

import com.melnomex.ui.MainScreen;

/**
 * Starts the MIDlet in MicroEmulator without a window, as the README's start command does, and
 * waits for the screen's state. One MIDlet a JVM: each test class runs in a JVM of its own.
 */
public final class Emulator
{
    public static MainScreen start(String jad)
    {
        System.setProperty("java.awt.headless", "true");
        Thread emulator = new Thread(() -> org.microemu.app.Headless.main(new String[] {
            "--rms", "memory", "--appclassloader", "system", "com.melnomex.ui.UI", "--propertiesjad", jad }));
        emulator.setDaemon(true);
        emulator.start();
        until("the first form", () -> {
            MIDlet midlet = org.microemu.MIDletBridge.getCurrentMIDlet();
            MainScreen screen = midlet instanceof com.melnomex.ui.UI ? (MainScreen) field(midlet, "canvas") : null;
            if (screen == null)
                return false;
            // without a window nothing exposes the canvas: refresh it as a display would
            screen.repaint();
            return screen.getCurrentForm() != null;
        });
        // what the MIDlet hands to the platform (tel: and http: requests) is kept in requests
        final org.microemu.MicroEmulator host = org.microemu.MIDletBridge.getMicroEmulator();
        org.microemu.MIDletBridge.setMicroEmulator((org.microemu.MicroEmulator) java.lang.reflect.Proxy.newProxyInstance(
            Emulator.class.getClassLoader(), new Class[] { org.microemu.MicroEmulator.class }, (proxy, method, args) -> {
                if (method.getName().equals("platformRequest"))
                    requests.addElement(args[0]);
                return method.invoke(host, args);
            }));
        return (MainScreen) field(org.microemu.MIDletBridge.getCurrentMIDlet(), "canvas");
    }

    public static final java.util.Vector requests = new java.util.Vector();

    public interface Condition
    {
        boolean holds() throws Exception;
    }

    public static void until(String what, Condition condition)
    {
        long end = System.currentTimeMillis() + 30000;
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
    public static void press(MainCanvas canvas, int keyCode)
    {
        canvas.keyPressed(keyCode);
        canvas.repaint();
    }

    /** A field of the screen's own, private or not. */
    public static Object field(Object owner, String name)
    {
        for (Class c = owner.getClass(); c != null; c = c.getSuperclass())
            try
            {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            }
            catch (NoSuchFieldException e)
            {
                // look further up
            }
            catch (IllegalAccessException e)
            {
                throw new AssertionError(e);
            }
        throw new AssertionError("no field " + name);
    }

    /** The text of the dialog now shown, or null. */
    public static String dialog(MainCanvas canvas)
    {
        if (!canvas.isDialogShown())
            return null;
        StringBuffer text = new StringBuffer();
        java.util.Vector lines = (java.util.Vector) field(canvas.dialog, "lines");
        for (int i = 0; i < lines.size(); i++)
            text.append(lines.elementAt(i));
        return text.toString().trim();
    }

    /** Answers the first-run question with No and signs in from the login form. */
    public static void signIn(MainCanvas canvas, String user, String password)
    {
        until("the new-user question", () -> canvas.isDialogShown());
        press(canvas, 123557);
        until("the login form", () -> !canvas.isDialogShown() && "LoginForm".equals(canvas.getCurrentForm().getName()));
        ((TextInputScreen) field(canvas.getCurrentForm(), "usernameField")).setText(user);
        ((TextInputScreen) field(canvas.getCurrentForm(), "passwordField")).setText(password);
        press(canvas, 123557);
    }
}
