package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import com.melnomex.ui.MainScreen;

public class StartTest
{
    @Test
    public void startsOnTheLoginFormWithItsSoftKeys()
    {
        MainScreen screen = Emulator.start("src/main/jad/im-client.jad");
        assertEquals("LoginForm", screen.getCurrentForm().getName());
        // no user name is stored yet, so the new-user question is up; No leaves the login form
        Emulator.until("the new-user question", () -> screen.isDialogShown());
        // a dialog queued behind it gets only its own answer
        java.util.Vector answers = new java.util.Vector();
        screen.showDialog(0, "queued", (button, text) -> answers.addElement(button), null);
        Emulator.press(screen, 123557);
        Emulator.until("the queued dialog", () -> "queued".equals(Emulator.dialog(screen)));
        assertEquals(0, answers.size());
        Emulator.press(screen, 123556);
        assertEquals(1, answers.size());
        Emulator.until("the login form's soft keys", () -> !screen.isDialogShown()
            && screen.strings.signInLabel.equals(screen.statusBar.rightLabel));
        assertEquals(screen.strings.menuLabel, screen.statusBar.leftLabel);
        assertEquals("LoginForm", screen.getCurrentForm().getName());
    }
}
