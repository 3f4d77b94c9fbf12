/*
 * Widget that shows either a fixed Image or one frame of a Sprite, and ignores all key and pointer
 * input. The image constructor takes the image's own size when the base widget reports no positive
 * width, and otherwise builds a resampled RGB copy. paintContent draws whichever source is set,
 * and for a sprite it uses the frame chosen through setFrame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

public final class ImageWidget extends Widget
{
    private Sprite sprite;
    private Image image;
    private int frame;

    public ImageWidget(String name, Image image, int x, int y, int w, int h, MainCanvas screen)
    {
        super(name, x, y, -1, -1, screen);
        // When Widget holds a width of zero or less, the image is kept as given and the widget
        // takes on its size.
        if (this.width <= 0)
        {
            this.image = image;
            this.width = this.image.getWidth();
            this.height = this.image.getHeight();
        }
        else
        {
            int newWidth = -1;
            int newHeight = -1;
            int[] rgb = new int[image.getWidth() * image.getHeight()];
            image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            int[] newRgb = new int[newWidth * newHeight];
            // Nearest-neighbour resampling: each target pixel copies the source pixel at the same
            // relative position, so row 3 of a 6-row target over a 12-row source reads source row
            // 6.
            for (int row = 0; row < newHeight; row++)
            {
                int srcY = row * image.getHeight() / newHeight;
                for (int col = 0; col < newWidth; col++)
                {
                    int srcX = col * image.getWidth() / newWidth;
                    newRgb[row * newWidth + col] = rgb[srcY * image.getWidth() + srcX];
                }
            }
            // Passing true keeps the alpha byte of every copied pixel.
            this.image = Image.createRGBImage(newRgb, newWidth, newHeight, true);
        }
    }

    public ImageWidget(String name, Sprite spriteImage, int x, int y, int w, int h, MainCanvas screen)
    {
        // Sprite widgets get a zero size from Widget, and frame starts at 0, so frame 0 is drawn
        // until setFrame picks another.
        super(name, x, y, 0, 0, screen);
        this.sprite = spriteImage;
    }

    public final void setFrame(int frame)
    {
        this.frame = frame;
    }

    public final void onKeyPressed(int keyCode)
    {
    }

    protected final void paintContent(Graphics g)
    {
        // A plain image wins over the sprite, and a negative frame draws nothing.
        if (this.image != null)
        {
            g.drawImage(this.image, 0, 0, 0);
        }
        else if (this.frame > -1)
        {
            this.sprite.setFrame(this.frame);
            ((Layer)this.sprite).setPosition(0, 0);
            this.sprite.paint(g);
        }
    }

    public final void onPointerDragged(int x, int y)
    {
    }

    public final void onPointerPressed(int x, int y)
    {
    }

    public final void onPointerReleased(int x, int y)
    {
    }
}
