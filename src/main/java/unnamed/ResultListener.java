/*
 * Receives each connection event as an event code plus a roster update holding its details.
 */
package unnamed;

public interface ResultListener
{
    public void onEvent(int eventType, RosterUpdate data);    
}
