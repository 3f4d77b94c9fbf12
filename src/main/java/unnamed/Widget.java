/*
 * Base of the canvas components: it holds position, size, padding and state flags. paint draws an
 * optional fill colour and background image before the subclass's paintContent, and subclasses
 * supply key and pointer handling. paint draws from 0,0, so the graphics must already be placed at
 * the widget's corner.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Widget {
	
    private String name;
    protected MainCanvas owner;
    /** The same canvas as owner, under the name the screens use. */
    protected MainCanvas canvas;
    protected int x = 0;
    protected int width;
    protected int height;
    private int xOffset = 0;
    private int yOffset = 0;
    private boolean focusable = false;
    private boolean visible = true;
    private boolean selected = false;
    private boolean hidden = false;
    private boolean enabled = true;
    private Animation animation = null;
    private Image background = null;
    /**
     * -1 means no fill colour; paint checks for it.
     */
    protected int bgColor = -1;
    protected int y = 0;
    protected int padding = 5;
    protected int margin = 5;
    private boolean pressed = false;
    protected int pressX = 0;
    protected int pressY = 0;
    protected boolean skipNextDrag = false;

    public Widget(String name, int x, int y, int width, int height, MainCanvas owner) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.owner = owner;
        this.canvas = owner;
    }

    /**
     * Also moves the widget to x = margin.
     */
    public final void setMargin(int v) {
        margin = v;
        x = margin;
    }

    // The argument is ignored; the padding is always set to 15
    public final void setPadding(int v) {
        padding = 15;
    }

    /**
     * For a 240-pixel screen with padding 5, width becomes 230 and x becomes 5; padding has to be
     * set first to count.
     */
    public final void setWidthLayout(int screenWidth) {
        width = screenWidth - (padding << 1);
        x = padding;
    }

    /**
     * Set and read by callers; nothing in this class acts on it.
     */
    private boolean dirty = false;

    public final void markDirty(boolean value) {
        dirty = value;
    }

    public final boolean isPressed() {
        return pressed;
    }

    public final void setPressed(boolean value) {
        pressed = value;
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final String getName() {
        return name;
    }
    
    public final void setBackground(Image image) {
        this.background = image;
    }
    
    public final void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Stored and returned only; this class does not use the offsets when painting.
     */
    public final void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public final void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public final int getXOffset() {
        return xOffset;
    }

    public final int getYOffset() {
        return yOffset;
    }

    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public final boolean isFocusable() {
        return focusable;
    }

    public final void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public final Animation getAnimation() {
        return animation;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Selecting a widget disables it and deselecting enables it; enable changes only the enabled
     * flag.
     */
    public final void setSelected(boolean value) {
        this.selected = value;
        this.enabled = !value;
    }

    /**
     * Only a real change counts, and only showing the widget again asks the owner canvas to
     * repaint.
     */
    public final void setHidden(boolean value) {
        if (this.hidden != value) {
            this.hidden = value;
            
            if (!value)
                ((Canvas) owner).repaint();
        }
    }

    /**
     * Overridable; by default true for a selected or hidden widget.
     */
    public boolean isScrollable() {
        return selected || hidden;
    }

    public final void enable() {
        this.enabled = true;
    }

    /**
     * Separate from hidden, and it triggers no repaint.
     */
    public final void setVisible(boolean value) {
        this.visible = value;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    /**
     * Plain accessors for width and height as set by the constructor, setWidthLayout or
     * subclasses.
     */
    public final int getWidth2() {
        return width;
    }

    public final int getHeight2() {
        return height;
    }

    protected abstract void paintContent(Graphics g);

    /**
     * The fill covers the widget's full width and height, the image is drawn over it at its
     * top-left corner, and paintContent draws last, on top.
     */
    public final void paint(Graphics g) {
        if (bgColor != -1) {
            g.setColor(bgColor);
            g.fillRect(0, 0, width, height);
        }
        if (this.background != null)
            g.drawImage(this.background, 0, 0, 0);
        this.paintContent(g);
    }

    public abstract void onKeyPressed(int keyCode);

    public abstract void onPointerPressed(int x, int y);

    public abstract void onPointerDragged(int x, int y);

    public abstract void onPointerReleased(int x, int y);
}
