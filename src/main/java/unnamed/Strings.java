/*
 * Static string helpers: a lowercase or uppercase hex MD5 of a string, depending on HexUtil, and a
 * literal find-and-replace.
 */
package unnamed;

public final class Strings
{
    public static String digest(String plain)
    {
        ByteStream md5 = new MD5Digest();
        // MD5 output is always 16 bytes; getBytes uses the platform default encoding, so non-ASCII
        // input can hash differently from one device to another.
        byte[] digest = new byte[16];
        byte[] bytes = plain.getBytes();
        md5.write(bytes, 0, bytes.length);
        md5.read(digest, 0);
        return new String(HexUtil.encode(digest));
    }

    public static String replaceAll(String source, String find, String replace)
    {
        String ret = null;
        // A null source yields "". find must be non-null and non-empty.
        if (source != null)
        {
            int len = find.length();
            StringBuffer buf = new StringBuffer();
            int i = 0;
            int j;
            while ((j = source.indexOf(find, i)) != -1)
            {
                buf.append(source.substring(i, j));
                buf.append(replace);
                // Searching resumes after each inserted replacement, so replacing "a" with "aa" in
                // "aa" gives "aaaa" and does not loop.
                i = j + len;
            }
            buf.append(source.substring(i));
            ret = buf.toString();
        }
        else
        {
            ret = "";
        }
        return ret;
    }
}
