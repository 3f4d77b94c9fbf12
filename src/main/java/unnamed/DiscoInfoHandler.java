package unnamed;

/**
 * Handles service discovery info results.
 */
public final class DiscoInfoHandler extends IqHandler {

	public DiscoInfoHandler(XmppConnection connection) {
		super(connection);
	}
	
   /**
    * Handles a service-discovery info reply. Stanzas without a query child or a type are ignored.
    */
   public final void handleResult(XmlElement stanza) {
	  
      // Make sure a <query> element exists to check against. If it doesn't exist, then quit.
      XmlElement query = stanza.findChild("query");
      if (query == null) { return; }

      
      // Can't route anything if there is no type specified, right?
      String type = stanza.getAttribute("type");
      if (type == null) return;
      
      // Find out who this stanza came from in the first place.
      String from = stanza.getAttribute("from");
      
      
      //==========================================================================
      // Handle errors.
      if (type.equals("error")) {
    	  // An error reply is reported as event 16 with an empty RosterUpdate.
    	  RosterUpdate ru = new RosterUpdate();
          connection.onEvent(16, ru);
         return;
      } // end: if (type == error)
      
      
      //==========================================================================
      // Handle results.
      if (type.equals("result")) {
	      // Run through the children elements and see what discovered features exist.
	      boolean supportsVoice = false;
	      boolean supportsAV = false;
	      boolean canRegister = false;
	      
	      // Only "feature" children that have a var attribute count. Each var is matched by
	      // substring.
	      query_iq: for (int i=0; i < query.children.size(); i=i+1){
	    	  
	    	  XmlElement feature = (XmlElement)query.children.elementAt(i);
	    	  if (!feature.name.equals("feature")) { continue query_iq; }
	    	  
	    	  String name = feature.getAttribute("var");
	    	  if (name == null) { continue query_iq; }
	    	  
	    	  // Check to see if this feature is for Jingle.
	          if(name.indexOf("xep-0166.html") >= 0){
	        	  supportsVoice = true;   
	          }
	          
	          // Check to see if this feature supports audio/video streams.
	          if(name.indexOf("xep-0167.html") >= 0){
	        	  supportsAV = true;
	          }
	          
	          // A gateway this user is already registered with says so.
	          if (name.indexOf("jabber:iq:registered") >= 0) {
	        	  canRegister = true;
	          }
	      } // end: foreach(children)
	      
	      // A sender containing "@" is treated as an account, and nothing further happens here for
	      // it. Any other sender is treated as a server, and registration is requested only when
	      // it advertised the feature.
	      if(from.indexOf("@") >= 0){
	          if(supportsVoice){
	              return;
	          }
	        // Request registration if the server supports it.
	      } else {
	    	  if(canRegister) {
	    		  connection.services.connect(from);
	    	  }
	      }
      
      } // end: if(result)
      
      
   } // end: handleResult()
   
   
} // end: class
