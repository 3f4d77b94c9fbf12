package unnamed;

/**
 * The sign-up request for a new account: "URL?form", which HttpClient.post splits at the first '?'.
 */
public final class SignUpRequest
{
    /** The sign-up page; set from the server setting at start-up. */
    public static String url;

    private final String number;
    private final String password;

    public SignUpRequest(String number, String password)
    {
        this.number = number;
        this.password = password;
    }

    /**
     * The form with the values form-encoded, from what the registration screen passes: the mobile
     * number, password, nickname, e-mail and the country's dial code.
     */
    public static String buildRequest(String number, String password, String nickname, String email, String dialCode)
    {
        return url + "?number=" + encode(number) + "&password=" + encode(password) + "&nickname=" + encode(nickname)
            + "&email=" + encode(email) + "&dialcode=" + encode(dialCode);
    }

    /** application/x-www-form-urlencoded: letters, digits and "-._*" stay, a space is '+', any other byte %XX of UTF-8. */
    private static String encode(String value)
    {
        if (value == null)
            return "";
        StringBuffer out = new StringBuffer();
        byte[] bytes;
        try
        {
            bytes = value.getBytes("UTF-8");
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            bytes = value.getBytes();
        }
        for (int i = 0; i < bytes.length; i++)
        {
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-._*".indexOf(b) >= 0)
                out.append((char) b);
            else if (b == ' ')
                out.append('+');
            else
                out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
        }
        return out.toString();
    }
}
