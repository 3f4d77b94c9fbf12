/*
 * Builds chat message stanzas as XmlElement trees under a document root, serializes them and sends
 * the text over the connection's transport. sendMessage carries a fresh id, the body, a composing
 * event request and an active chat state. sendChatState sends no id or body and picks its children
 * from the state code.
 */
package unnamed;

public final class MessageSender {
	
    XmppConnection connection;

    public MessageSender(XmppConnection connection)
    {
        this.connection = connection;
    }

    public final void sendMessage(String to, String messageBody)
    {
        XmlElement xml = new XmlElement();
        XmlElement messageElement = xml.addChild("message", "");

        messageElement.addAttribute(new XmlAttribute("id", this.connection.nextId()));
        messageElement.addAttribute(new XmlAttribute("to", to));
        messageElement.addAttribute(new XmlAttribute("type", "chat"));
        
        XmlElement messageBodyElement = messageElement.addChild("body", "");
        XmlElement msgEventElement = messageElement.addChild("x", "");
        msgEventElement.addAttribute(new XmlAttribute("xmlns", "jabber:x:event"));
        msgEventElement.addChild("composing", "");
        XmlElement msgActiveElement = messageElement.addChild("active", "");
        msgActiveElement.addAttribute(new XmlAttribute("xmlns", "http://jabber.org/protocol/chatstates"));
        // The body element was added before the event and state children, so it is serialized
        // first even though its text is set last. The serializer escapes any markup characters in
        // it.
        messageBodyElement.text = messageBody;        
        String xmlString = xml.serialize(0);
        connection.transport.send(xmlString);
    }

    public final void sendChatState(String to, int state)
    {
        XmlElement xml = new XmlElement();
        XmlElement messageElement = xml.addChild("message", "");
        messageElement.addAttribute(new XmlAttribute("to", to));
        messageElement.addAttribute(new XmlAttribute("type", "chat"));
        XmlElement msgActiveElement;
        // State 71 adds the composing event request with an active state, and 73 adds an inactive
        // state. Any other value sends a chat message with only to and type.
        switch (state)
        {
            case 71:
            	XmlElement msgEventElement = messageElement.addChild("x", "");
                msgEventElement.addAttribute(new XmlAttribute("xmlns", "jabber:x:event"));
                msgEventElement.addChild("composing", "");
                msgActiveElement = messageElement.addChild("active", "");
                msgActiveElement.addAttribute(new XmlAttribute("xmlns", "http://jabber.org/protocol/chatstates"));
                break;
            case 73:
                msgActiveElement = messageElement.addChild("inactive", "");
                msgActiveElement.addAttribute(new XmlAttribute("xmlns", "http://jabber.org/protocol/chatstates"));               
       }      
       String xmlString = xml.serialize(0);
       connection.transport.send(xmlString);
    }
}
