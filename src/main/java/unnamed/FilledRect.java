/*
 * Widget that paints a solid rectangle in the owner's background colour and ignores every key and
 * pointer event.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FilledRect extends Widget
{
    private int fillWidth;
    private int fillHeight;

    public FilledRect(String name, int x, int y, int width, int height, MainCanvas screen)
    {
        // The widget is placed at 0,0 whatever x and y say, and the fill size is kept apart from
        // the size given to Widget.
        super(name, 0, 0, width, height, screen);
        this.fillWidth = width;
        this.fillHeight = height;
    }

    public final void onPointerPressed(int x, int y)
    {
    }

    public final void onPointerReleased(int x, int y)
    {
    }

    public final void onPointerDragged(int x, int y)
    {
    }

    protected final void paintContent(Graphics g)
    {
        // A colour of zero or less draws nothing, so black (0x000000) leaves the area unpainted.
        if (owner.strings.backColor > 0)
        {
            g.setColor(owner.strings.backColor);
            g.fillRect(0, 0, this.fillWidth, this.fillHeight);
        }
    }

    public final void onKeyPressed(int keyCode)
    {
    }
}
