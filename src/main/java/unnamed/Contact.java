/*
 * Holds one contact's display name, numeric kind, a settable state, a public unread counter and
 * the FormPanel account it belongs to. Name, kind and account come from the constructor, while
 * state and unread start at zero.
 */
package unnamed;

public final class Contact
{
    private int kind;
    private FormPanel account;
    public int unread;
    private int state;
    private String name;

    public Contact(String name, FormPanel account, int kind)
    {
        this.unread = 0;
        this.kind = -1;
        this.name = name;
        this.kind = kind;
        this.account = account;
        this.state = 0;
    }

    public final int getState()
    {
        return this.state;
    }

    public final void setState(int state)
    {
        this.state = state;
    }

    public final String getName()
    {
        return this.name;
    }

    public final String getAccountName()
    {
        // Throws a NullPointerException if the contact was built with a null account.
        return this.account.getName();
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final int getKind()
    {
        return this.kind;
    }

    public final FormPanel getAccount()
    {
        return this.account;
    }
}
