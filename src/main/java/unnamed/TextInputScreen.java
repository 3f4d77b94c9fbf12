/*
 * Shows a one-line text field on the canvas and edits it in a native TextBox. Painting draws the
 * field box and hands displayText to a truncating Label. Select keys, or a drag on a focused
 * field, open the TextBox, and its OK command stores the result with setText and returns the
 * display to the canvas. text holds the real value and displayText what is painted, which is stars
 * in password mode.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class TextInputScreen extends Widget
    implements CommandListener
{
    private String text;
    private String displayText;
    private Command okCommand;
    private TextBox textBox;
    private boolean passwordMode;
    private boolean numberMode;
    private boolean smsMode;
    private Font font;
    private String title;
    private Label label;
    private FormPanel form;

    public TextInputScreen(String name, int x, int y, int width, int height, String caption, MainCanvas canvas, FormPanel form)
    {
        super(name, x, y, width, height, canvas);
        textBox = null;
        okCommand = null;
        passwordMode = false;
        numberMode = false;
        smsMode = false;
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        text = "";
        displayText = "";
        title = "";
        this.form = form;
        title = caption;
        // commandAction matches this command by its "OK" label.
        okCommand = new Command("OK", Command.BACK, 2);
        // Centred vertically: with height 30 and a 14-pixel font, y is 15 - 7 = 8.
        label = new Label("textLabel", "", font, 5, (height >> 1) - (font.getHeight() >> 1), width, canvas);
        label.setTruncate(true);
    }

    public final void setPasswordMode(boolean flag)
    {
        passwordMode = flag;
    }

    protected final void paintContent(Graphics g)
    {
        // Focus picks between two colour sets from the owner's strings for the fill and the label
        // text.
        if(isFocusable())
        {
            g.setColor(super.owner.strings.focusedFieldColor);
            label.setColor(0);
        } else
        {
            g.setColor(super.owner.strings.fieldColor);
            label.setColor(super.owner.strings.fieldTextColor);
        }
        g.fillRect(0, 0, super.width, super.height);
        g.setColor(0);
        g.drawRect(0, 0, super.width, super.height);
        g.setColor(super.owner.strings.fieldBorderColor);
        g.drawRect(1, 1, super.width - 1, super.height - 1);
        g.setColor(super.owner.strings.fieldShadowColor);
        g.drawLine(1, 1, super.width - 1, 1);
        g.drawLine(1, 1, 1, super.height - 1);
        g.setGrayScale(0);
        if(isFocusable())
            g.setColor(0);
        else
            g.setColor(super.owner.strings.fieldTextColor);
        // Keeps the label 5 pixels narrower than the field so truncation fits inside the border.
        if(label.getWidth2() != super.width - 5)
            label.setWidth(super.width - 5);
        // The label paints at its own origin, so the graphics are shifted to its position and then
        // back.
        g.translate(label.getX(), label.getY());
        label.setText(displayText);
        label.paintContent(g);
        g.translate(-label.getX(), -label.getY());
        if(isFocusable())
        {
            g.setColor(0);
            g.drawRect(0, 0, super.width, super.height);
        }
    }

    public final String getText()
    {
        return text;
    }

    /**
     * Masking follows the mode at call time; changing passwordMode later leaves displayText as it
     * was.
     */
    public final void setText(String s)
    {
        if(passwordMode)
        {
            text = s;
            displayText = maskText(s);
        } else
        {
            text = s;
            displayText = s;
        }
    }

    public final void setNumberMode(boolean flag)
    {
        numberMode = flag;
    }

    public final void setSmsMode(boolean flag)
    {
        smsMode = flag;
    }

    /**
     * Number mode opens a phone-number box on the "SE" platform or in SMS mode, and a numeric box
     * otherwise.
     */
    public final void showTextBox()
    {
        // Password mode takes priority over number mode, with 40 characters, or 160 for free text.
        if(passwordMode)
            textBox = new TextBox(title, "", 40, TextField.PASSWORD);
        else
        if(numberMode)
            if(super.owner.getPlatformName().equals("SE"))
                textBox = new TextBox(title, "", 40, TextField.PHONENUMBER);
            else
            if(smsMode)
                textBox = new TextBox(title, "", 40, TextField.PHONENUMBER);
            else
                textBox = new TextBox(title, "", 40, TextField.NUMERIC);
        else
            textBox = new TextBox(title, "", 160, TextField.ANY);
        textBox.addCommand(okCommand);
        textBox.setCommandListener(this);
        // The box is seeded with the field's text; a password box masks it itself.
        textBox.setString(text);
        // The canvas is shown again only from commandAction.
        super.owner.display.setCurrent(textBox);
    }

    /**
     * One star per character, so "abc" becomes "***"; an empty string gives an empty mask.
     */
    private static String maskText(String s)
    {
        String ret_text = "";
        for(int i = 0; i < s.length(); i++)
            ret_text += "*";

        return ret_text;
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if(command.getLabel().equals("OK"))
        {
            // Whatever is set here, setText and the masking below leave displayText masked in
            // password mode and equal to the text otherwise.
            displayText = textBox.getString();
            if(passwordMode)
            {
                setText(textBox.getString());
                displayText = maskText(textBox.getString());
            } else
            {
                setText(textBox.getString());
            }
            super.owner.getDisplay().setCurrent(super.owner);
        }
    }

    /**
     * Keys 200 to 209, 211, 212 and -666 open the TextBox. 225 falls through to the same call
     * except on the "blackberry" platform. Other keys do nothing.
     */
    public final void onKeyPressed(int keyCode)
    {
        switch(keyCode)
        {
        default:
            return;

        case 225: 
            if(super.owner.keyMapper.getPlatform().equals("blackberry"))
                return;
        case -666: 
        case 200: 
        case 201: 
        case 202: 
        case 203: 
        case 204: 
        case 205: 
        case 206: 
        case 207: 
        case 208: 
        case 209: 
        case 211: 
        case 212: 
            showTextBox();
            return;
        }
    }

    public final void onPointerPressed(int i, int j)
    {
    }

    public final void onPointerReleased(int i, int j)
    {
    }

    /**
     * A drag on an unfocused field asks the form to focus it by name; on a focused field it opens
     * the TextBox.
     */
    public final void onPointerDragged(int i, int j)
    {
        if(!isFocusable())
            form.focusComponent(getName());
        else
            showTextBox();
    }
}
