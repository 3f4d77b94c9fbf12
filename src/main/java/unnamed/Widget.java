package unnamed;

public abstract class Widget
{
    protected MainCanvas parent;
    protected boolean visible;
    protected Offset size;

    public Widget(String name, MainCanvas parent)
    {
        // A widget starts hidden with zero size until a subclass changes these.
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
