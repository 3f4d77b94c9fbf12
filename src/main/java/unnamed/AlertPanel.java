package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AlertPanel extends Widget implements LabelListener
{

	private Vector lines;
	private FormSlider slider;
	private int scrollState;
	private int scrollTimer;
	private Menu menu;
	/** The icon image. */
	private Image icon;
	/** pixel width of the space where the text is displayed */
	private final int textWidth;
	/** height of the bottom region */
	private int bottomHeight;
	/** The number of lines actually visible at once. */
	private int visibleLines;
	/** soft key type */
	private int softKeyType;

	/**
	 * 
	 * @param id
	 *            id of panel
	 * @param menuItems
	 *            addititional choices: these are displayed in a menu, null may
	 *            be passed
	 * 
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param theCallback
	 *            the class which contains all code that can be executed from
	 *            this menu
	 */
	public AlertPanel(String id, String[] menuItems, int x, int y, int w, int h, MainCanvas theCallback)
	{
		// The x argument is not passed on, so the panel always starts at column 0.
		super(id, 0, y, w, h, theCallback);
		scrollState = 0;
		scrollTimer = 0;
		lines = new Vector();
		menu = null;
		if (menuItems != null)
			{
			// The menu is 20 px narrower than the canvas. Its height is the space left above this
			// panel and the status bar.
			menu = new Menu("Menu", "Select option", 0, 0, ((Displayable) theCallback).getWidth() - 20, ((Displayable) theCallback).getHeight()
					- getHeight2() - theCallback.statusBar.getHeight2(), menuItems, theCallback, this);
			menu.clampVisibleCount();
		}
		// bottomHeight is the inner height minus one more margin. For example, height 60, margin 2
		// and padding 3 give 60 - 10 - 2 = 48.
		bottomHeight = height - (2 * theCallback.strings.margin + 2 * theCallback.strings.padding) - theCallback.strings.margin;

		// The text area gives up bottomHeight beside the text. With width 200 and the values
		// above, 200 - 10 - 48 - 2 = 140.
		textWidth = width - (2 * theCallback.strings.margin + 2 * theCallback.strings.padding) - bottomHeight - theCallback.strings.margin;
		// Integer division drops any partial line. For example, (60 - 10) / 16 gives 3.
		visibleLines = (height - (2 * theCallback.strings.padding + 2 * theCallback.strings.margin)) / theCallback.strings.font.getHeight();
	}

	public final void setMenu(String[] menuItems)
	{
		if (menuItems == null)
			{
			menu = null;
		} else
		{
			menu = new Menu("Menu", "Select option", 0, 0, ((Displayable) owner).getWidth() - 20, ((Displayable) owner).getHeight()
					- getHeight2() - owner.statusBar.getHeight2(), menuItems, owner, this);
			menu.clampVisibleCount();
		}
	}

	public final void setIcon(Image newIcon)
	{
		icon = newIcon;
	}

	/**
	 * Split the string s into as many lines as are required to fit within the
	 * given width. Stores the resultant text lines for painting.
	 * 
	 * @param text
	 *            The input text to split.
	 */
	public final void wrapText(String text)
	{
		// Old lines are cleared first, so a null text or a caught exception leaves only the lines
		// added so far.
		this.lines.removeAllElements();
		int safeWidth = 0;
		try
		{

			// The wrapping width is two margins narrower than textWidth.
			safeWidth = textWidth - 2 * owner.strings.margin;

			StringBuffer curLine = new StringBuffer();
			StringBuffer curBlock = new StringBuffer();

			for (int n = 0; n < text.length(); n++)
				{
				char c = text.charAt(n);
				// Each '\n' or '\r' ends a line on its own, so "\r\n" also produces an empty line.
				if (c == '\n' || c == '\r')
				{
					lines.addElement(new StringBuffer().append(curLine).append(curBlock)
							.toString());
					curLine.delete(0, curLine.length());
					curBlock.delete(0, curBlock.length());
				} else
				{
					if (c == ' ')
					{ // word split
						// A space moves the finished word into curLine. The space stays at the end
						// of that line.
						curLine.append(curBlock).append(' ');
						curBlock.delete(0, curBlock.length());

					} else
					{ // normal

						// check if fits
						if (owner.strings.font.stringWidth(new StringBuffer().append(curLine).append(curBlock)
								.append(c).toString()) > safeWidth)
						{ // next char does not fit in anymore
							// A single word wider than the line is broken mid-word.
							if (curLine.toString().equals(""))
							{ // line empty too, write curBlock and begin a
								// new line with char
								lines.addElement(curBlock.toString());

								curBlock.delete(0, curBlock.length());

								curBlock.append(c);
							} else
							{
								// Otherwise the partial word in curBlock moves down with c, and
								// curLine is emitted as it stands.
								lines.addElement(curLine.toString());

								curLine.delete(0, curLine.length());

								curBlock.append(c);
							}
						} else
						{ // char fits in
							curBlock.append(c);
						}
					}
				}
			}

			// Flush whatever is left after the last character.
			if (!curBlock.toString().equals(""))
			{
				curLine.append(curBlock);
			}

			if (!curLine.toString().equals(""))
				{
				lines.addElement(curLine.toString());
			}

		} catch (Exception e)
		{
			System.out.println(new StringBuffer().append(e.getMessage()).append("::").append(e.toString()).toString());
		}

		// New text always restarts the scroll cycle at the top.
		scrollState = 0;
		scrollTimer = 0;
	}

	public final int getSoftKeyType()
	{
		return softKeyType;
	}

	public final void setSoftKeyType(int type)
	{
		softKeyType = type;
	}

	public final void onLabelChanged(String id)
	{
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
		if (menu != null)
			{
			menu.onKeyPressed(key);
		}
	}

	protected final void paintContent(Graphics g)
	{
		try
		{
			// softKeyType values 0 to 4 set the soft-key labels. Any other value leaves the labels
			// as they were.
			switch (softKeyType)
			{
				case 0:
					owner.showStatusText("OK");
					owner.showStatusHint("");
					break;
				case 1:
					if (owner.keyMapper.getPlatform().equals("blackberry"))
						{
						owner.showStatusHint("");
						owner.showStatusText("Reply");
					} else
					{
						owner.showStatusText("Yes");
						owner.showStatusHint("No");
					}
					break;
				case 2:
					owner.showStatusText("Hide");
					owner.showStatusHint("");
					break;
				case 3:
					owner.showStatusText("Select");
					owner.showStatusHint("Cancel");
					break;
				case 4:
					owner.showStatusText("");
					owner.showStatusHint("");
					break;
				default:
					break;
			}
			if (menu != null && softKeyType == 3)
				{
				// Negating the translation draws the dimmed image at the screen origin.
				g.drawImage(owner.dimmedImage, -g.getTranslateX(), -g.getTranslateY(), 0);
				int menuHeight = 0;
				int yPos = 0;
				menuHeight = ((Displayable) owner).getHeight() - getHeight2() - owner.statusBar.getHeight2();
				// The shift binds after the minus, so this is menuHeight - (menuHeight -
				// menuHeight2) / 2. For example, 200 and 120 give 160.
				yPos = menuHeight - (menuHeight - menu.getHeight2() >> 1);
				g.translate(10, -yPos);
				menu.paintContent(g);
				// the menu labels its keys for a popup; here the left key picks and the right cancels
				owner.showStatusText("Select");
				owner.showStatusHint("Cancel");
				// Undo the menu translation before drawing the box.
				g.translate(-10, yPos);
			}

			// Draw a dialog box
			g.setColor(owner.strings.outerColor);
			g.fillRoundRect(owner.strings.margin, 0, (width - (owner.strings.margin << 1)) - 1,
					height - owner.strings.margin - 1, 10, 10);
			g.setColor(owner.strings.innerColor);
			g.fillRoundRect(owner.strings.margin + owner.strings.padding, owner.strings.padding, (width
					- (owner.strings.margin << 1) - 2 * owner.strings.padding) - 1, (height
					- 2 * owner.strings.padding - 2 * owner.strings.margin + 1), 10, 10);

			// Draw the icon
			if (icon != null)
			{
				// center the icon vertically
				int yPos = height - icon.getHeight() >> 1;
				g.drawImage(icon, owner.strings.margin + owner.strings.padding, yPos, 0);
			}

			// Draw the text
			g.setFont(owner.strings.font);
			g.setColor(owner.strings.textColor);

			int availableHeight = height - (2 * owner.strings.margin + 2 * owner.strings.padding);

			int offset = availableHeight
					- (lines.size() > visibleLines ? visibleLines : lines.size()) * owner.strings.font.getHeight();

			// The shift applies to the whole sum, so this is (margin + padding + offset) / 2. For
			// example, an offset of 50 - 2*16 = 18 gives (2 + 3 + 18) >> 1 = 11.
			int yMarker = owner.strings.margin + owner.strings.padding + offset >> 1;

			// Without an icon the text starts where the icon would.
			int iconWidth = icon == null ? 0 : icon.getWidth();
			int xMarker = owner.strings.margin + (owner.strings.padding << 1) + iconWidth;

			if (lines.size() == 0)
			{
				return;
			}
			if (lines.size() > visibleLines)
				{
				setHidden(true);

				int ax = g.getClipX(), ay = g.getClipY(), aw = g.getClipWidth(), ah = g.getClipHeight();

				// Clip to the text window so scrolled lines outside it are not drawn.
				g.setClip(xMarker, yMarker, width - 3 * owner.strings.margin - 2 * owner.strings.padding
						- iconWidth, visibleLines * owner.strings.font.getHeight());

				// Cycle: state 0 waits at the top, state 1 slides up, state 2 waits at the bottom,
				// then back to 0.
				switch (scrollState)
				{
					case 0:// wait
						// The timer counts 0 to 20 before switching, so each wait lasts 22 paints.
						if (scrollTimer > 20)
						{
							scrollTimer = 0;
							scrollState++;
						} else
						{
							scrollTimer++;
						}
						break;
					case 1: // scroll the text up
						if (slider == null)
						{
							// The slide distance is the overflow height. For example, 5 lines, 3
							// visible and a 16 px font give 32.
							slider = new FormSlider("alert_slider", 2, 1, (lines.size() - visibleLines)
									* owner.strings.font.getHeight(), owner);
							slider.start(true);
						}
						yMarker += slider.getPreferredSize().offsetY;
						// Dropping the finished slider makes the next cycle create a fresh one.
						if (slider.visible)
						{
							scrollState = 2;
							slider = null;
						}
						break;
					case 2:// wait
						if (scrollTimer > 20)
						{
							scrollTimer = 0;
							scrollState = 0;
						} else
						{
							scrollTimer++;
							// Hold the text shifted up by the full overflow while waiting at the
							// bottom.
							yMarker -= (lines.size() - visibleLines) * owner.strings.font.getHeight();
						}
						break;
					default:
						break;
				}
				for (int i = 0; i < lines.size(); i++)
				{
					String line = (String) lines.elementAt(i);
					g.drawString(line, owner.strings.margin + (owner.strings.padding << 1) + iconWidth,
							yMarker + i * owner.strings.font.getHeight(), 0);

				}

				// Restore the caller's clip.
				g.setClip(ax, ay, aw, ah);

			} else
			{
				setHidden(false);
				for (int i = 0; i < lines.size(); i++)
				{
					String line = (String) lines.elementAt(i);
					g.drawString(line, owner.strings.margin + (owner.strings.padding << 1) + iconWidth,
							yMarker + i * owner.strings.font.getHeight(), 0);
				}
			}
		} catch (Exception e)
		{
			System.out.println(new StringBuffer().append(e.getMessage()).append("::").append(e.toString()).toString());
		}
	}

	public final String getMenuSelection()
	{
		// This needs a menu. With menu null it throws a NullPointerException.
		return menu.getSelectedName();
	}
}
