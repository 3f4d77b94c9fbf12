/*
 * Represents one XML element, or with the no-argument constructor a document root, as a tree of
 * children and attributes. The tree is built either by incremental parsing or by addChild, and
 * written back to text by serialize. feed pushes one character at a time into a parser-state
 * object and reports whether the tree is complete. findChild and getAttribute look items up by
 * name.
 */
package unnamed;

import java.util.Vector;

public final class XmlElement {
	
    public String name = "";
    private String prefix = "";
    public String text = "";
    XmlElement parent;
    /**
     * When true, serialize writes the start tag with > and never a closing tag. When false, an
     * element with no children and no text is written self-closed.
     */
    public boolean empty;
    public Vector children = new Vector();
    public Vector attributes = new Vector();
    private ParserState state;
    public boolean complete;
    
    public XmlElement(String name, XmlElement parent, String prefix) {
        this.name = name;
        this.parent = parent;
        this.prefix = prefix;
        this.complete = false;
    }

    public XmlElement() {
        this.name = "__document_root";
        this.parent = null;
        this.empty = false;
    }

    /**
     * An ordinary element is complete only when its own flag is set and, recursively, every child
     * is complete. The root needs at least one child, all of them complete; with no children it
     * falls through to its own flag, which its constructor leaves false. A root whose only child
     * is flagged but holds an unflagged grandchild is not complete.
     */
    private boolean isComplete() {
        if (this.name.equals("__document_root")) {
            if (this.children.size() > 0) {
                boolean complete = true;
                for (int i = 0; i < this.children.size(); i++) {
                    XmlElement element = (XmlElement) this.children.elementAt(i);
                    if (!element.isComplete())
                        complete = false;
                }
                return complete;
            }
        } else if (this.complete) {
            boolean complete = true;
            for (int i = 0; i < this.children.size(); i++) {
                XmlElement element = (XmlElement) this.children.elementAt(i);
                if (!element.isComplete())
                    complete = false;
            }
            return complete;
        }

        return this.complete;
    }

    public final boolean feed(char c) {
        // The parser state is created on the first character, and every character is echoed to
        // standard output. When process returns a different state, the old one is told through
        // leave before being replaced.
        if (this.state == null)
            this.state = new ElementState(this);

        System.out.print(c);

        ParserState newState;
        if ((newState = this.state.process(c)) != this.state) {
            this.state.leave();
            this.state = newState;
        }

        return isComplete();
    }

    // Escapes the characters that would break out of a quoted attribute value
    private static String escapeAttribute(String value) {
        if (value == null)
            return null;
        return Strings.replaceAll(
                Strings.replaceAll(
                        Strings.replaceAll(value, "&", "&amp;"),
                        "\"",
                        "&quot;"),
                "<",
                "&lt;");
    }

    /**
     * tab stays empty and indent is only passed on, so the output has no indentation or line
     * breaks. For example, an iq with type result holding a bare query gives <iq
     * type="result"><query xmlns="..." /></iq>, the childless query closing itself.
     */
    public final String serialize(int indent) {
        String result = "";
        String tab = "";

        if (this.name != "__document_root") {
            result += tab + "<";

            if (this.prefix.length() != 0)
            	result += this.prefix + ":";
            result += this.name;            

            for (int i = 0; i < this.attributes.size(); i++) {
            	XmlAttribute attribute = (XmlAttribute) this.attributes.elementAt(i);

                if (attribute.prefix.length() == 0)
                	result += " " + attribute.name + "=\"" + escapeAttribute(attribute.value) + "\""; 
                else
                	result += " " + attribute.prefix + ":" + attribute.name + "=\"" + escapeAttribute(attribute.value) + "\"";
            }

            // An element named ?xml is written as a declaration ending in ?> and is never given an
            // end tag.
            if (this.name.equals("?xml"))
                result += "?>";
            else {
                if (this.children.size() == 0 && this.text.length() == 0 && !this.empty)
                    return result + " />";
                else                 
                    result += ">";
            }
        } else
            indent = -1;

        if (this.children.size() != 0 && this.text.length() > 0
                && this.name != "__document_root") {
            result += tab;  
        }

        // The ampersand is replaced first, so the entities added afterwards are not escaped twice;
        // "a<b" becomes "a&lt;b".
        result += Strings.replaceAll(
                Strings.replaceAll(
                        Strings.replaceAll(
                                Strings.replaceAll(
                                        Strings.replaceAll(this.text, "&", "&amp;"),
                                        "\"",
                                        "&quot;"),
                                "<",
                                "&lt;"),
                        ">",
                        "&gt;"),
                "'",
                "&apos;");

        for (int i = 0; i < this.children.size(); i++) {
        	XmlElement child = (XmlElement) this.children.elementAt(i);
            result += child.serialize(indent + 1);
        }

        if (this.name != "__document_root" && !this.name.equals("?xml") && !this.empty) {
            if (this.children.size() != 0)
            	result += tab;

            result += "</";

            if (this.prefix.length() > 0)
            	result += this.prefix + ":";

            result += this.name + ">";
        }

        return result;
    }

    public final void addAttribute(XmlAttribute attribute) {
        attributes.addElement(attribute);
    }

    /**
     * Direct children are checked first, then each child's subtree in order, so a direct match
     * wins over a deeper one. The element itself is never matched, and null means no match
     * anywhere below.
     */
    public final XmlElement findChild(String queryName) {
        for (int i = 0; i < this.children.size(); i++) {
        	XmlElement child = (XmlElement) this.children.elementAt(i);

            if (child.name.equals(queryName))
                return child;
        }

        for (int i = 0; i < this.children.size(); i++) {
        	XmlElement child = (XmlElement) this.children.elementAt(i);
        	XmlElement q;

            if ((q = child.findChild(queryName)) != null)
                return q;
        }

        return null;
    }

    /**
     * Returns the first attribute with this name, whatever its prefix, or null when there is none.
     */
    public final String getAttribute(String queryName) {
        for (int i = 0; i < this.attributes.size(); i++) {
            XmlAttribute attribute = (XmlAttribute) this.attributes.elementAt(i);

            if (attribute.name.equals(queryName))
                return attribute.value;
        }

        return null;
    }

    /**
     * The new child records this element as parent and is returned so the caller can add
     * attributes and children to it.
     */
    public final XmlElement addChild(String name, String prefix) {
        XmlElement element = new XmlElement(name, this, prefix);
        this.children.addElement(element);        
        return element;
    }
}
