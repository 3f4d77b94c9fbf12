/*
 * Feeds one contact four resource updates. setResource returns true in each case exactly when the
 * updated resource ends up first. The primary status and text follow the first resource, and the
 * desk's order becomes 1 once the phone is back.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class PresenceListTest
{
    @Test
    public void theBestPresenceOfAContactsResourcesIsItsPrimary()
    {
        PresenceList contact = new PresenceList("bob@chat.example", null, null);
        assertTrue(contact.setResource("phone", 53, "on the phone"));
        assertFalse(contact.setResource("desk", 54, "at the desk"));
        // the phone goes away: the desk comes first
        assertFalse(contact.setResource("phone", 55, "gone"));
        assertEquals(54, contact.getPrimaryStatus());
        assertEquals("at the desk", contact.getPrimaryStatusText());
        // the phone is back before it
        assertTrue(contact.setResource("phone", 53, "back"));
        assertEquals("back", contact.getPrimaryStatusText());
        assertEquals(1, contact.findResource("desk").order);
    }
}
