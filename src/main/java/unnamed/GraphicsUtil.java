package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil
{
	/**
	 * Returns an rgb integer corresponding to the provided components.
	 * 
	 * @param r
	 *            red component between 0 and 255.
	 * @param g
	 *            green component between 0 and 255.
	 * @param b
	 *            blue component between 0 and 255.
	 * @return An integer representing the specified colour.
	 */
	public static int rgb(final int r, final int g, final int b)
	{
		// Components are not masked, so values above 255 spill into the next channel. For example,
		// rgb(255,128,0) = 0xFF8000.
		return (r << 16) + (g << 8) + b;
	}

	/**
	 * Returns an image of a vertical gradient.
	 * 
	 * @param width
	 *            the width of the resulting image.
	 * @param height
	 *            the height of the resulting image.
	 * @param color
	 *            the base color of the resulting image.
	 * @param alpha
	 *            the color laid over the base color with opacity rising from
	 *            top to bottom.
	 * @return the image that contains the above features.
	 */
	public static Image gradientImage(int width, int height, int color, int alpha)
	{
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		g.setColor(color); // Base colour of our gradient
		g.fillRect(0, 0, width, height);
		int[] rgbData = new int[width * height];
		int tint = alpha;
		for (int y = 0; y < height; ++y)
		{
			// Alpha rises linearly but never reaches 255. For example, height 4 gives rows of 0,
			// 63, 127 and 191.
			alpha = 255 * y / height;
			// The tint must be 0xRRGGBB with a zero top byte, because alpha is ORed into bits 24
			// to 31.
			int rgb = tint | (alpha << 24);

			for (int x = 0; x < width; ++x)
			{
				rgbData[x + y * width] = rgb;
			}
		}
		// Draw the image on top of the frame
		g.drawImage(Image.createRGBImage(rgbData, width, height, true), 0, 0, 0);
		return image;
	}
}
