/*
 * Parser state that gathers an element's character data until the next '<', then adds it to the
 * element's text and hands over to a TagState for the same element. A backslash stays in the text
 * and makes the next character be stored as-is, so an escaped '<' remains part of the text. leave
 * decodes the five predefined XML entities.
 */
package unnamed;

final class TextEntityState extends ParserState
{
    /**
     * Characters seen in this state, written to element.text only when '<' arrives.
     */
    private String buffer = "";
    private boolean escaped;

    /**
     * "&amp;" is decoded after "&lt;" and "&gt;", so "&amp;lt;" becomes the literal "&lt;" and not
     * "<".
     */
    public final void leave()
    {
        this.element.text = Strings.replaceAll(this.element.text, "&quot;", "\"");
        this.element.text = Strings.replaceAll(this.element.text, "&lt;", "<");
        this.element.text = Strings.replaceAll(this.element.text, "&gt;", ">");
        this.element.text = Strings.replaceAll(this.element.text, "&amp;", "&");
        this.element.text = Strings.replaceAll(this.element.text, "&apos;", "'");
    }

    public TextEntityState()
    {
        this.escaped = false;
    }

    /**
     * Resumes text collection for e with an empty buffer.
     */
    public TextEntityState(XmlElement e) { this.element = e; }

    final ParserState process(char c)
    {
        if (this.escaped)
        {
            this.buffer = (new StringBuffer(String.valueOf(this.buffer))).append(c).toString();
            this.escaped = false;
        }
        else
        {
            switch (c)
            {
            // 92 is the backslash: it is kept, and it only marks the next character as literal.
            case 92:
            {
                this.buffer = (new StringBuffer(String.valueOf(this.buffer))).append(c).toString();
                this.escaped = true;
            }
            break;
            // 60 is '<'. The buffer is appended rather than assigned, so text from earlier passes
            // through this state is kept.
            case 60:
            {
                XmlElement e = this.element;
                e.text += this.buffer;
                return new TagState(this.element);
            }
            default:
            {
                this.buffer = (new StringBuffer(String.valueOf(this.buffer))).append(c).toString();
            }
            break;
            }
        }
        return this;
    }
}
