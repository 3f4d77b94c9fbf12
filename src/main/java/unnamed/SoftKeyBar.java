package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The bar across the bottom of the canvas that shows the labels of the left and right soft keys.
 * It is styled by the theme's softkey fields.
 */
public final class SoftKeyBar extends Widget
{
    String leftLabel = "";
    String rightLabel = "";

    public SoftKeyBar(String name, MainCanvas owner)
    {
        super(name, 0, 0, owner.getWidth(), owner.strings.softkeyFont.getHeight() + (owner.strings.softkeyPadding << 1), owner);
        this.y = owner.getHeight() - this.height;
        this.bgColor = owner.strings.softkeyBgColor;
    }

    public final int getHeight()
    {
        return getHeight2();
    }

    public final void setLeftLabel(String label)
    {
        leftLabel = label == null ? "" : label;
    }

    public final void setRightLabel(String label)
    {
        rightLabel = label == null ? "" : label;
    }

    /** The bar draws no motion of its own. */
    public final boolean isAnimating()
    {
        return isScrollable();
    }

    protected final void paintContent(Graphics g)
    {
        Theme theme = owner.strings;
        g.setFont(theme.softkeyFont);
        g.setColor(theme.softkeyTextColor);
        int top = theme.softkeyPadding + theme.softkeyOffset;
        g.drawString(leftLabel, theme.softkeyMargin, top, Graphics.TOP | Graphics.LEFT);
        g.drawString(rightLabel, width - theme.softkeyMargin, top, Graphics.TOP | Graphics.RIGHT);
    }

    /** The canvas hands the soft keys here after the form has handled them; nothing to do. */
    public final void onKeyPressed(int keyCode)
    {
    }

    public final void onPointerPressed(int x, int y)
    {
    }

    public final void onPointerDragged(int x, int y)
    {
    }

    public final void onPointerReleased(int x, int y)
    {
    }
}
