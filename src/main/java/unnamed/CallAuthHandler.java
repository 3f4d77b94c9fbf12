/*
 * Handles the reply to an iq request this handler was registered for. A result lists each route
 * child of the query as a pair, 0 with no number for callback or 1 with the route's number for
 * localdial, and reports the list with sub-code 22 under event 66. An error reports the query's
 * message text, or a fixed fallback, with sub-code 23 under event 69.
 */
package unnamed;

import java.util.Vector;

public final class CallAuthHandler extends IqHandler {
	
        public CallAuthHandler(XmppConnection connection) {
            super(connection);
        }

        public final void handleResult(XmlElement xml) {
            RosterUpdate update = new RosterUpdate();
            
            String s = xml.getAttribute("type");
            if (s.equals("result")) {
                Vector routes = new Vector();
                XmlElement query = xml.findChild("query");

                // Only direct children of the query are scanned; children not named route, and
                // routes of any other type, are skipped.
                for (int i = 0; i < query.children.size(); i++) {
                    XmlElement route = (XmlElement) query.children.elementAt(i);

                    if (route.name.equals("route")) {
                        String type = route.getAttribute("type");
                        
                        if (type.equals("callback"))
                            routes.addElement(new IntStringPair(0, null));
                        else if (type.equals("localdial")) {
                            String number = route.getAttribute("number");
                            routes.addElement(new IntStringPair(1, number));
                        }
                    }
                }
                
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
