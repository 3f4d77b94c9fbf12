/*
 * Turns a byte array into the ASCII bytes of its hexadecimal text with Bouncy Castle's HexEncoder,
 * two output bytes per input byte.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.util.encoders.HexEncoder;

public final class HexUtil
{
	private static final HexEncoder encoder = new HexEncoder();

	public static byte[] encode(byte[] data)
	{
		return encodeRange(data, 0, data.length);
	}

	private static byte[] encodeRange(byte[] data, int start, int end)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try
		{
			encoder.encode(data, 0, end, out);
		} catch (IOException e)
		{
			// An IOException from the encoder is rethrown unchecked, so callers need no throws
			// clause.
			throw new RuntimeException("exception encoding Hex string: " + e);
		}

		return out.toByteArray();

	}

}
