/*
 * Reads the characters of one tag after its name and adds each quoted attribute to the current
 * element. Names and values build up in keyBuffer and valueBuffer, and a closing quote commits the
 * pair. A '>' outside quotes ends the tag by returning an ElementState for the same element, or
 * for its parent when a '/' was seen.
 */
package unnamed;

final class XmlTagParser extends ParserState
{
    /**
     * True while a name is read; '=' switches to the value and a committed attribute switches
     * back.
     */
    private boolean readingName;
    private boolean inDoubleQuotes;
    private boolean inSingleQuotes;
    private boolean closingSlash;
    private String keyBuffer;
    private String valueBuffer;

    /**
     * This constructor leaves the inherited element unset, so it must be given one before an
     * attribute or '>' arrives.
     */
    public XmlTagParser()
    {
        readingName = true;
        inDoubleQuotes = false;
        inSingleQuotes = false;
        closingSlash = false;
        valueBuffer = "";
        keyBuffer = "";
    }

    public XmlTagParser(XmlElement xmlElement)
    {
        element = xmlElement;
        valueBuffer = "";
        keyBuffer = "";
        readingName = true;
        inDoubleQuotes = false;
        inSingleQuotes = false;
    }

    /**
     * Returns this while the tag continues and a new ElementState once it ends.
     */
    final ParserState process(char c)
    {
        switch (c)
        {
        case 32: // ' '
            // spaces only count inside a quoted value
            if ((inSingleQuotes || inDoubleQuotes) && !readingName)
                valueBuffer += c;
            break;

        case 34: // '"'
            // A quote met while reading a name is kept as part of the name.
            if (readingName)
            {
                keyBuffer += c;
            } else
            if (inDoubleQuotes)
            {
                inDoubleQuotes = false;
                readingName = true;
                int i;
                XmlAttribute xmlAttribute;
                // The key splits at its last colon: "xml:lang" gives name "lang" with prefix
                // "xml", since the end index works out to keyBuffer.length().
                if ((i = keyBuffer.lastIndexOf(':')) >= 0)
                    xmlAttribute = new XmlAttribute(keyBuffer.substring(i + 1, (i + 1 + keyBuffer.length()) - i - 1), valueBuffer, keyBuffer.substring(0, i));
                else
                    xmlAttribute = new XmlAttribute(keyBuffer, valueBuffer);
                element.attributes.addElement(xmlAttribute);
                keyBuffer = "";
                valueBuffer = "";
            } else
            if (!inSingleQuotes)
                inDoubleQuotes = true;
            else
                valueBuffer += "\"";
            break;

        case 39: // '\''
            if (readingName)
            {
                keyBuffer += c;
            } else
            if (inSingleQuotes)
            {
                inSingleQuotes = false;
                readingName = true;
                int i;
                XmlAttribute xmlAttribute;
                if ((i = keyBuffer.lastIndexOf(':')) >= 0)
                    xmlAttribute = new XmlAttribute(keyBuffer.substring(i + 1, (i + 1 + keyBuffer.length()) - i - 1), valueBuffer, keyBuffer.substring(0, i));
                else
                    xmlAttribute = new XmlAttribute(keyBuffer, valueBuffer);
                element.attributes.addElement(xmlAttribute);
                keyBuffer = "";
                valueBuffer = "";
            } else
            if (!inDoubleQuotes)
                inSingleQuotes = true;
            else
                valueBuffer += "'";
            break;

        // The '=' between name and value is not stored; one inside a quoted value is.
        case 61: // '='
            if (inSingleQuotes || inDoubleQuotes)
                valueBuffer += c;
            else
                readingName = false;
            break;

        case 62: // '>'
            if (!inSingleQuotes && !inDoubleQuotes)
            {
                if (closingSlash)
                {
                    element.complete = true;
                    return new ElementState(element.parent);
                }
                // A prolog and the stream root are marked complete at their opening tag, which has
                // no '/'.
                if (element.name.equals("?xml"))
                    element.complete = true;
                if (element.name.equals("stream"))
                    element.complete = true;
                return new ElementState(element);
            } else
            {
                valueBuffer += c;
            }
            break;

        case 47: // '/'
            if (!inSingleQuotes && !inDoubleQuotes)
                closingSlash = true;
            else
                valueBuffer += c;
            break;

        // Any other character, tabs and line breaks included, joins the name or value being read.
        default:
            if (readingName)
                keyBuffer += c;
            else
                valueBuffer += c;
            break;
        }
        return this;
    }
}
