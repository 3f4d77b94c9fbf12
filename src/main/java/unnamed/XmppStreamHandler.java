/*
 * Turns raw text from the XMPP transport into parsed elements and acts on each one: stream and
 * HTTP body wrappers, SASL features, DIGEST-MD5 challenges, login success or failure, and iq,
 * message and presence stanzas. processInput first rebuilds characters from UTF-8 held as one char
 * per byte. It then feeds them one at a time into an incremental XmlElement and passes each
 * completed element to parseTag, which recurses through wrappers and dispatches by name. Login
 * runs as features, auth, challenge and response, then success, after which a socket connection
 * restarts the stream with sendStreamHeader. Presence changes gathered while parsing are flushed
 * as one event at the end of each processInput call.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Random;
import java.util.Vector;

import org.bouncycastle.util.encoders.Base64;

public final class XmppStreamHandler
{
	XmppConnection connection;
	/**
	 * Element under construction; on a socket it persists across processInput calls, so an element
	 * split between two reads is still completed.
	 */
	private XmlElement currentTag = new XmlElement();

	public XmppStreamHandler(XmppConnection xmppconn)
	{
		connection = xmppconn;
	}

// ****************************** UTF-8 Handling *****************************

    private static String decodeUtf8(String input_String)
    {
        // Treats each char as one byte of UTF-8; any malformed sequence returns the input
        // unchanged, and any exception returns an empty string.
        try
        {
            StringBuffer resultBuffer = new StringBuffer();
            char[] inputCharArray = input_String.toCharArray();
            
            int numCharsNeeded = 0;
            char resultChar = 0; 
            
            for (int i = 0; i < inputCharArray.length; i++)
            {
                char currentChar = inputCharArray[i];
                
                if (currentChar >= 128)
                {
                    // Lead values above 239 would start four-byte sequences, which are not decoded
                    // here, so the input is returned as it came.
                    if (currentChar > 239)
                    {
                    	return input_String;
                    }
                    else if ((currentChar | 0xE0) == currentChar)
       	                numCharsNeeded = 2;
                    else if ((currentChar | 0xC0) == currentChar)
                        numCharsNeeded = 1;
                    else
                    {
                    	return input_String;
                    }
                    
                    // A lead in 0xE0 to 0xEF needs two continuation bytes and 0xC0 to 0xDF needs
                    // one, while 0x80 to 0xBF cannot lead; the mask keeps the low 4 or 5 bits, so
                    // 0xC3 gives 0x03.
                    resultChar = (char)(currentChar & (1 << (6 - numCharsNeeded)) - 1);
                    
                    for (int j = 0; j < numCharsNeeded; j++)
                    {
                        i++;
                        // A sequence cut off at the end of the input, or a following byte above
                        // 0xBF, makes the whole input be returned undecoded.
                        if ((i == inputCharArray.length) || (inputCharArray[i] > 191))
                        {
                        	return input_String;
                        }
                        // Each continuation adds its low six bits: 0xC3 then 0xA9 gives (0x03 <<
                        // 6) | 0x29 = 0xE9, the character é.
                        resultChar = (char)((resultChar << 6) | (inputCharArray[i] & 0x3F));
                    }
                    resultBuffer.append(resultChar);
                }
                else
                {
                    resultBuffer.append(inputCharArray[i]);
                }
            }
            return resultBuffer.toString();
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            return "";
        }
    }
    
    public final void processInput(String message)
    {
        /* Decode utf 8 */
        String validated_String = decodeUtf8(message);
        
        // Over HTTP each response is taken as complete, so parsing starts from a fresh element
        // instead of continuing a partial one.
        if (connection.transport.useHttp)
            currentTag = new XmlElement();
        
        // process each character in the string, not simply the latest in the buffer.
        for (int i = 0; i < validated_String.length(); i++)
        {
            boolean didComplete = false;
            didComplete = currentTag.feed(validated_String.charAt(i));
            if (didComplete)
            {
                // feed returns true once an element closes; the finished element is the holder's
                // first child, and a new holder is started for whatever follows.
                parseTag((XmlElement)currentTag.children.elementAt(0));
                currentTag = new XmlElement();
            }
        }
        
        PresenceSender send_presence = connection.presence;
        // flush any pending presence events
        if (send_presence.pendingEvents.items.size() > 0)
        {
            // Presence changes queued by handlePresence during this call are sent together as
            // event 2, and the queue is replaced with an empty one.
            send_presence.connection.onEvent(2,
                                             send_presence.pendingEvents);
            send_presence.pendingEvents = new RosterUpdate();
        }
    }	
    
