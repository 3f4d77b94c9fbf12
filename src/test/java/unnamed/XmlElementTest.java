/*
 * Checks the character-at-a-time XML element reader and writer used for a chat stream, along with
 * the MD5 hex digest. A helper drives XmlElement.feed one character at a time. It collects each
 * finished top-level element and then starts a fresh root, so parser state carries over between
 * calls only through the shared one-slot array. The tests then read attributes, child text and
 * serialized output from the collected elements, and build elements by hand to check what
 * serialize writes.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class XmlElementTest
{
    /** Feeds text as the stream handler does and returns each completed top-level element. */
    private static java.util.Vector feed(XmlElement[] root, String text)
    {
        // The root comes in a one-element array so that the fresh XmlElement made after each
        // completion replaces the caller's root too, and a later call resumes from any half-read
        // element.
        java.util.Vector done = new java.util.Vector();
        for (int i = 0; i < text.length(); i++)
            if (root[0].feed(text.charAt(i)))
            {
                // When feed reports completion, the finished element is held as the root's first
                // child, so it is taken before the root is replaced.
                done.addElement(root[0].children.elementAt(0));
                root[0] = new XmlElement();
            }
        return done;
    }

    @Test
    public void parsesAServerStreamCharByChar()
    {
        XmlElement[] root = { new XmlElement() };
        java.util.Vector got = feed(root, "<?xml version='1.0'?><stream:stream xmlns:stream=\"http://etherx.jabber.org/streams\" from='chat.example' id='7'>"
            + "<message from='bob@chat.example/r' type=\"chat\"><body>a &lt;b&gt; &amp; &quot;c&quot;</body>"
            + "<x><![CDATA[x<y]]></x></message>"
            + "<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
        // Four entries come back: the XML declaration named ?xml, the stream's opening tag (which
        // counts as complete without its end tag), the message, and the self-closed success.
        assertEquals(4, got.size());
        assertEquals("?xml", ((XmlElement) got.elementAt(0)).name);
        XmlElement stream = (XmlElement) got.elementAt(1);
        assertEquals("stream", stream.name);
        assertEquals("chat.example", stream.getAttribute("from"));
        XmlElement message = (XmlElement) got.elementAt(2);
        assertEquals("chat", message.getAttribute("type"));
        assertEquals("bob@chat.example/r", message.getAttribute("from"));
        // Entity references in text come back decoded, while the CDATA section checked on the next
        // line keeps its < as plain text.
        assertEquals("a <b> & \"c\"", message.findChild("body").text);
        assertEquals("x<y", message.findChild("x").text);
        assertEquals("success", ((XmlElement) got.elementAt(3)).name);

        // a stanza split across two feeds completes on the second
        assertEquals(0, feed(root, "<iq id='1' type='res").size());
        // The root kept from the previous call already holds the open iq and half an attribute
        // value, so these characters finish it and type reads result.
        got = feed(root, "ult'><query xmlns='jabber:iq:roster'/></iq>");
        assertEquals(1, got.size());
        XmlElement iq = (XmlElement) got.elementAt(0);
        assertEquals("result", iq.getAttribute("type"));
        assertEquals("jabber:iq:roster", iq.findChild("query").getAttribute("xmlns"));
    }

    @Test
    public void aParsedStanzaIsReadWhole()
    {
        XmlElement[] root = { new XmlElement() };
        // The CDATA body here is [a]], everything between the section's opening and its closing
        // ]]>, which the second assertion on x checks.
        java.util.Vector got = feed(root, "<?xml version='1.0'?><message to='a@b' id='x=1'><body>hi</body><x><![CDATA[[a]]]]></x></message>");
        // the declaration and an element without a prefix are written back as they were read
        assertEquals("<?xml version=\"1.0\"?>", ((XmlElement) got.elementAt(0)).serialize(0));
        XmlElement message = (XmlElement) got.elementAt(1);
        assertEquals("x=1", message.getAttribute("id"));
        assertEquals("[a]]", message.findChild("x").text);
        // Dropping x, the second child after body, leaves the expected output to the message's
        // attributes and its body.
        message.children.removeElementAt(1);
        assertEquals("<message to=\"a@b\" id=\"x=1\"><body>hi</body></message>", message.serialize(0));
    }

    @Test
    public void serializesABuiltStanza()
    {
        // An unnamed root acts as a container: serialize on it writes its children, here the iq,
        // without a tag of its own.
        XmlElement message = new XmlElement();
        XmlElement iq = message.addChild("iq", "");
        iq.addAttribute(new XmlAttribute("id", "1"));
        iq.addAttribute(new XmlAttribute("to", "a\"b"));
        XmlElement body = iq.addChild("body", "");
        body.text = "x < y & z";
        iq.addChild("session", "").addAttribute(new XmlAttribute("xmlns", "urn:ietf:params:xml:ns:xmpp-session"));
        // The quote in an attribute value becomes &quot;, < and & in text become entities, and a
        // childless element without text closes as " />" with a space.
        assertEquals("<iq id=\"1\" to=\"a&quot;b\"><body>x &lt; y &amp; z</body><session xmlns=\"urn:ietf:params:xml:ns:xmpp-session\" /></iq>",
            message.serialize(0));

        XmlElement header = new XmlElement();
        XmlElement stream = header.addChild("stream", "stream");
        // Setting empty to true makes serialize write only the opening tag, as a stream header
        // needs; the second argument of addChild and the third of XmlAttribute supply the stream:
        // and xmlns: prefixes.
        stream.empty = true;
        stream.addAttribute(new XmlAttribute("stream", "http://etherx.jabber.org/streams", "xmlns"));
        assertEquals("<stream:stream xmlns:stream=\"http://etherx.jabber.org/streams\">", header.serialize(0));
    }

    @Test
    public void digestIsLowerCaseMd5Hex()
    {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Strings.digest(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Strings.digest("abc"));
        // Eighty characters is more than one 64-byte MD5 block, so this case crosses a block
        // boundary.
        assertEquals("57edf4a22be3c955ac49da2e2107b67a", Strings.digest("12345678901234567890123456789012345678901234567890123456789012345678901234567890"));
        // the digest goes where it is asked to
        MD5Digest md5 = new MD5Digest();
        byte[] out = new byte[18];
        md5.write("abc".getBytes(), 0, 3);
        // read writes the 16-byte digest starting at index 2, so bytes 2 and 17 hold the first and
        // last bytes of the abc digest, 0x90 and 0x72.
        md5.read(out, 2);
        assertEquals((byte) 0x90, out[2]);
        assertEquals((byte) 0x72, out[17]);
    }
}
