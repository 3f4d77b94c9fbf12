package unnamed;

final class CdataState extends ParserState
{

	private String text;
	private String pending;

	public CdataState(XmlElement xe)
	{
		text = "";
		pending = "";
		element = xe;
	}

	final ParserState process(char ch)
	{
		switch (ch)
		{
			case '>': // possible end of cdata block
				// Only "]]" followed by '>' closes the block. The collected text is appended and
				// parsing returns to the element.
				if (pending.equals("]]"))
				{
					element.text += text;
					return new ElementState(element);
				} else
				{
					text += pending;
					text += ch;
					pending = "";
				}
				break;
			case ']': // possible end of cdata block
				// At most two ']' are held back. A third puts the first of them into the text; the
				// last two may still close the block.
				if (pending.length() > 1)
				{
					text += ch;
				} else
				{
					pending += ch;
				}
				break;
			default: // normal data
				// Held-back brackets followed by any other char are literal text.
				if (pending.length() > 0)
				{
					text += pending;
					text += ch;
					pending = "";
				} else
				{
					text += ch;
				}
		}
		return this;
	}
}
