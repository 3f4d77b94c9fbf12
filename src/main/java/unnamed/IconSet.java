package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One dock item: the name of the form it switches to, also drawn as its caption, and its icon.
 * The second image is not drawn.
 */
public final class IconSet
{
    public String name;
    public Image icon;

    public IconSet(String name, Image icon, Image secondImage)
    {
        this.name = name;
        this.icon = icon;
    }
}
