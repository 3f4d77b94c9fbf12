package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Background rectangle in the theme's back color.
 */
public final class FilledRect extends Widget2
{
    private int width2;
    private int height2;

    public FilledRect(String name, int x, int y, int width, int height, MainCanvas screen)
    {
        super(name, 0, 0, width, height, screen);
        // The fill uses the size given at construction.
        this.width2 = width;
        this.height2 = height;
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
        // Only a back color above 0 is painted. A value of 0 (black) leaves the area untouched.
        if (owner.strings.backColor > 0)
        {
            g.setColor(owner.strings.backColor);
            g.fillRect(0, 0, this.width2, this.height2);
        }
    }

    public final void onKeyPressed(int keyCode)
    {
    }
}
