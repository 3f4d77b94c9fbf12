/*
 * Steps a vertical offset whose speed changes by one each step and sets visible once the offset
 * climbs above minus half the threshold. getPreferredSize runs extra steps when the measured frame
 * rate lags the target.
 */
package unnamed;

public final class InertiaScroller extends Animation
{

	private int friction;
	private int initialSpeed;
	private boolean rising;
	private int peakOffset;
	private int velocity;
	private int offset;
	private int threshold;

	public InertiaScroller(String id, int priority, int friction, int speed, MainCanvas theCallback)
	{
		super(id, theCallback);
		rising = false;
		offset = 0;
		this.friction = 15;
		initialSpeed = 1;
		threshold = 10;
		// With friction 15 and initialSpeed 1 the square is 30; Newton's method converges near
		// 5.48, so peakOffset starts at 5.
		double square = 0 + initialSpeed * 2 * this.friction;
		int root;
		if (square != 0.0)
		{
			// square root by Newton's method
			double estimate = square / 2.0;
			for (int i = 0; i < 20; i++)
			{
				estimate = (estimate + square / estimate) / 2.0;
			}
			root = (int) estimate;
		} else
		{
			root = 0;
		}
		peakOffset = root;
	}

	public final Offset getPreferredSize()
	{
		boolean animationStep = true;
		if (parent.getMeasuredFps() == 0 || parent.getMeasuredFps() >= parent.getFps())
		{
			animationStep = false;
		}
		if (animationStep)
		{
			int dEnd = Math.abs(parent.getFps() - parent.getMeasuredFps());
			// At a target of 30 and a measured 10 fps the gap is 20 and aniSteps is 2, so one
			// extra step runs before the final one.
			int aniSteps = dEnd / 10;
			for (int i = 0; i < aniSteps - 1; i++)
			{
				advance();
				if (visible)
				{
					return new Offset(0, offset);
				}
			}
		}
		return advance();
	}

	private Offset advance()
	{
		if (rising)
		{
			visible = false;
			velocity = peakOffset + initialSpeed;
			offset = offset + (peakOffset + velocity >> 1);
			peakOffset = velocity;
		} else
		{
			visible = false;
			velocity = peakOffset - initialSpeed;
			offset = offset - (peakOffset + velocity >> 1);
			peakOffset = velocity;
		}
		// -threshold >> 1 is -5; the first step moves offset by (5+4)>>1 = 4 to -4, which is above
		// -5, so visible turns true there.
		if (offset > -threshold >> 1)
		{
			rising = false;
			visible = true;
		} else
		{
			if (velocity < 1)
			{
				rising = true;
			}
		}
		return new Offset(0, offset);
	}
}
