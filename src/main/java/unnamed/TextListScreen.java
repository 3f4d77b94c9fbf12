package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.melnomex.ui.ChatForm;

/**
 * A read-only text area that wraps appended text into a vector of lines and
 * scrolls them line by line.
 */
public final class TextListScreen extends Widget implements Callback {

    private final int textWidth;
    private int firstLine = -1;
    private int lastLine = -1;
    private int linesPerPage;
    private ScrollBar scrollBar;
    private Vector lines = new Vector();
    private Font font;
    private ChatForm callback;

    public TextListScreen(String name, int layoutFlags, int x, int y,
            int width, MainCanvas owner, ChatForm callback) {
        super(name, 0, x, y, width, owner);
        this.callback = callback;
        font = owner.strings.chatFont;

        textWidth = this.width - 2 * owner.strings.chatPadding
                - owner.strings.chatScrollWidth;
        linesPerPage = (this.getHeight2() - 2 * owner.strings.chatPadding)
                / font.getHeight();
        scrollBar = new ScrollBar("cc_scrollbar", this.width
                - owner.strings.chatPadding, 0, owner.strings.chatScrollWidth,
                this.height - 2 * owner.strings.chatPadding, owner, this);
    }

    public final Vector getMessages() {
        return lines;
    }

    public final void clear() {
        lines.removeAllElements();

        scrollBar.setMax(0);
        scrollBar.setPosition(0);
    }

    public final void appendText(String line) {
        // Check if we had already scrolled to the end
        if (lastLine < lines.size() - 1) {

            // If not, there's no need to switch
            wrapText(line);
        } else {

            // But if we had...
            wrapText(line);

            // Check if the new text still has more lines than we have on
            // the page
            if (lines != null && lines.size() < linesPerPage) {

                // If not, we can stop here
                firstLine = 0;
                lastLine = lines.size() - 1;
            } else {
                lastLine = lines.size() - 1;
                firstLine = lastLine - (linesPerPage - 1);
            }
        }

        // Update scrollbar
        if (lines.size() > linesPerPage) {

            // We should show a scrollbar, since there's more text than
            // we
            // currently display
            scrollBar.setMax((lines.size() - linesPerPage) + 1);
            scrollBar.setPosition((lastLine - linesPerPage) + 1);
        }
    }

    private void wrapText(String text) {
        String currentLine = "";
        String currentWord = "";
        char ch;
        boolean isInHtml = false;
        for (int i = 0; i < text.length(); i++) {

            // Check for whitespace
            if ((ch = text.charAt(i)) == '\n' || (ch == '\r')) {
                String l = currentLine + currentWord;
                lines.addElement(l);
                currentLine = "";
                currentWord = "";
            } else if (ch == ' ') {
                currentLine = currentLine + currentWord + " ";
                currentWord = "";
            } else {

                // Check for the marker character
                if (ch == '\u0001') {
                    isInHtml = true;
                }

                int usableWidth = isInHtml ? textWidth - 2
                        * owner.strings.chatPadding + 2 * font.stringWidth("\001")
                        + font.stringWidth(" ") : textWidth - 2
                        * owner.strings.chatPadding;

                if (font.stringWidth(currentLine + currentWord + ch) > usableWidth) {

                    // Line too long
                    if (currentLine.equals("")) {

                        // Current line is not occupied, so we have to
                        // move the word there
                        lines.addElement(currentWord);
                        currentWord = new StringBuffer().append(ch).
                                toString();

                        isInHtml = false;
                    } else {

                        // We have to start a new line with the current
                        // word
                        lines.addElement(currentLine);
                        currentWord += ch;
                        currentLine = "";
                        isInHtml = false;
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

        if (!currentLine.equals("")) {
            lines.addElement(currentLine);
        }
    }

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
			case 225:
				callback.layoutComponents();
			break;
			default:
		}
    }

    protected final void paintContent(Graphics g) {
    // Paint background
            g.setColor(bgColor);
            g.fillRect(0, 
                0, 
                getWidth2(), 
                getHeight2());

    // Paint text
            g.setColor(0,
                0,
                0);
            g.setFont(font);

            
            if (lines.size() != 0) {
    for (int i = firstLine; i < lastLine + 1; i++) {

    // Go through all the lines and paint them
    String chatElement = (String) lines.elementAt(i);
    if (chatElement.startsWith("\001")) {
        String chatNick = "";
        int start = chatElement.length() - 1;
        for (int j = 1; j < chatElement.length(); j++) {
            char c;
            if ((c = chatElement.charAt(j)) == '\001') {
                start = j + 1;
                break;
            } else {
                chatNick += c;
            }
        }

        String str = chatNick + " ";
        if (str.startsWith(owner.strings.ownPrefix)) {
            g.setColor(owner.strings.ownColor);
        } else {
            g.setColor(owner.strings.otherColor);
        }

        int y;
        if (firstLine > 0) {
            y = owner.strings.chatPadding + (i - firstLine)
                    * font.getHeight();
        } else {
            y = owner.strings.chatPadding + i
                    * font.getHeight();
        }

        g.drawString(str, owner.strings.chatPadding, y, 0);
        g.setColor(0);
        int x = owner.strings.chatPadding + font.
                stringWidth(str);
        g.drawString(chatElement.substring(start, chatElement.
                length()), x, y, 0);

    } else {
        // Plain line
        // Compute y
        int y;
        if (firstLine > 0) {
            y = owner.strings.chatPadding + (i - firstLine)
                    * font.getHeight();
        } else {
            y = owner.strings.chatPadding + i
                    * font.getHeight();
        }

        g.setColor(0);
        g.drawString(chatElement, owner.strings.chatPadding, y, 0);
    }

            // Show scrollbar
            if (lines.size() > linesPerPage) {

                // We should show a scrollbar, since there's more
                // text
                // than we
                // currently
                // display
                g.translate(scrollBar.getX(), scrollBar.getY());
                scrollBar.paint(g);
                g.translate(-scrollBar.getX(), -scrollBar.getY());
            }
        }
        }  
    }

    public final void onPointerPressed(int x, int y) {
	    	pressX = x;
			pressY = y;
    }

    public final void onPointerReleased(int x, int y) {
			if (Math.abs(y - pressY) > 50) {
				skipNextDrag = true;
				if (y > pressY) {
					onKeyPressed(222);
					pressX = x;
					pressY = y;
				} else {
					onKeyPressed(221);
					pressX = x;
					pressY = y;
				}
				owner.repaint();
			}
    }

    public final void onPointerDragged(int x, int y) {
			if (skipNextDrag) {
				skipNextDrag = false;
			} else {
				callback.layoutComponents();
			}
    }
}
