/*
 * Handles the reply to a call request the same way as CallAuthHandler: it lists callback and
 * localdial routes with sub-code 22 under event 66, or reports an error message with sub-code 23
 * under event 69. A result may also carry an auth child, which switches the report to sub-code 3.
 */
package unnamed;

import java.util.Vector;

public final class CallRequestHandler extends IqHandler {
	
        public CallRequestHandler(XmppConnection connection) {
            super(connection);
        }

        public final void handleResult(XmlElement xml) {
            RosterUpdate update = new RosterUpdate();
            // message stays empty unless an auth child supplies its nonce.
            String message = "";
            
            String s = xml.getAttribute("type");

            if (s.equals("result")) {
                Vector routes = new Vector();
                XmlElement query = xml.findChild("query");

                for (int i = 0; i < query.children.size(); i++) {
                    XmlElement route = (XmlElement) query.children.elementAt(i);

                    
                    // An auth child ends the scan, and its nonce travels in number with code 3.
                    if (route.name.equals("auth")) {
                        message = route.getAttribute("nonce");
                        @SuppressWarnings("unused")
						String balance = route.getAttribute("number");
                        
                        update.number = message;
                        update.subCode = 3;
                        break;
                    }
                    
                    if (route.name.equals("route")) {
                        String type = route.getAttribute("type");
                        if (type.equals("callback")) {
                            routes.addElement(new IntStringPair(0, null));
                        } else if (type.equals("localdial")) {
                            String number;
                            number = route.getAttribute("number");
                            routes.addElement(new IntStringPair(1, number));
                        }
                    }
                }

                // Routes listed before an auth child are still sent in options, while routes after
                // it are never read. For the children route callback then auth, options holds the
                // one pair 0 and number holds the nonce with sub-code 3.
                if (update.subCode != 3)
                    update.subCode = 22;
                update.options = routes;
                connection.onEvent(66, update);
            } else if (s.equals("error")) {
                XmlElement errorQuery = xml.findChild("query");
                XmlElement msg = errorQuery.findChild("message");
                update.text = msg == null ? "Call Failed!" : msg.text;
                update.subCode = 23;
                connection.onEvent(69, update);
            }
        }
    }
