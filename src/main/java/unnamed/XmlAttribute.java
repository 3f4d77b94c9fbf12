package unnamed;

/**
 * One attribute of an XmlElement. The prefix is "" when the name has none.
 */
public final class XmlAttribute
{
    public String name;
    public String value;
    public String prefix;

    public XmlAttribute(String name, String value)
    {
        this(name, value, "");
    }

    public XmlAttribute(String name, String value, String prefix)
    {
        this.name = name;
        this.value = value;
        this.prefix = prefix;
    }
}
