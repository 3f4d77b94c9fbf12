/*
 * Polls the owner's connection, then clears the ready flag of each contact that has a chat
 * controller. This lets ChatForm drop the composing icon on its next paint.
 */
package com.melnomex.ui;

import java.util.TimerTask;
import java.util.Vector;

final class ComposingResetTask extends TimerTask {
    private MainScreen parent;

    ComposingResetTask (MainScreen parent) {
        this.parent = parent;
    }

    public void run() {
        parent.connection.poll();
        ContactListView contactList = parent.model.contactList;
        Vector contacts = contactList.contacts;

        for (int i = 0; i < contacts.size(); i++) {
            RosterContact contact = (RosterContact) contacts.elementAt (i);

            if (contact.controller != null) {
                contact.ready = false;
            }
        }
    }
}
