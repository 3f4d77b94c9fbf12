/*
 * Paints a window of text lines in white on black and scrolls it one line per key press. firstLine
 * and lastLine bound the window; the keys move both together, and paintContent draws the lines
 * between them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollableTextView extends Widget
{
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private final int textWidth;
    private int firstLine = -1;
    private int lastLine = -1;
    private int linesPerPage;
    private Vector lines = new Vector();

    public ScrollableTextView(String s, int i, int j, int k, int l, MainCanvas controller)
    {
        // Placed at 0,0 with width k and height l.
        super(s, 0, 0, k, l, controller);
        // Leaves 4 pixels of inset on each side, so a width of 100 gives 92.
        textWidth = (super.width - 4) - 4;
        // With height 100 and a 14-pixel font, (100 - 4) / 14 gives 6 lines.
        linesPerPage = (getHeight2() - 4) / font.getHeight();
    }

    public final void onKeyPressed(int keyCode)
    {
        switch(keyCode)
        {
        case 221:
            if(firstLine > 0)
            {
                firstLine--;
                lastLine--;
            }
            break;

        case 222:
            // Stops once the last line is inside the window.
            if(lastLine < lines.size() - 1)
            {
                firstLine++;
                lastLine++;
            }
            break;
        }
    }

    protected final void paintContent(Graphics g)
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth2(), getHeight2());
        g.setColor(255, 255, 255);
        g.setFont(font);
        if(lines.size() != 0)
        {
            for(int i = firstLine; i < lastLine + 1; i++)
            {
                String s = (String)lines.elementAt(i);
                int j;
                // Rows are placed relative to firstLine, 2 pixels from the top; with firstLine 0
                // both formulas agree.
                if(firstLine > 0)
                    j = 2 + (i - firstLine) * font.getHeight();
                else
                    j = 2 + i * font.getHeight();
                g.setColor(255, 255, 255);
                g.drawString(s, 2, j, 0);
            }

        }
    }

    public final void onPointerPressed(int i, int j)
    {
    }

    public final void onPointerReleased(int i, int j)
    {
    }

    public final void onPointerDragged(int i, int j)
    {
    }
}
