package unnamed;

public final class ListEntry {

    public String jid;

    public int show;
    public String name;
    public String statusText;
    /** Set on entries from the roster: they change a contact's presence only while it shows offline. */
    public boolean presenceKnown;
    /** Set when the roster item was removed. */
    public boolean removed;

    /**
     * A null description is stored as an empty name, and the status text starts empty.
     */
    public ListEntry(String title, int id, String description) {
        this.jid = title;
        this.show = id;
        statusText = "";
        this.name = "";
        presenceKnown = false;
        removed = false;

        if (description != null) {
            this.name = description;
        }
    }

}
