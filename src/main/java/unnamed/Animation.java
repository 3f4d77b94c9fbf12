package unnamed;

public abstract class Animation
{
    protected MainCanvas parent;
    protected boolean visible;
    protected Offset size;

    public Animation(String name, MainCanvas parent)
    {
        // An animation starts hidden with zero size until a subclass changes these.
        this.visible = false;
        this.size = new Offset(0, 0);
        this.parent = parent;
    }
    
    public abstract Offset getPreferredSize();

    public final boolean isVisible()
    {
        return visible;
    }
}
