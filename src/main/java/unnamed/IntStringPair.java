/*
 * Immutable pairing of an integer code with a text, both set by the constructor.
 */
package unnamed;

public final class IntStringPair
{
    private int code;
    private String text;

    public IntStringPair(int code, String text)
    {
        this.code = code;
        this.text = text;
    }

    public final int getCode()
    {
        return this.code;
    }

    public final String getText()
    {
        return this.text;
    }
}
