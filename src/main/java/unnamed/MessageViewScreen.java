package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A text field that wraps its text into a vector of lines and scrolls them
 * line by line. Selecting it opens a TextBox to edit the text.
 */
public final class MessageViewScreen extends Widget implements Callback,
        CommandListener {
    private final int textWidth;
    private int firstLine = -1;
    private int lastLine = -1;
    private int linesPerPage;

    private TextBox textBox = null;
    private ScrollBar scrollBar;
    private Vector lines = new Vector();
    private String text = "";
    private FormPanel handler;

    public MessageViewScreen(String name, int layoutFlags, int x, int y,
            int width, MainCanvas owner, FormPanel handler) {
        super(name, 5, x, y, width, owner);
        this.handler = handler;
        textWidth = this.width - 2 * owner.strings.padding
                - owner.strings.scrollWidth;
        linesPerPage = (this.getHeight2() - 2 * owner.strings.padding)
                / owner.strings.messageFont.getHeight();
        scrollBar = new ScrollBar("text_scrollbar", this.width
                - owner.strings.padding - owner.strings.scrollWidth, 0,
                owner.strings.scrollWidth, this.height - 2
                        * owner.strings.padding, owner, this);
    }

    public final String getText() {
        return text;
    }

    /**
     * Lines are emptied before the at-end test, so lines.size() - 1 is -1 there and the view is
     * re-anchored to the end of the new text whenever lastLine is -1 or more.
     */
    public final void setText(String str) {
        if (textBox != null) {
            textBox.setString(str);
        }

        // Remove old text
        lines.removeAllElements();

        // Check if we had already scrolled to the end
        if (lastLine < lines.size() - 1) {

            // If not, there's no need to switch
            wrapText(str);
        } else {

            // But if we had...
            wrapText(str);

            // Check if the new text still has more lines than we have on
            // the page
            if (lines != null && lines.size() < linesPerPage) {

                // If not, we can stop here
                firstLine = 0;
                // Text shorter than a page is shown from the top. Empty text leaves lastLine at
                // -1, so nothing is painted.
                lastLine = lines.size() - 1;
            } else {
                lastLine = lines.size() - 1;
                // Shows the last full page. For example, 10 lines at 3 per page give lastLine 9
                // and firstLine 7.
                firstLine = lastLine - (linesPerPage - 1);
            }
        }

        // Update scrollbar
        if (lines.size() > linesPerPage) {

            // We should show a scrollbar, since there's more text than
            // we
            // currently display
            scrollBar.setMax((lines.size() - linesPerPage) + 1);
            // When a page is full this equals firstLine. For example, 10 lines at 3 per page give
            // 8 positions, 0 to 7.
            scrollBar.setPosition((lastLine - linesPerPage) + 1);
        }

        text = str;
    }

    /**
     * Appends to lines without clearing them, so the caller must clear first. Words break at
     * spaces, and a word wider than the line is split between characters.
     */
    private void wrapText(String text) {
        String currentLine = "";
        String currentWord = "";
        char ch;
        for (int i = 0; i < text.length(); i++) {

            // Check for whitespace
            if ((ch = text.charAt(i)) == '\n' || ch == '\r') {
                // Each CR or LF ends a line, so CRLF produces an extra empty line.
                lines.addElement(currentLine + currentWord);
                currentLine = "";
                currentWord = "";
            } else if (ch == ' ') {
                currentLine = currentLine + currentWord + " ";
                currentWord = "";
            } else {
                // The padding is taken off again on top of what textWidth already excludes.
                int usableWidth = textWidth - 2 * owner.strings.padding;
                if (owner.strings.messageFont.stringWidth(currentLine
                        + currentWord + ch) > usableWidth) {

                    // Line too long
                    if (currentLine.equals("")) {

                        // Current line is not occupied, so we have to
                        // move the word there
                        lines.addElement(currentWord);
                        // The overflowing character starts the next fragment of the split word.
                        currentWord = new StringBuffer().append(ch)
                                .toString();
                    } else {
                        // We have to start a new line with the current
                        // word
                        lines.addElement(currentLine);
                        // The whole word moves to the new line together with the character that
                        // overflowed.
                        currentWord += ch;
                        currentLine = "";
                    }
                } else {
                    // Everything looks fine, add the character to the
                    // current word
                    currentWord += ch;
                }
            }
        }

        if (!currentWord.equals("")) {
            currentLine += currentWord;
        }

        // A trailing newline adds no empty line.
        if (!currentLine.equals("")) {
            lines.addElement(currentLine);
        }
    }

    /**
     * An empty field counts as being at the top.
     */
    public final boolean isAtTop() {
        return (lines.size() == 0 || firstLine == 0) ? true : false;
    }

    public final void openTextBox() {
        if (textBox == null) {
            // Created once and reused. setText keeps its content in step with the field.
            textBox = new TextBox("SMS", text, 160,
                    TextField.ANY);
            textBox.addCommand(new Command("Back", Command.BACK, 2));
            textBox.addCommand(new Command("OK", Command.OK, 1));
            textBox.setCommandListener(this);
        }
        owner.display.setCurrent(textBox);
    }

    /**
     * 221 scrolls up and 222 scrolls down, keeping the window size fixed. Any other key opens the
     * editor.
     */
    public final void onKeyPressed(int keyCode) {
		switch (keyCode) {
		case 221:
			// Scroll up
			if (firstLine > 0) {
				firstLine--;
				lastLine--;

				scrollBar.setPosition(lastLine - linesPerPage + 1);
			}
			break;
		case 222:
			// Scroll down
			if (lastLine < lines.size() - 1) {
				firstLine++;
				lastLine++;

				scrollBar.setPosition(lastLine - linesPerPage + 1);
			}
			break;
		default:
			this.openTextBox();
		}
    }

    protected final void paintContent(Graphics g) {
        // Paint background
        if (isFocusable()) {
            g.setColor(owner.strings.focusBgColor);
        } else {
            g.setColor(owner.strings.bgColor);
        }
        g.fillRect(0, 0, getWidth2(), getHeight2());

        // Paint border
        if (isFocusable()) {
            g.setColor(owner.strings.focusBorderColor);
        } else {
            g.setColor(0);
        }
        g.drawRect(0, 0, getWidth2(), getHeight2());

        g.setColor(GraphicsUtil.rgb(211, 211, 211));
        g.drawRect(1, 1, this.width - 1, this.height - 1);

        g.setColor(GraphicsUtil.rgb(190, 190, 190));
        g.drawLine(1, 1, this.width - 1, 1);
        g.drawLine(1, 1, 1, this.height - 1);

        // Paint text
        g.setFont(owner.strings.messageFont);
        int i, y;
        if (lines.size() != 0) {
            // firstLine and lastLine are inclusive bounds into lines.
            for (i = firstLine; i < lastLine + 1; i++) {

                // Go through the visible lines and paint them
                String chatElement = (String) lines.elementAt(i);

                if (firstLine > 0) {
                    y = owner.strings.padding + (i - firstLine)
                            * owner.strings.messageFont.getHeight();
                } else {
                    y = owner.strings.padding + i
                            * owner.strings.messageFont.getHeight();
                }

                // Paint the line
                if (isFocusable()) {

                    // Focused
                    g.setColor(0);
                    g.drawString(chatElement, owner.strings.padding, y, 0);
                } else {
                    g.setColor(owner.strings.textColor);
                    g.drawString(chatElement, owner.strings.padding, y, 0);
                }
            }

            // Show scrollbar
            if (lines.size() > linesPerPage) {

                // We should show a scrollbar, since there's more
                // text
                // than we
                // currently
                // display
                g.translate(scrollBar.getX(), scrollBar.getY());
                // The scrollbar paints in its own coordinates, and the translate back restores the
                // origin.
                scrollBar.paint(g);
                g.translate(-scrollBar.getX(), -scrollBar.getY());
            }
        }

        // Paint border if focused
        if (isFocusable()) {
            g.setColor(owner.strings.focusBorderColor);
            g.drawRect(0, 0, getWidth2(), getHeight2());
        }
    }

    public final void commandAction(Command c, Displayable d) {
        // Only OK applies the edit. Back discards it, and both return to the canvas.
        if (c.getLabel().equals("OK")) {
            setText(textBox.getString());
        }
        owner.getDisplay().setCurrent(owner);
    }

    /**
     * The first tap focuses the field and a later tap opens the editor.
     */
    public final void onPointerPressed(int x, int y) {
		if (!this.isFocusable()) {
			handler.focusComponent(getName());
		} else {
			openTextBox();
		}
    }

    public final void onPointerReleased(int x, int y) {

    }

    public final void onPointerDragged(int x, int y) {

    }
}
