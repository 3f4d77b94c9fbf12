/*
 * Base parser state; process returns the state for the next character, by default itself.
 */
package unnamed;

public class ParserState {
    public XmlElement element;

    public void leave() {
    }

    ParserState process(char c) {
        return this;
    }
}
