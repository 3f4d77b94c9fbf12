/*
 * One resource of a contact: its name, its rank among the contact's resources, its presence code,
 * and its status text, which starts empty.
 */
package unnamed;

final class ResourceEntry
{
    String name;
    int order;
    int presence;
    String status;

    public ResourceEntry(String name, int order, int presence)
    {
        this.name = name;
        this.order = order;
        this.presence = presence;
        this.status = "";
    }
}
