/*
 * One transport service: its numeric id, its name prefix, and whether it has been connected.
 */
package unnamed;

final class ServiceEntry
{
    public int id;
    public String prefix;
    public boolean connected;

    public ServiceEntry(String s, int i)
    {
        if(s != null)
            prefix = s;
        id = i;
        connected = false;
    }
}
