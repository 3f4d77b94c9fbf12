package unnamed;

public final class ListEntry {

    public String title;

    public int id;
    public String description;
    public String tag;
    public boolean selected;
    public boolean hidden;

    /**
     * A null description is stored as an empty string, and the tag starts empty.
     */
    public ListEntry(String title, int id, String description) {
        this.title = title;
        this.id = id;
        tag = "";
        this.description = "";
        selected = false;
        hidden = false;

        if (description != null) {
            this.description = description;
        }
    }

}
