package unnamed;

/**
 * A dialog request made while another dialog is shown; the canvas shows it when that one closes.
 */
final class QueuedDialog
{
    int type;
    String message;
    MessageListener listener;
    String[] buttons;

    QueuedDialog(int type, String message, MessageListener listener, String[] buttons)
    {
        this.type = type;
        this.message = message;
        this.listener = listener;
        this.buttons = buttons;
    }
}
