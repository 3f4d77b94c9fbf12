/*
 * Scrolls a one-line text strip leftward across the widget, one paint at a time, and clears it
 * once the whole text has passed the left edge. appendText pads the string with spaces so that new
 * text enters from the right edge, and then shows the widget. paintContent draws the string at the
 * current offset, moves the offset left each frame and resets everything when the text is gone.
 * The text and offset fields are the state shared by the two methods.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FeedList extends Widget {
    private String text = "";
    private int offset = 0;
    private int color;
    private int textBackground;
    private Font font;
    
    public FeedList(String text, int x, int y, int width, MainCanvas owner) {
        super(text, 30, 0, width, 0, owner);
        this.font = owner.strings.font;
        this.color = 0;
        this.textBackground = owner.strings.background;
        this.height = this.font.getHeight();
    }
    
    public final void setColor(int color) {
        this.color = color;
    }
    
    public final void setBackground(int background) {
        this.textBackground = background;
    }
    
    public final void appendText(String text) {
        boolean expanded = false;
        this.setHidden(true);
        this.setVisible(true);
        
        // An empty strip is padded until its spaces alone are wider than the widget, so the first
        // text starts just past the right edge. For example, with 4 px spaces and a 100 px widget,
        // that is 26 spaces (104 px).
        if (!this.text.equals("")) {
            expanded = true;
        }
        while (!expanded) {
            this.text = new StringBuffer(String.valueOf(this.text)).append(" ").toString();
            if (this.font.stringWidth(this.text) > this.width) {
                expanded = true;
            }
        }
        // When the right end of the current text has already scrolled inside the widget, more
        // spaces are added until it reaches past the right edge again, so appended text also
        // enters from off screen.
        if (this.font.stringWidth(this.text) + this.offset < this.width) {
            expanded = false;
            while (!expanded) {
                this.text = new StringBuffer(String.valueOf(this.text)).append(" ").toString();
                if (this.font.stringWidth(this.text) + this.offset > this.width) {
                    expanded = true;
                }
            }
        }
        this.text = new StringBuffer(String.valueOf(this.text)).append(text).toString();
    }
    
    public final void onKeyPressed(int key) {
    }
    
    protected final void paintContent(Graphics g) {
        if (!this.text.equals("")) {
            // The offset has dropped below minus the text width, so the whole string lies left of
            // the widget; the strip resets, hides, and asks the owner canvas to repaint without
            // it.
            if (this.offset < -this.font.stringWidth(this.text)) {
                this.text = "";
                this.offset = 0;
                this.setHidden(false);
                this.setVisible(false);
                ((Canvas) this.owner).repaint();
            } else {
                g.setClip(0, 0, this.getWidth2(), this.getHeight2());
                g.setColor(this.textBackground);
                g.fillRoundRect(0, 0, this.getWidth2(), this.getHeight2(), 5, 5);
                g.setColor(this.color);
                g.setFont(this.font);
                g.drawString(this.text, this.offset, 0, 0);
                
                // When measured fps is below target, the step is the shortfall divided by 10 in
                // integer division, at least 1 px. For example, a target of 30 with 10 measured
                // moves 2 px, with 25 measured 1 px.
                if (this.owner.getMeasuredFps() != 0 && this.owner.getFps() > this.owner.getMeasuredFps()) {
                    this.offset -= Math.max(1, (this.owner.getFps() - this.owner.getMeasuredFps()) / 10);
                } else {
                    this.offset--;
                }
                
                // Restores a clip covering the whole owner display, undoing the widget clip set
                // above.
                g.setClip(-g.getTranslateX(), -g.getTranslateY(), ((Displayable) this.owner).getWidth(), ((Displayable) this.owner).getHeight());
            }
        }
    }
    
    public final void onPointerPressed(int x, int y) {
    }
    
    public final void onPointerReleased(int x, int y) {
    }
    
    public final void onPointerDragged(int x, int y) {
    }
}
