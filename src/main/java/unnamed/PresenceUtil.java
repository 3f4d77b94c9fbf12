package unnamed;

public final class PresenceUtil
{
    /**
     * Maps a presence code to its text. Code 53 and any unknown code both give "available".
     */
    public static String presenceToString(int i)
    {
        String s = null;
        switch (i)
        {
        case 55:
            s = "dnd";
            break;
        case 56:
            s = "xa";
            break;
        case 54:
            s = "away";
            break;
        case 53:
            s = "available";
            break;
        default:
            s = "available";
            break;
        }
        return s;
    }
    
    /**
     * Prefixes a user name with the transport of the given service id.
     * @param serviceId service id
     * @param username username
     * @return the prefixed name, the bare name for 48, or an empty string for unknown ids
     */
    public static String buildAccountId(int serviceId, String username)
    {
        // For known ids other than 48, the prefixes must stay the same as those ServiceList
        // builds.
        String s = "";

        switch (serviceId)
        {
        case 44:
            s = "msn." + username;
            break;
        case 46:
            s = "yahoo." + username;
            break;
        case 48:
            s = username;
            break;
        case 45:
            s = "icq." + username;
            break;
        case 43:
            s = "aim." + username;
            break;
        case 47:
            s = "gtalk." + username;
            break;
        case 79:
            s = "qq." + username;
            break;
        case 76:
            s = "facebook." + username;
            break;
        case 52:
            s = "skype." + username;
            break;
        default:
            break;
        }
        return s;
    }
}
