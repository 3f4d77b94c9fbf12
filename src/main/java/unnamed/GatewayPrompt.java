/*
 * Asks a gateway service to turn a user-supplied prompt into a JID, then adds the returned JID to
 * the roster. sendPrompt stores the prompt and the service index. It then sends an iq set carrying
 * a jabber:iq:gateway prompt and queues this handler as a pending request. handleResult later
 * reads those stored fields, so sendPrompt must run before it.
 */
package unnamed;

public final class GatewayPrompt extends IqHandler
{
	private int index = 0;
	private String prompt = "";

	public GatewayPrompt(XmppConnection xmppconn)
	{
		super(xmppconn);
	}

// handle the gateway's answer
    public final void handleResult(XmlElement iq)
    {
        // find the JID
        XmlElement jid = iq.findChild("jid");
        // An answer without a jid child adds nothing to the roster.
        if (jid == null)
        {
            return;
        }
        String text = jid.text;
        
        // without a result, build the JID from the prompt
        if ("null".equals(text))
        {
        	// The literal text "null" means the gateway returned no JID, so one is built from the
        	// stored prompt with each "@" replaced by the sequence \40. For example, "a@b" becomes
        	// "a\40b".
        	String name = prompt;
        	String indicator = "\\40";
        	String string = "@";
        	
            int index2;
            if ((index2 = name.indexOf(string)) != -1)
            {
                int j = string.length();
                char ac[] = name.toCharArray();
                StringBuffer stringbuffer = new StringBuffer();
                int k;
                
                // k marks the start of the text not yet copied; each pass copies up to the next
                // "@", writes \40 in its place and moves k past it.
                for (k = 0; index2 != -1; index2 = name.indexOf(string, k))
                {
                    stringbuffer.append(ac, k, index2 - k);
                    stringbuffer.append(indicator);
                    k = index2 + j;
                }
                // Copies the tail after the last "@", or the whole name when the loop ran once.
                stringbuffer.append(ac, k, ac.length - k);
                name = stringbuffer.toString();
            }
            // The name of the service at the index stored by sendPrompt is appended directly to
            // the escaped prompt.
            text = name + connection.services.findServiceName(index);
        }
        
        // Find the position of "\40" indicator; a JID without one is named by its part before the "@"
        int atPosition = text.indexOf("\\40");
        // For "alice\40host@gw" the user name is "alice"; for "bob@gw" it is "bob"; with neither
        // marker the whole JID is used.
        if (atPosition == -1)
            atPosition = text.indexOf("@");
        // parse out the user name
        String userName = atPosition == -1 ? text : text.substring(0, atPosition);
        // add to roster
        connection.rosterHandler.addContact(text, userName, null, -1);
    }
   
    public final void sendPrompt(String prompt, int index)
    {
      // The prompt and index are stored before the service lookup, so they change even when no
      // service is found and nothing is sent.
      this.index = index;
      this.prompt = prompt;
      String gwid;
  		if ((gwid = connection.services.findServiceName(index)) == null) 
  			return;
  		
      // build the query
      id = connection.nextId();
        
      XmlElement message = new XmlElement();
      XmlElement tag = message.addChild("iq",""); 
      tag.addAttribute(new XmlAttribute("id",id));
      tag.addAttribute(new XmlAttribute("type","set"));
      tag.addAttribute(new XmlAttribute("to",gwid));
      
      tag = tag.addChild("query","");
      tag.addAttribute(new XmlAttribute("xmlns","jabber:iq:gateway"));
      tag = tag.addChild("prompt","");
      tag.text = prompt;
      String message_String = message.serialize(0);
      // add to list of pending requests
      connection.pendingRequests.addElement(this);
      // The handler is queued in pendingRequests before the send, so it is already registered when
      // the reply with this id comes back.
      connection.transport.send(message_String);
      
    }
}
