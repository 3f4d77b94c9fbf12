/*
 * Keeps the eight transport services a session can use, each found by id or by prefix. connect
 * sends transport presence for a prefix once and raises event 9; resetConnected clears the flag so
 * a later connect sends again. Lookups scan the vector in insertion order and stop at the first
 * match.
 */
package unnamed;

import java.util.Vector;

public final class ServiceList {
    public Vector services;
    private XmppConnection session;
    
    public ServiceList(XmppConnection xmppConnection) {
        this.services = new Vector();
        this.session = xmppConnection;
        // Each prefix is the transport name, a dot and the session's resource, so resource "r"
        // gives "msn.r"; the ids are the same ones buildAccountId maps.
        this.services.addElement(new ServiceEntry("msn." + xmppConnection.resource, 44));
        this.services.addElement(new ServiceEntry("yahoo." + xmppConnection.resource, 46));
        this.services.addElement(new ServiceEntry("icq." + xmppConnection.resource, 45));
        this.services.addElement(new ServiceEntry("aim." + xmppConnection.resource, 43));
        this.services.addElement(new ServiceEntry("gtalk." + xmppConnection.resource, 47));
        this.services.addElement(new ServiceEntry("skype." + xmppConnection.resource, 52));
        this.services.addElement(new ServiceEntry("facebook." + xmppConnection.resource, 76));
        this.services.addElement(new ServiceEntry("qq." + xmppConnection.resource, 79));
    }
    
    /**
     * Returns -1 when no prefix matches; s must not be null.
     */
    public final int findServiceId(final String s) {
        for (int i = 0; i < this.services.size(); ++i) {
            final ServiceEntry serviceEntry = (ServiceEntry)this.services.elementAt(i);
            if (s.equals(serviceEntry.prefix)) {
                return serviceEntry.id;
            }
        }
        return -1;
    }
    
    /**
     * Returns null for an id not in the list.
     */
    public final String findServiceName(final int n) {
        for (int i = 0; i < this.services.size(); ++i) {
            final ServiceEntry serviceEntry = (ServiceEntry)this.services.elementAt(i);
            if (n == serviceEntry.id) {
                return serviceEntry.prefix;
            }
        }
        return null;
    }
    
    public final void connect(final String s) {
        for (int i = 0; i < this.services.size(); ++i) {
            final ServiceEntry serviceEntry = (ServiceEntry)this.services.elementAt(i);
            // The flag makes repeated calls for an already connected prefix do nothing.
            if (s.equals(serviceEntry.prefix) && !serviceEntry.connected) {
                serviceEntry.connected = true;
                this.session.presence.sendTransportPresence(serviceEntry.id);
                this.session.onEvent(9, new RosterUpdate());
            }
        }
    }
    
    public final void resetConnected(final int n) {
        for (int i = 0; i < this.services.size(); ++i) {
            final ServiceEntry serviceEntry = (ServiceEntry)this.services.elementAt(i);
            if (serviceEntry.id == n) {
                serviceEntry.connected = false;
            }
        }
    }
    
    /**
     * False for an id not in the list.
     */
    public final boolean isConnected(final int n) {
        for (int i = 0; i < this.services.size(); ++i) {
            final ServiceEntry serviceEntry = (ServiceEntry)this.services.elementAt(i);
            if (serviceEntry.id == n) {
                return serviceEntry.connected;
            }
        }
        return false;
    }
}