// parse an XML element
	private void parseTag(XmlElement tag)
		{

			connection.transport.notifyStatus("enter parseTag");
		
			String name = tag.name;
			connection.transport.notifyStatus("Parse Tag name = "+name);
		
			if (name.equals("?xml"))
			{
			  // A stream opening after login starts resource binding; before login the stream's
			  // from attribute is kept as connection.resource, which sendStreamHeader later uses
			  // as its to address.
			  if (connection.connected)
			    {
			      // perform session binding 
			      SessionBinder binder = new SessionBinder(connection);
			      binder.bindResource();
			    }
			  else
			    {
			      // remember the resource
			      XmlElement stream = tag.findChild("stream");
			      if (stream != null)
			        connection.resource = stream.getAttribute("from");
			    }
				// Elements that followed the declaration arrive as its children and are dispatched
				// recursively.
				int childNum = tag.children.size();
				if (childNum > 0)
				{
					for(int i = 0; i < childNum ; i++)
						parseTag((XmlElement)tag.children.elementAt(i));
				}
			}
			else
			  if (name.equals("stream") || name.equals("body"))
				{
					// remember the session id of a body tag
					String sid = "";
					int childNum = tag.children.size();
					int numAttrs = tag.attributes.size();
					// Only a body wrapper's sid is stored, into the connector's address; if
					// several sid attributes appear, the last one wins.
					if (name.equals("body"))
					{
						for(int i = 0; i < numAttrs ; i++)
						{
							if ((((XmlAttribute)tag.attributes.elementAt(i)).name).equals("sid"))
							{
								sid = ((XmlAttribute)tag.attributes.elementAt(i)).value;
								connection.transport.connector.address = sid;
							}
						}
					}
					if (childNum > 0)
					{
						for(int i = 0; i < childNum ; i++)
							parseTag((XmlElement)tag.children.elementAt(i));
					}
				}
			else
			if (name.equals("features"))
			{
			  parseFeatures(tag);
			}
			else
			  if (name.equals("challenge"))
				{
					String challenge = new String(Base64.decode(tag.text.getBytes()));
					// A challenge containing rspauth is the server's final confirmation and gets
					// an empty response; any other challenge is answered with a computed digest.
					if (challenge.indexOf("rspauth") < 0)
					{
						// answer the DIGEST-MD5 challenge
						Random random = new SecureRandom();
						// The client nonce is a random int written in decimal, so it may carry a
						// minus sign.
						String cnonce = String.valueOf(random.nextInt());
						String decoded = new String(Base64.decode(tag.text.getBytes()));
						Vector parts = StringSplitter.split(decoded, ',');
						// the directives by name, in whatever order the server sends them
						String realm = directive(parts, "realm", "");
						String nonce = directive(parts, "nonce", "");
						String qop = directive(parts, "qop", "auth");
						String charset = directive(parts, "charset", "utf-8");
						String nc = "00000001";
						// The digest URI is "xmpp/" followed by the owner's resource value.
						String digestUri = "xmpp/" + connection.splitter.owner.resource;

						// H(username:realm:password)
						Digest md5 = new MD5Digest();
						byte[] userBytes = (connection.splitter.owner.user + ":" + realm + ":"
								+ connection.splitter.owner.password).getBytes();
						md5.write(userBytes, 0, userBytes.length);
						byte[] userHash = new byte[16];
						md5.read(userHash, 0);

						// A1 = H(username:realm:password):nonce:cnonce
						md5 = new MD5Digest();
						// A1 joins the 16 raw hash bytes, not their hex form, with
						// ":nonce:cnonce", so both parts are copied into one byte array before
						// hashing.
						byte[] nonceBytes = (":" + nonce + ":" + cnonce).getBytes();
						byte[] a1 = new byte[userHash.length + nonceBytes.length];
						System.arraycopy(userHash, 0, a1, 0, userHash.length);
						System.arraycopy(nonceBytes, 0, a1, userHash.length, nonceBytes.length);
						md5.write(a1, 0, a1.length);
						byte[] a1Hash = new byte[16];
						md5.read(a1Hash, 0);
						String ha1 = new String(HexUtil.encode(a1Hash));

						// A2 = AUTHENTICATE:digest-uri
						md5 = new MD5Digest();
						byte[] a2 = ("AUTHENTICATE:" + digestUri).getBytes();
						md5.write(a2, 0, a2.length);
						byte[] a2Hash = new byte[16];
						md5.read(a2Hash, 0);
						String ha2 = new String(HexUtil.encode(a2Hash));

						md5 = new MD5Digest();
						// The response is the hex MD5 of ha1:nonce:nc:cnonce:qop:ha2, joining the
						// hex forms of both earlier hashes.
						byte[] kd = (ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":" + qop + ":" + ha2).getBytes();
						md5.write(kd, 0, kd.length);
						byte[] responseHash = new byte[16];
						md5.read(responseHash, 0);
						String response = new String(HexUtil.encode(responseHash));

						// Username, realm, nonce, cnonce and digest-uri are quoted, while nc, qop,
						// charset and response are not; the whole reply becomes the Base64 text of
						// a SASL response element.
						String reply = "username=\"" + connection.splitter.owner.user
								+ "\",realm=\"" + realm + "\",nonce=\"" + nonce + "\",cnonce=\""
								+ cnonce + "\",nc=" + nc + ",qop=" + qop
								+ ",digest-uri=\"" + digestUri + "\",charset=" + charset + ",response="
								+ response;

						XmlElement message = new XmlElement();
						XmlElement responseTag = message.addChild("response", "");
						responseTag.addAttribute(new XmlAttribute("xmlns", "urn:ietf:params:xml:ns:xmpp-sasl"));
						responseTag.text = new String(Base64.encode(reply.getBytes()));
						String message_String = message.serialize(0);
						connection.splitter.owner.transport.send(message_String);
					}
					else
					{
						connection.splitter.owner.transport.send("<response xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
					}
				}
			else
				if (name.equals("success"))
				{
				  // Success marks the connection as logged in before event 4 with subCode 22 is
				  // sent; on a socket the stream is then restarted with a new header, while HTTP
				  // sends none here.
				  connection.connected = true;
				  // Send an event that we are logged on
				  RosterUpdate rosterUpdateMsg = new RosterUpdate();
				  rosterUpdateMsg.subCode = 22;
				  connection.onEvent(4, rosterUpdateMsg);
					if (connection.transport.useSocket)
					{
						sendStreamHeader();
					}
				}
			else
				if (name.equals("iq"))
				{
					connection.transport.notifyStatus("recieved iq");	
					connection.iqDispatcher.handleIq(tag);
				}
				else if (name.equals("message"))
        {
          // A message carrying an error child produces no event; the sender's address has its
          // resource removed.
          XmlElement error = tag.findChild("error");
          RosterUpdate messageEvent = new RosterUpdate();
          String from = XmppConnection.stripResource(tag.getAttribute("from"));
          if (error == null)
          {
            String type = tag.getAttribute("type");
            // A message of type error without an error child is reported as event 62, with its
            // body text when present.
            if (type != null && type.equals("error"))
            {
              messageEvent.from = from;
              XmlElement body = tag.findChild("body");
              if (body != null)
                messageEvent.text = body.text;
              connection.messageSender.connection.onEvent(62, messageEvent);
            }
            else if (from != null)
            {
              messageEvent.from = from;
              XmlElement body = tag.findChild("body");
              if (body != null)
              {
                // A body makes an ordinary message, reported as event 0.
                messageEvent.text = body.text;
                connection.messageSender.connection.onEvent(0, messageEvent);
              }
              else
              {
                // chat state notifications
                XmlElement x = tag.findChild("x");
                // With no body, an x child holding composing reports chatState 71 as event 75; an
                // x child without composing reports nothing, and inactive is checked only when no
                // x child exists, giving chatState 73.
                if (x != null)
                {
                  if (x.findChild("composing") != null)
                  {
                    messageEvent.chatState = 71;
                    connection.messageSender.connection.onEvent(75, messageEvent);
                  }
                }
                else if (tag.findChild("inactive") != null)
                {
                  messageEvent.chatState = 73;
                  connection.messageSender.connection.onEvent(75, messageEvent);
                }
              }
            }
          }
        }
        else if (name.equals("presence"))
        {
          connection.presence.handlePresence(tag);
        }
        else if (name.equals("failure"))
        {
          // Send an event that the log on failed
          RosterUpdate rosterUpdateMsg = new RosterUpdate();
          // Failure is reported as event 4 with subCode 23, the counterpart of 22 on success.
          rosterUpdateMsg.subCode = 23;
          connection.onEvent(4, rosterUpdateMsg);
        }
    }
    
	/** A challenge directive's value without its quotes, or absent when the challenge has none. */
	private static String directive(Vector parts, String name, String absent)
	{
		// Matches the trimmed key before the first "=" and strips one quote from each end of the
		// value, so ' nonce="abc"' gives abc; a part starting with "=" or lacking one never
		// matches, and the first match wins.
		for (int i = 0; i < parts.size(); i++)
		{
			String part = parts.elementAt(i).toString();
			int equals = part.indexOf("=");
			if (equals > 0 && part.substring(0, equals).trim().equals(name))
			{
				String value = part.substring(equals + 1).trim();
				if (value.startsWith("\""))
					value = value.substring(1);
				if (value.endsWith("\""))
					value = value.substring(0, value.length() - 1);
				return value;
			}
		}
		return absent;
	}

	private void parseFeatures(XmlElement tag)
	{
    	// A features element with no children sends nothing.
    	if (tag.children.size() == 0)
      {
		  return;
      }
        
    XmlElement mechs = tag.findChild("mechanisms");
    if (mechs != null)
      {
        int size = mechs.children.size();
        for (int i = 0; i < size; i++)
          {
            // Only DIGEST-MD5 is used; the first match sends one auth request and stops the scan,
            // and without it no auth is sent.
            if (((XmlElement)mechs.children.elementAt(i)).name.equals("mechanism")
                && ((XmlElement)mechs.children.elementAt(i)).text.equals("DIGEST-MD5"))
            {
              connection.splitter.owner.transport.send("<auth "+
                "mechanism=\"DIGEST-MD5\" xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\"/>"); 
				break;
            }
          }
      }
	}
	
    public final void startStream()
    {
      // perform session binding
      SessionBinder binder = new SessionBinder(connection);
      // Starts resource binding directly, the same step parseTag takes when a stream opens after
      // login.
      binder.bindResource(); 
    }

	public final void sendStreamHeader()
	{		
		XmlElement message = new XmlElement();
		XmlElement tag;
		
		tag = message.addChild("stream","stream");
		tag.empty = true;
		// The to address is the value kept from the from attribute of the server's first stream.
		tag.addAttribute(new XmlAttribute("to",connection.resource)); 
		tag.addAttribute(new XmlAttribute("xmlns","jabber:client"));
		tag.addAttribute(new XmlAttribute("stream","http://etherx.jabber.org/streams","xmlns"));
		tag.addAttribute(new XmlAttribute("version","1.0"));
		
		String message_String = message.serialize(0);
		connection.transport.send(message_String);
	}
	
	public final void closeStream()
	{
		String message = "</stream>";
		// Sends only the closing tag, ending the stream that the header opened.
		connection.transport.send(message);
	}
}
