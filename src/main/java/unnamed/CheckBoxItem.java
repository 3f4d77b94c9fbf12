/*
 * A check box widget that draws a bordered square, fills it when checked, and paints a caption
 * label inside its own translated coordinates. The checked state changes through setChecked,
 * through key code 225, or through a pointer drag once isFocusable() is true. A drag that comes
 * while isFocusable() is false only asks the FormPanel handler to focus this widget by name.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CheckBoxItem extends Widget {
    private Label label;
    private boolean checked = false;
    private FormPanel handler;

    public CheckBoxItem(String name, int layoutFlags, int x, int y, int width,
            String caption, MainCanvas owner, FormPanel handler) {
        super(name, 5, 160, y, width, owner);
        this.handler = handler;
        // Create label
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
                Font.SIZE_SMALL);
        // The label starts at x 0, five pixels below the given y, and is as wide as the caption in
        // the small plain font.
        label = new Label("Label1", caption, font, 0, y + 5, 0,
                font.stringWidth(caption), owner);
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean c) {
        checked = c;
    }

    protected final void paintContent(Graphics g) {
        // Paint background
        if (isFocusable()) {
            g.setColor(owner.strings.checkFocusBgColor);
        } else {
            g.setColor(owner.strings.checkBgColor);
        }
        g.fillRect(0, 0, width, height);

        // Paint border
        if (isFocusable()) {
            g.setColor(owner.strings.checkFocusBorderColor);
        } else {
            g.setColor(0);
        }
        g.drawRect(0, 0, width, height);

        // Inner border
        g.setColor(owner.strings.innerBorderColor);
        g.drawRect(1, 1, width - 1, height - 1);

        // Paint highlight
        g.setColor(owner.strings.highlightColor);
        g.drawLine(1, 1, width - 1, 1);
        g.drawLine(1, 1, 1, height - 1);

        // Paint border if focused
        if (isFocusable()) {
            g.setGrayScale(0);
            g.drawRect(0, 0, width, height);
        }

        // Paint check
        if (checked) {
            if (isFocusable()) {
                g.setColor(0);
            } else {
                g.setColor(owner.strings.checkColor);
            }
            // The fill stays two pixels inside the borders. With a width of 10, fillRect(2, 2, 7,
            // …) covers x values 2 through 8.
            g.fillRect(2, 2, width - 3, height - 3);
        }

        // Paint label
        g.translate(label.getX(), label.getY());
        label.paint(g);
        g.translate(-label.getX(), -label.getY());
    }

    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
        case 225:
            // Only the exact platform string "blackberry" blocks the toggle. No repaint is
            // requested here.
            if (!owner.keyMapper.getPlatform().equals("blackberry")) {
                checked = !checked;
            }
        }
    }

    public final void onPointerPressed(int x, int y) {
    }

    public final void onPointerReleased(int x, int y) {
    }

    public final void onPointerDragged(int x, int y) {
        if (!this.isFocusable()) {
            handler.focusComponent(getName());
        } else {
            // Each drag event toggles the state once, then repaints the owner so the change shows.
            checked = !checked;
            owner.repaint();
        }
    }
}
