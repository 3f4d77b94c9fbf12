package unnamed;

public class ParserState {
    public XmlElement node;

    public void reset() {
    }

    /**
     * The base state consumes the character and stays in the same state.
     */
    ParserState acceptChar(char c) {
        return this;
    }
}
