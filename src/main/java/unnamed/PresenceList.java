/*
 * Holds roster data for one JID: nickname, group and a vector of ResourceEntry objects. Each
 * resource carries an order rank, and the one at order 0 is the primary resource whose presence
 * and status stand for the whole contact. setResource and removeResource keep the ranks running
 * 0..size-1, ordered by presence code with lower codes first. handlePresence maps online to 53,
 * away to 54, busy to 55 and offline to 56.
 */
package unnamed;

import java.util.Vector;

public final class PresenceList
{
    public String jid;
    String nickname;
    String group;
    Vector resources = new Vector();

    public PresenceList(String jid, String nickname, String groupName)
    {
        this.jid = jid;
        this.nickname = nickname;
        this.group = groupName;
    }

    public final int getPrimaryStatus()
    {
        for (int i = 0; i < this.resources.size(); i++)
        {
            ResourceEntry r = (ResourceEntry)this.resources.elementAt(i);
            if (r.order == 0)
            {
                return r.presence;
            }
        }
        // With no primary resource the contact reports 56, the code handlePresence gives to
        // offline.
        return 56;
    }

    public final String getPrimaryStatusText()
    {
        for (int i = 0; i < this.resources.size(); i++)
        {
            ResourceEntry r = (ResourceEntry)this.resources.elementAt(i);
            if (r.order == 0)
            {
                return r.status;
            }
        }
        return null;
    }

    public final ResourceEntry findResource(String resource)
    {
        for (int i = 0; i < this.resources.size(); i++)
        {
            ResourceEntry r = (ResourceEntry)this.resources.elementAt(i);
            if (r.name.equals(resource))
            {
                return r;
            }
        }
        return null;
    }

    /**
     * Returns whether any resources remain, so false means the contact has just lost its last
     * resource.
     */
    public final boolean removeResource(String resource)
    {
        int removeIndex = -1;
        ResourceEntry target = this.findResource(resource);
        if (target == null)
        {
            // An unknown resource changes nothing, and the result still reflects whether resources
            // are present.
            if (this.resources.size() > 0)
            {
                return true;
            }
            return false;
        }
        for (int i = 0; i < this.resources.size(); i++)
        {
            ResourceEntry r = (ResourceEntry)this.resources.elementAt(i);
            if (r.name.equals(resource))
            {
                removeIndex = i;
            }
            else if (r.order > target.order)
            {
                // Every resource ranked after the removed one moves up a place, so the ranks stay
                // contiguous.
                r.order--;
            }
        }
        if (removeIndex != -1)
        {
            this.resources.removeElementAt(removeIndex);
        }
        if (this.resources.size() > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the resource ends up primary. Example: adding C at 53 to A(order 0, 53)
     * and B(order 1, 54) gives C order 0, moves A to 1 and B to 2, and returns true.
     */
    public final boolean setResource(String resource, int presence, String status)
    {
        ResourceEntry target = this.findResource(resource);
        if (target == null)
        {
            // A new resource starts in the last place.
            target = new ResourceEntry(resource, this.resources.size(), presence);
            this.resources.addElement(target);
        }
        int newOrder = target.order;
        // Caps the starting rank at the last index.
        if (newOrder >= this.resources.size())
        {
            newOrder = this.resources.size() - 1;
        }
        for (int i = 0; i < this.resources.size(); i++)
        {
            ResourceEntry r = (ResourceEntry)this.resources.elementAt(i);
            if (r != target)
            {
                // The target must follow any resource with a lower code and go before any with an
                // equal or higher code, so ties place the updated resource first.
                if (r.presence < presence)
                {
                    if (r.order >= newOrder)
                    {
                        newOrder = r.order + 1;
                    }
                }
                if (r.presence >= presence)
                {
                    if (r.order < newOrder)
                    {
                        newOrder = r.order;
                    }
                }
            }
        }
        if (newOrder > target.order)
        {
            // The resources passed move up one, into the slot the target leaves, and the target
            // takes the slot before newOrder.
            for (int i = 0; i < this.resources.size(); i++)
            {
                ResourceEntry r = (ResourceEntry)this.resources.elementAt(i);
                if (r.order < newOrder && r.order > target.order)
                {
                    r.order--;
                }
            }
            newOrder--;
        }
        else if (newOrder < target.order)
        {
            // Moving forward: each resource from newOrder up to the target's old rank drops back
            // one place, which frees newOrder.
            for (int i = 0; i < this.resources.size(); i++)
            {
                ResourceEntry r = (ResourceEntry)this.resources.elementAt(i);
                if (r.order >= newOrder && r.order < target.order)
                {
                    r.order++;
                }
            }
        }
        target.presence = presence;
        target.status = status;
        target.order = newOrder;
        if (target.order == 0)
        {
            return true;
        }
        return false;
    }
}
