package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar extends Widget
{

	private int max;
	private int position;
	private int callback;

	/**
	 *
	 * @param id
	 *            id of panel
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param theCallback
	 *            the class which contains all code that can be executed from
	 *            this menu
	 * @param listener
	 *            the listener of the bar
	 */
	public ScrollBar(String id, int x, int y, int w, int h, MainCanvas theCallback, Callback listener)
	{
		super(id, x, y, w, h, theCallback);
		max = 0;
		position = 0;
		callback = 0;
	}

	protected final void paintContent(Graphics g)
	{
		g.setColor(owner.strings.scrollBackground);
		g.fillRect(0, 0, width, height);
		// A max of 0 or less draws only the background and skips the division by max.
		if (max > 0)
		{
			g.setColor(owner.strings.scrollThumb);
			// For example, height 100 and max 4 give a 25 px thumb. A max above the height gives
			// 0.
			int thumbHeight = height / max;
			if (thumbHeight < 0)
			{
				thumbHeight = 0;
			}
			// The thumb top scales position into the bar. With the values above, position 3 gives
			// 75.
			g.fillRect(0, position * height / max, width, thumbHeight);
		}
	}

	public final void onPointerPressed(int x, int y)
	{
	}

	public final void onPointerReleased(int x, int y)
	{
	}

	public final void onPointerDragged(int x, int y)
	{
	}

	public final void onKeyPressed(int key)
	{
	}

	public final void setMax(int newMax)
	{
		// The position is not reclamped here, so call setPosition after changing max.
		max = newMax;
	}

	public final void setPosition(int newPosition)
	{
		position = newPosition;
		// Clamps to 0 through max - 1. With max 0 every position becomes -1.
		if (position < 0)
			{
			position = 0;
		} else if (position >= max)
			{
			position = max - 1;
		}
	}
}
