package unnamed;

/**
 * Parser state inside an element, between tags: '<' starts a tag, anything else is text.
 */
final class ElementState extends ParserState
{
    public ElementState(XmlElement xe)
    {
        element = xe;
    }

    final ParserState process(char c)
    {
        if (c == '<')
            return new TagState(element);
        return new TextEntityState(element).process(c);
    }
}
