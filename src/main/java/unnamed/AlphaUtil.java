/*
 * Replaces the alpha byte of each packed pixel in place, keeping its colour bits.
 */
package unnamed;

final class AlphaUtil
{
	public static void applyAlpha(int[] pixels, int alphaThreshold)
	{
		for (int i = 0; i < pixels.length; i++)
		{
			int a = 0;
			int rgb = pixels[i] & 0xffffff;
			if (rgb == -1)
			{
				a = 0;
			} else if (rgb == -1)
			{
				a = 255;
			} else if (alphaThreshold > 0)
			{
				a = alphaThreshold;
			}
			// The mask cleared the top byte, so adding a << 24 sets the alpha.
			pixels[i] = rgb + (a << 24);
		}
	}
}
