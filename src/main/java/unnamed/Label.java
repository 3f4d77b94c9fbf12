/*
 * Draws one line of text within a fixed width. Text that does not fit is shortened with a trailing
 * .., or, with sliding on, shown in full and scrolled left in a loop. The constructors and setText
 * compute the shortened form, a fits flag and the overflow in pixels. setSliding uses the overflow
 * as the range of a FormSlider, and paintContent runs a cycle of pause, slide and pause, starting
 * a new slider for each pass.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Label extends Widget {
    private String text = "";
    private Font font;
    private int color;
    private boolean truncate = true;
    private FormSlider slider;
    private boolean sliding = false;
    private boolean scrolling = false;
    private int slideSpeed = 2;
    private int pauseTicks = 0;
    private int scrollPause = 30;
    private int scrollState = 0;
    private int alignment = 0;
    private String truncated = "";
    private boolean vertCenter = false;
    private boolean fits = false;
    private int overflow = 0;

    public Label(String text, String text2, Font font, int color, int x, int y, int width, MainCanvas owner) {
        super(text, x, y, width, 0, owner);
        this.font = font;
        this.text = text2;
        this.color = color;
        this.height = font.getHeight();
        // Truncation runs before the minimum width below is applied, so truncated and overflow use
        // the width as passed.
        this.truncated = this.truncateText();
        if (text2.equals(this.truncated)) {
            this.fits = true;
        }
        this.computeOverflow();
        if (width < font.stringWidth("..")) {
            this.width = font.stringWidth("..");
        }
    }

    public Label(String text, String text2, Font font, int color, int x, int y, int width, int height, MainCanvas owner) {
        super(text, x, y, width, 0, owner);
        this.font = font;
        this.text = text2;
        this.color = color;
        this.height =  font.getHeight();
        this.truncated = this.truncateText();
        // The given height replaces the font height, and the text is centred vertically within it.
        this.height = height;
        this.vertCenter = true;
        if (text2.equals(this.truncated)) {
            this.fits = true;
        }
        this.computeOverflow();
        if (width < font.stringWidth("..")) {
            this.width = font.stringWidth("..");
        }
    }

    public Label(String text, String text2, Font font2, int x, int y, int width, MainCanvas owner) {
        super(text, x, y, width, 0, owner);
        this.font = font2;
        this.text = text2;
        this.color = 0;
        this.height =  font2.getHeight();
        this.truncated = this.truncateText();
        this.vertCenter = true;
        if (text2.equals(this.truncated)) {
            this.fits = true;
        }
        this.computeOverflow();
        if (width < font2.stringWidth("..")) {
            this.width = font2.stringWidth("..");
        }
    }

    /**
     * Gives the pixels by which the full text is wider than its shortened form, used as the slide
     * distance; for example, 120 px of text shortened to 80 px gives 40.
     */
    private void computeOverflow() {
        this.overflow = this.font.stringWidth(this.text) - this.font.stringWidth(this.truncated);
    }

    public final int textWidth() {
        return this.font.stringWidth(this.text);
    }

    public final void setText(String text) {
        this.text = text;
        this.truncated = this.truncateText();
        if (text.equals(this.truncated))
            this.fits = true;
        else {
            this.fits = false;
        }
        // the slider takes the new text's overflow
        this.computeOverflow();
        // setSliding keeps an existing slider, so the new overflow reaches the slide only when
        // paintContent builds the next slider; new text that fits turns scrolling off.
        if (this.sliding) {
            this.setSliding(this.sliding, this.slideSpeed);
        }
    }

    public final void setAlignment(int align) {
        this.alignment = align;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setWidth(int width) {
        this.width = width;
        this.truncated = this.truncateText();
        this.computeOverflow();
    }

    public final void setTruncate(boolean truncate) {
        this.truncate = truncate;
    }

    public final void setSliding(boolean sliding, int speed) {
        this.sliding = sliding;
        this.slideSpeed = speed;
        // Scrolling starts only for text that does not fit, and it turns truncation off so the
        // whole string is drawn. Direction 0 decreases the slider's posY, which it returns as
        // offsetX, so the text moves left; overflow 40 at speed 2 takes 20 frames.
        if (sliding && !this.fits) {
            this.scrolling = true;
            this.truncate = false;
            if (this.slider == null) {
                this.slider = new FormSlider("label_slider", 0, speed, this.overflow, this.owner);
                this.slider.start(true);
            }
            this.setHidden(true);
        } else {
            // Turning sliding off, or text that fits, drops the slider and resets the cycle to its
            // first pause.
            this.slider = null;
            this.pauseTicks = 0;
            this.scrollPause = 30;
            this.scrollState = 0;
            this.scrolling = false;
            this.scrollState = 0;
            this.pauseTicks = 0;
            this.setHidden(false);
        }
    }

    public final void onKeyPressed(int key) {
    }

    /**
     * Drops the last character first, then keeps dropping until the rest plus .. is strictly
     * narrower than the width. If no prefix fits, the loop empties text2 and the full text is
     * returned unchanged.
     */
    private String truncateText() {
        String text = this.text;
        if (this.font.stringWidth(text) > this.width) {
            boolean truncated = false;

            String text2 = text.substring(0, text.length() - 1);
            int width = this.font.stringWidth("..");

            while (text2.length() > 0 && !truncated) {
                if (this.font.stringWidth(text2) + width < this.width) {
                    truncated = true;
                    text = new StringBuffer(String.valueOf(text2)).append("..").toString();
                }
                if (!truncated) {
                    text2 = text2.substring(0, text2.length() - 1);
                }
            }
        }
        return text;


    }

    protected final void paintContent(Graphics g) {
        g.setFont(this.font);
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();

        // Clips to the widget, plus one pixel above and one to the right; the caller's clip saved
        // above is restored at the end.
        g.setClip(0, -1, this.getWidth2() + 1, this.getHeight2());

        // A bgColor of -1 means no background fill.
        if (this.bgColor != -1) {
            g.setColor(this.bgColor);
            g.fillRect(0, 0, this.getWidth2(), this.getHeight2());
        }

        g.setColor(this.color);

        if (this.scrolling) {
            Offset size;
            switch (this.scrollState) {
                // Pause: draws at x 0 until pauseTicks exceeds scrollPause, which is 31 frames
                // with the default of 30.
                case 0:
                    this.pauseTicks++;
                    g.drawString(this.text, 0, 0, 0);
                    if (this.pauseTicks > this.scrollPause) {
                        this.scrollState = 1;
                        this.pauseTicks = 0;
                    }
                    break;
                case 1:
                    // Slide: each call advances the slider, whose visible flag is set once the
                    // travel reaches the overflow.
                    size = this.slider.getPreferredSize();
                    g.drawString(this.text, size.offsetX, 0, 0);
                    if (this.slider.visible) {
                        this.scrollState = 2;
                    }
                    break;
                case 2:
                    // End pause: reads the slider's last offset without advancing it, then, after
                    // the pause, starts a fresh slider from 0 with the current speed and overflow.
                    g.drawString(this.text, this.slider.size.offsetX, 0, 0);
                    this.pauseTicks++;
                    if (this.pauseTicks > this.scrollPause) {
                        this.scrollState = 0;
                        this.pauseTicks = 0;
                        this.slider = new FormSlider("label_slider", 0, this.slideSpeed, this.overflow, this.owner);
                        this.slider.start(true);
                    }
                    break;
            }
        } else {
            int offset = 0;

            int vty = 0;
            if (this.vertCenter) {
                // Subtraction binds before the shift, so this is half the spare height; height 30
                // with a 20 px font gives 5.
                vty = this.height - this.font.getHeight() >> 1;
            }

            String text = "";
            if (this.truncate) {
                text = this.truncateText();
            } else {
                text = this.text;
            }

            // 0 is left, 1 right and 2 centred; any other value draws at 0. Centred 60 px text in
            // a 100 px label starts at 20.
            switch (this.alignment) {
                case 0:
                    offset = 0;
                    break;
                case 1:
                    offset = this.width - this.font.stringWidth(text);
                    break;
                case 2:
                    offset = this.width - this.font.stringWidth(text) >> 1;
                    break;
            }
            g.drawString(text, offset, vty, 0);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);

    }

    public final void onPointerPressed(int x, int y) {
    }

    public final void onPointerReleased(int x, int y) {
    }

    public final void onPointerDragged(int x, int y) {
    }
}
