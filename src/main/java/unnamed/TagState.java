package unnamed;

/**
 * Parser state just after '<': reads the tag name and decides between an opening tag (handed to
 * XmlTagParser), a closing tag, a CDATA section and a comment or declaration, which is skipped.
 */
final class TagState extends ParserState
{
    private static final String CDATA = "![CDATA[";
    private String name = "";
    private boolean closing;

    public TagState(XmlElement xe)
    {
        element = xe;
    }

    final ParserState process(char c)
    {
        if (closing)
        {
            if (c != '>')
                return this;
            // the root has no closing tag of its own: a stray one is skipped
            if (element.parent == null)
                return new ElementState(element);
            element.complete = true;
            return new ElementState(element.parent);
        }
        if (name.length() == 0 && c == '/')
        {
            closing = true;
            return this;
        }
        if (name.startsWith("!"))
        {
            name += c;
            if (name.equals(CDATA))
                return new CdataState(element);
            if (c == '>' && !CDATA.startsWith(name))
                return new ElementState(element);
            return this;
        }
        if (c <= ' ' || c == '>' || c == '/')
        {
            int colon = name.lastIndexOf(':');
            XmlElement child = colon >= 0
                ? element.addChild(name.substring(colon + 1), name.substring(0, colon))
                : element.addChild(name, "");
            return new XmlTagParser(child).process(c <= ' ' ? ' ' : c);
        }
        name += c;
        return this;
    }
}
