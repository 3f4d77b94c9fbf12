/*
 * Holds one contact address with its display state, and derives the domain and user name from the
 * address around its first '@'. setText stores a status text and also passes it to the attached
 * ChatForm when one is set.
 */
package com.melnomex.ui;

public final class RosterContact {
    public String address;
    public String alias;
    public String domain;
    private String text;
    public int kind;
    public boolean selected;
    public boolean pending, active, valid, dirty, ready;
    public String prefix, suffix;
    public ChatForm controller;


    public RosterContact(final String sAddress) {
        this.text = "";
        this.alias = null;
        this.selected = false;
        this.active = false;
        this.dirty = false;
        this.valid = false;
        this.ready = false;
        this.prefix = "";
        this.suffix = "";

        this.address = sAddress;
        this.kind = 56;
        this.pending = false;
        this.selected = false;
        final int iAtPosition = sAddress.indexOf("@");
        this.domain = "";
        if (iAtPosition >= 0) {
            if (sAddress.length() - 1 - iAtPosition > 0) {
                this.domain = sAddress.substring(iAtPosition + 1, iAtPosition + 1 + sAddress.length() - 1 - iAtPosition);
            }
        }
        this.valid = true;


    }

    /**
     * The controller is told first, then the field is updated.
     */
    public final void setText(final String text) {
        if (this.controller != null) {
            this.controller.setStatus(text);
        }
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Uses the alias when it is set, else the address. Either way only the part before the first
     * '@' is returned, so alias "nick@host" gives "nick" and address "user" gives "user".
     */
    public final String getUsername() {
        String user = null;
        if (this.alias == null) {
            final int iAtPosition;
            if ((iAtPosition = this.address.indexOf("@")) >= 0) {
                user = this.address.substring(0, iAtPosition);
            } else {
                user = this.address;
            }
        } else {
            user = this.alias;
        }

        String sUsername = null;
        final int iAtPosition = user.indexOf("@");
        if (iAtPosition >= 0) {
            sUsername = user.substring(0, iAtPosition);
        } else {
            sUsername = user;
        }
        return sUsername;
    }
}
