/*
 * Cuts a string at each given character into a Vector of pieces.
 */
package unnamed;

import java.util.Vector;

public final class StringSplitter
{

	XmppConnection owner;

	public StringSplitter(XmppConnection stream)
	{
		owner = stream;
	}

	/** Splits a string into multiple strings. */
	public static Vector split(String inputstring, char seperator)
	{
		Vector v = new Vector();
		int beginIndex = 0;
		int endIndex = 0;

		while ((endIndex = inputstring.indexOf(seperator, beginIndex)) != -1)
		{
			v.addElement(inputstring.substring(beginIndex, endIndex));
			beginIndex = endIndex + 1;
		}
		// "a,,b," on ',' gives "a", "" and "b": empty pieces between separators stay, no trailing
		// empty piece is added, and empty input yields an empty Vector.
		if (beginIndex < inputstring.length())
		{
			v.addElement(inputstring.substring(beginIndex));
		}
		return v;
	}

}
