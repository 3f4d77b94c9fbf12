/*
 * Bottom dock that slides up over the current form, holds named IconSet entries, and moves a
 * selection among them, each move switching the screen to the form named by the chosen icon.
 * Margin taps and swipes are turned into key codes 223 and 224, and a long downward drag into 225,
 * so they reuse onKeyPressed, while a tap on a slot selects it directly. toggle and onKeyPressed
 * only set state and create slide or bounce animators. paintContent reads them each frame,
 * advances them, clears finished ones and calls setHidden(false) once no slide, drag or bounce
 * remains.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.melnomex.ui.MainScreen;

/**
 * Bottom dock that slides open over the active form. It shows at most strings.dockIconCount icons in a row,
 * with a selector image under the selected one. With more items the row scrolls circularly:
 * firstIndex..lastVisibleIndex is a window that may wrap past the end.
 */
public final class DockPanel extends Widget
{
  /**
   * Gradient strip drawn along the bottom of the bar on every paint.
   */
  private Image shadowImage;
  private Image selectorImage;
  /**
   * Distance from the owner's bottom edge up to the bar's top; the constructor sets y from it.
   */
  private int bottomOffset = 0;
  private MainScreen screen;
  private Vector items;
  /**
   * 0 while closed, 1 while open; toggle flips it, and paintContent uses it to make the widget
   * invisible and to draw the status label, name and time.
   */
  private int state;
  /**
   * Vertical open or close slide handed to setAnimation; toggle refuses to start another while
   * getAnimation() is non-null.
   */
  private FormSlider sliderAnim;
  /**
   * When non-null, paintContent draws the row shifted by this animator's offset with one extra
   * icon, then sets it back to null once isVisible() reports true. Back and forward moves both set
   * it, with direction 1 or 0.
   */
  private FormSlider slideRightAnim;
  /**
   * When non-null, paintContent slides the selector image from a neighbouring slot and clears it
   * once isVisible() reports true; while it is set, setHidden(false) does not run.
   */
  private FormSlider slideLeftAnim;
  /**
   * Index of the item in the leftmost slot; the row is drawn from here modulo the item count.
   */
  private int firstIndex;
  /**
   * Index of the item in the rightmost slot; it is smaller than firstIndex when the window wraps,
   * e.g. 5,0,1,2 in a 6-item list gives firstIndex 5 and lastVisibleIndex 2.
   */
  private int lastVisibleIndex;
  /**
   * Index into items of the current selection, which gets the bounce and the selector image.
   */
  private int selectedIndex;
  /**
   * Holds the pixel width between the two margins, not an item count.
   */
  private int visibleCount;
  private int itemWidth;
  private int iconSize;
  /**
   * Set while the blur ramp on open or close is running; paintContent clears it when the ramp
   * ends, and setHidden(false) waits for that.
   */
  private boolean dragging;
  /**
   * Direction of the blur ramp: true counts bounceSteps up to 5 on open, false counts it down to 0
   * on close.
   */
  private boolean bounceForward;
  /**
   * Number of times blurredImage is drawn over the background in a frame, 0 to 5.
   */
  private int bounceSteps;
  private InertiaScroller bouncer;
  /**
   * Number of paints in which bouncer reported isVisible(); each selection change resets it to 0.
   */
  private int bounceTick;
  /**
   * Last offset read from bouncer; only offsetY is used, added to the selected icon's y.
   */
  private Offset bounceOffset;
  /**
   * Graphics translation saved by paintContent so onPointerDragged can turn screen coordinates
   * into bar coordinates.
   */
  private int translateX;
  private int translateY;

  /**
   * Height is a fifth of the owner height, and y sits bottomOffset above the bottom edge.
   * visibleCount is the usable width between the two arrow margins of dockMargin each, split into
   * strings.dockIconCount slots. For example, width 240 and dockMargin 10 give 220; with dockIconCount at 4, itemWidth
   * is 55.
   */
  public DockPanel(String name, int bottomOffset, MainScreen screen, int unused, MainCanvas canvas)
  {
    super(name, 0, 0, 0, 0, canvas);
    this.items = new Vector();
    this.state = 0;
    this.firstIndex = 0;
    this.lastVisibleIndex = 0;
    this.selectedIndex = 0;
    this.visibleCount = 0;
    this.itemWidth = 0;
    this.iconSize = 0;
    this.dragging = false;
    this.bounceForward = true;
    this.bounceSteps = 0;
    this.bounceTick = 0;
    this.translateX = 0;
    this.translateY = 0;
    this.screen = screen;
    this.bottomOffset = bottomOffset;

    // The dock starts invisible; toggle makes it visible when opening.
    setVisible(false);
    try{
    // A load failure is only printed, leaving selectorImage null.
    this.selectorImage = Image.createImage("/selector.png");
    }catch(Exception e){
    	e.printStackTrace();
    }
    this.width = this.owner.getWidth();
    this.height = (this.owner.getHeight() / 5);
    this.x = 0;
    // y is the bar's top, bottomOffset above the owner's bottom edge, e.g. 320 - 64 = 256.
    this.y = (this.owner.getHeight() - this.bottomOffset);
    this.visibleCount = (this.width - 2 * this.owner.strings.dockMargin);
    this.itemWidth = (this.visibleCount / this.owner.strings.dockIconCount);
    // The icon square fits the smaller of slot width and bar height, inset by strings.dockIconInset on each
    // side.
    int i = Math.min(this.itemWidth, this.height);
    this.iconSize = (i - 2 * this.owner.strings.dockIconInset);
    // The shadow spans the full width and is a quarter of the bar height plus 5 px tall, e.g. 12 +
    // 5 = 17 px for a 48 px bar.
    this.shadowImage = GraphicsUtil.gradientImage(this.width, (this.height >> 2) + 5, this.owner.strings.lightGray, this.owner.strings.grayText);
    // bouncer drives the vertical hop of the selected icon. bounceTick counts finished runs, and
    // the hop stops once bounceTick exceeds strings.dockBounceRuns.
    this.bouncer = new InertiaScroller("bouncer", 15, 1, 10, this.owner);
    this.bounceTick = 0;
    System.gc();
  }

  /**
   * Names must be unique because toggle and the navigation code find forms by icon name; a repeat
   * throws DuplicateFormException before anything is added.
   */
  public final void addItem(IconSet icon)
    throws DuplicateFormException
  {
    for (int i = 0; i < this.items.size(); i++)
    {
      IconSet item = (IconSet)this.items.elementAt(i);
      if (icon.name.equals(item.name)) {
        throw new DuplicateFormException("Dash icon already exists");
      }
    }
    // New items go to the end, so the indices of earlier items never shift.
    this.items.addElement(icon);

    // While everything fits, the window covers all items; past strings.dockIconCount the window is left to
    // toggle and scrolling.
    if (this.items.size() <= this.owner.strings.dockIconCount)
    {
      this.firstIndex = 0;
      this.lastVisibleIndex = (this.items.size() - 1);
    }
  }

  public final int getIconSize()
  {
    return this.iconSize;
  }

  public final int getState()
  {
    return this.state;
  }

  /**
   * Syncs the selection with the current form, then opens or closes the dock by starting a
   * vertical slide. If no icon is named like the current form, the previous selection is kept.
   */
  public final void toggle()
  {
    String str = this.owner.getCurrentForm().getName();
    for (int j = 0; j < this.items.size(); j++)
    {
      IconSet icon = (IconSet)this.items.elementAt(j);
      if (icon.name.equals(str))
      {
        this.selectedIndex = j;
        // With more items than slots the window restarts at the selection, so opening shows the
        // current form's icon leftmost.
        if (this.items.size() > this.owner.strings.dockIconCount)
        {
          this.firstIndex = j;
          // With 6 items, dockIconCount at 4 and selection 4, the window wraps and lastVisibleIndex becomes
          // 4 - (6 - 4 + 1) = 1.
          if (this.selectedIndex + this.owner.strings.dockIconCount > this.items.size())
            this.lastVisibleIndex = (this.owner.strings.dockIconCount - (this.items.size() - this.selectedIndex + 1));
          else
            this.lastVisibleIndex = (this.selectedIndex + this.owner.strings.dockIconCount - 1);
        }
      }
    }
    // A toggle that arrives while any animation is set does nothing beyond the selection sync, so
    // a slide in progress is never replaced.
    if (getAnimation() == null) {
      if (this.state == 0)
      {
        setVisible(true);
        // Opening uses slide type 2 over the bar height, and the dock takes focus.
        this.sliderAnim = new FormSlider("dash_slider_up", 2, this.owner.strings.dockSlideSpeed, this.height, this.owner);
        setFocusable(true);
        setAnimation(this.sliderAnim);
        setSelected(true);
        enable();
        // Only off owner.platform is the blur ramp used; on owner.platform paintContent just draws
        // dimmedImage. Opening counts bounceSteps up from 0.
        if (!this.owner.getPlatformName().equals(this.owner.platform))
        {
          this.bounceSteps = 0;
          this.bounceForward = true;
          this.dragging = true;
          setHidden(true);
        }
        setHidden(true);
        // state becomes 1 so the next toggle closes.
        this.state = 1;
      }
      else if (this.state == 1)
      {
        // Closing uses slide type 3, releases focus and makes a fresh bouncer with bounceTick 0.
        this.sliderAnim = new FormSlider("dash_slider_down", 3, this.owner.strings.dockSlideSpeed, this.height, this.owner);
        setFocusable(false);
        setAnimation(this.sliderAnim);
        setSelected(true);
        enable();
        this.bouncer = new InertiaScroller("bouncer", 15, 1, 10, this.owner);
        this.bounceTick = 0;
        this.bouncer.getPreferredSize();
        if (!this.owner.getPlatformName().equals(this.owner.platform))
        {
          // The close ramp counts bounceSteps down from 5.
          this.bounceSteps = 5;
          this.bounceForward = false;
          this.dragging = true;
          setHidden(true);
        }
        // The widget stays visible here; paintContent makes it invisible once it is deselected
        // with state 0.
        this.state = 0;
      }
    }
  }

  public final void onPointerDragged(int x, int y)
  {
    // Coordinates are made local with the translation saved by the last paint.
    int i = x - this.translateX;
    int j = y - this.translateY;

    // After a swipe handled in onPointerReleased, the next drag event is dropped once.
    if (this.skipNextDrag)
    {
      this.skipNextDrag = false;
      return;
    }

    // Inside the bar's height, the left margin acts as key 223, the right margin as key 224, and
    // any other x picks the slot under it.
    if ((j < this.height) && (j > 0))
    {
      if (i < this.owner.strings.dockMargin)
      {
        onKeyPressed(223);
        return;
      }

      if (i > this.width - this.owner.strings.dockMargin)
      {
        onKeyPressed(224);
        return;
      }

      // With dockMargin 10 and itemWidth 55, x = 120 gives slot 110 / 55 = 2, counted from firstIndex
      // and wrapped round the list as the slots are drawn.
      int k = ((x - this.owner.strings.dockMargin) / this.itemWidth + this.firstIndex) % this.items.size();

      // previousIndex and n hold the same old selection, used to detect a change and its
      // direction.
      int previousIndex = this.selectedIndex;
      this.selectedIndex = k;
      int n = previousIndex;
      // As in toggle, a scrolling window restarts at the new selection.
      if (this.items.size() > this.owner.strings.dockIconCount)
      {
        this.firstIndex = k;
        if (this.selectedIndex + this.owner.strings.dockIconCount > this.items.size())
          this.lastVisibleIndex = (this.owner.strings.dockIconCount - (this.items.size() - this.selectedIndex + 1));
        else
          this.lastVisibleIndex = (this.selectedIndex + this.owner.strings.dockIconCount - 1);
      }
      // Tapping the already selected slot switches nothing. The switch's second argument comes
      // from the branch: a higher index gives 0 inside the window and 1 past lastVisibleIndex; a
      // lower index gives 0 only before firstIndex. With 3 items and 4 slots, window 0..2, going
      // from 0 to 2 gives 0 and from 2 to 0 gives 1.
      if (n != this.selectedIndex)
      {
        if (n < this.selectedIndex)
        {
          if (this.selectedIndex <= this.lastVisibleIndex)
          {
            IconSet icon = ((IconSet)this.items.elementAt(this.selectedIndex));
            this.owner.switchToForm(icon.name, 0);
          }
          else
          {
            IconSet icon = ((IconSet)this.items.elementAt(this.selectedIndex));
            this.owner.switchToForm(icon.name, 1);
          }
        }
        else if (this.selectedIndex < this.firstIndex)
        {
          IconSet icon = ((IconSet)this.items.elementAt(this.selectedIndex));
          this.owner.switchToForm(icon.name, 0);
        }
        else
        {
          IconSet icon = ((IconSet)this.items.elementAt(this.selectedIndex));
          this.owner.switchToForm(icon.name, 1);
        }

        // A changed selection restarts the bounce on the new icon.
        this.bounceTick = 0;
        this.bouncer = new InertiaScroller("bouncer", 15, 1, 10, this.owner);
        setHidden(true);
      }
    }
    else if ((Math.abs(this.pressY - y) > 50) && (y > this.pressY))
    {
      onKeyPressed(225);
    }
  }

  /**
   * Saves the press point for the swipe test in onPointerReleased and the downward-drag test in
   * onPointerDragged.
   */
  public final void onPointerPressed(int x, int y)
  {
    this.pressX = x;
    this.pressY = y;
  }

  /**
   * A horizontal swipe over 50 px moves the selection back when leftward and forward when
   * rightward. Setting skipNextDrag makes the next onPointerDragged call return early.
   */
  public final void onPointerReleased(int x, int y)
  {
    if (Math.abs(this.pressX - x) > 50)
      if (x < this.pressX)
      {
        onKeyPressed(223);
        // pressX moves to the release point so the next swipe is measured from here.
        this.pressX = x;
        this.skipNextDrag = true;
      }
      else
      {
        onKeyPressed(224);
        this.pressX = x;
        this.skipNextDrag = true;
      }
  }

  /**
   * Handles 221 and 222 as 223 and 224, 223 as a move back, 224 as a move forward, 225 as a menu
   * toggle and 666 as a dock toggle; other codes do nothing. Back moves switch forms with argument
   * 1, forward moves with 0.
   */
  public final void onKeyPressed(int keyCode)
  {
    switch (keyCode)
    {
    case 221:
      onKeyPressed(223);
      break;
    case 222:
      onKeyPressed(224);
      break;
    case 223:
      // Each move restarts the bounce so the new selection hops.
      this.bouncer = new InertiaScroller("bouncer", 15, 1, 10, this.owner);
      this.bounceTick = 0;
      if (this.items.size() > this.owner.strings.dockIconCount)
      {
        // At the window's left edge the whole window shifts back one. With 6 items, 4 slots,
        // window 0..3 and selection 0, selection and firstIndex become 5, and since 5 > 3
        // lastVisibleIndex becomes 2, giving 5,0,1,2.
        if (this.selectedIndex == this.firstIndex)
        {
          this.selectedIndex -= 1;
          if (this.selectedIndex < 0) {
            this.selectedIndex = (this.items.size() - 1);
          }
          this.firstIndex = this.selectedIndex;
          if (this.selectedIndex > this.lastVisibleIndex)
          {
            this.lastVisibleIndex -= 1;
            if (this.lastVisibleIndex < 0)
              this.lastVisibleIndex = (this.items.size() - 1);
          }
          else
          {
            this.lastVisibleIndex -= 1;
          }
          setHidden(true);
          // The row animator gets direction 1, so paintContent draws from firstIndex with slot 0
          // one itemWidth left of the margin.
          this.slideRightAnim = new FormSlider("slide_right", 1, this.owner.strings.dockSlideSpeed, this.itemWidth, this.owner);
          IconSet item = (IconSet)this.items.elementAt(this.selectedIndex);
          this.screen.switchToForm(item.name, 1);
        }
        else
        {
          // Inside the window only the selection moves, wrapping below 0 to the last item; the
          // selector image slides with direction 0.
          this.selectedIndex -= 1;
          if (this.selectedIndex < 0) {
            this.selectedIndex = (this.items.size() - 1);
          }
          setHidden(true);
          this.slideLeftAnim = new FormSlider("slide_left", 0, this.owner.strings.dockSlideSpeed, this.itemWidth, this.owner);
          IconSet item = (IconSet)this.items.elementAt(this.selectedIndex);
          this.screen.switchToForm(item.name, 1);
        }
      }
      else {
        // With everything visible the window never moves; e.g. with 3 items, a back move from 0
        // selects 2.
        this.selectedIndex -= 1;
        if (this.selectedIndex < 0) {
          this.selectedIndex = (this.items.size() - 1);
        }
        setHidden(true);
        this.slideLeftAnim = new FormSlider("slide_left", 0, this.owner.strings.dockSlideSpeed, this.itemWidth, this.owner);
        IconSet item = (IconSet)this.items.elementAt(this.selectedIndex);

        this.screen.switchToForm(item.name, 1);
      }
      break;
    case 224:
      this.bouncer = new InertiaScroller("bouncer", 15, 1, 10, this.owner);
      this.bounceTick = 0;
      if (this.items.size() > this.owner.strings.dockIconCount)
      {
        // At the window's right edge the window shifts forward one: with 6 items, window 0..3 and
        // selection 3, the selection becomes 4 and the window 1..4.
        if (this.selectedIndex == this.lastVisibleIndex)
        {
          this.selectedIndex = ((this.selectedIndex + 1) % this.items.size());
          this.firstIndex = ((this.firstIndex + 1) % this.items.size());
          this.lastVisibleIndex = this.selectedIndex;
          setHidden(true);
          // The row animator gets direction 0, so paintContent draws from the item before
          // firstIndex.
          this.slideRightAnim = new FormSlider("slide_left", 0, this.owner.strings.dockSlideSpeed, this.itemWidth, this.owner);
          IconSet item = (IconSet)this.items.elementAt(this.selectedIndex);
          this.screen.switchToForm(item.name, 0);
        }
        else
        {
          // Inside the window only the selection advances, wrapping to 0 past the end; the
          // selector slides with direction 1.
          this.selectedIndex = ((this.selectedIndex + 1) % this.items.size());
          setHidden(true);
          this.slideLeftAnim = new FormSlider("slide_right", 1, this.owner.strings.dockSlideSpeed, this.itemWidth, this.owner);
          IconSet item = (IconSet)this.items.elementAt(this.selectedIndex);

          this.screen.switchToForm(item.name, 0);
        }
      }
      else {
        setHidden(true);
        this.selectedIndex = ((this.selectedIndex + 1) % this.items.size());
        this.slideLeftAnim = new FormSlider("slide_right", 1, this.owner.strings.dockSlideSpeed, this.itemWidth, this.owner);
        IconSet item = (IconSet)this.items.elementAt(this.selectedIndex);

        this.screen.switchToForm(item.name, 0);
      }
      break;
    case 225:
      this.items.elementAt(this.selectedIndex);
      // Only the screen menu toggles; the dock keeps its selection and state.
      this.screen.toggleMenu();
      break;
    case 666:
      toggle();
    }
  }

  protected final void paintContent(Graphics g)
  {
    // l becomes 1 when the scroll arrows are to be drawn.
    int l = 0;
    // Saved for onPointerDragged, which subtracts it from pointer coordinates.
    this.translateX = g.getTranslateX();
    this.translateY = g.getTranslateY();

    // Once closed and deselected, the dock clears its hidden flag, becomes invisible and asks the
    // owner to repaint.
    if ((!isSelected()) && (this.state == 0))
    {
      setHidden(false);
      setVisible(false);
      this.owner.repaint();
    }
    // While open the status area reads Hide Dock, in the text slot on blackberry and in the hint
    // slot elsewhere.
    if (this.state == 1)
      if (this.owner.getPlatformName().equals("blackberry"))
      {
        this.owner.showStatusHint("");
        this.owner.showStatusText("Hide Dock");
      }
      else
      {
        this.owner.showStatusHint("Hide Dock");
        this.owner.showStatusText("");
      }
    // Off owner.platform, the open ramp draws blurredImage 1, 2, 3, 4 and then 5 times over
    // successive paints before settling on dimmedImage, and the close ramp draws it 4, 3, 2, 1 and
    // 0 times.
    if (this.owner.getPlatformName().equals(this.owner.platform))
    {
      g.drawImage(this.owner.dimmedImage, -g.getTranslateX(), -g.getTranslateY(), 0);
    }
    else if (this.bounceForward)
    {
      if (this.bounceSteps < 5)
      {
        this.bounceSteps += 1;
        for (int i = 0; i < this.bounceSteps; i++)
          g.drawImage(this.owner.blurredImage, -g.getTranslateX(), -g.getTranslateY(), 0);
      }
      else
      {
        // The ramp is over, so dragging clears; setHidden(false) also waits for the selector slide
        // and the bounce runs.
        this.dragging = false;if ((this.slideLeftAnim == null) && (this.bounceTick > this.owner.strings.dockBounceRuns))
          setHidden(false);
        g.drawImage(this.owner.dimmedImage, -g.getTranslateX(), -g.getTranslateY(), 0);
      }
    }
    else if (this.bounceSteps > 0)
    {
      this.bounceSteps -= 1;
      for (int i = 0; i < this.bounceSteps; i++)
        g.drawImage(this.owner.blurredImage, -g.getTranslateX(), -g.getTranslateY(), 0);
    }
    else
    {
      this.dragging = false;if ((this.slideLeftAnim == null) && (this.bounceTick > this.owner.strings.dockBounceRuns)) {
        setHidden(false);
      }
    }
    // The shadow sits so its bottom meets getHeight2().
    g.drawImage(this.shadowImage, 0, getHeight2() - this.shadowImage.getHeight(), 0);

    // Top of the icon square, centred in the bar: height 64 and iconSize 40 give 32 - 20 = 12.
    int i = (this.height >> 1) - (this.iconSize >> 1);

    int j = 0;
    int k = this.firstIndex;
    // Arrows are skipped while hidden or when every item fits.
    if ((isHidden()) || (this.items.size() <= this.owner.strings.dockIconCount))
    {
      l = 0;
    } else {
      l = 1;
    }
    // scroll arrows on both sides when not all icons fit
    if (l != 0)
    {
      int i2 = this.height >> 1;
      g.setColor(this.owner.strings.darkText);
      // Each arrow is 10 px tall and points outward from its margin, the left tip at x 1 and the
      // right tip at width - 1.
      g.fillTriangle(1, i2, this.owner.strings.dockMargin - 1, i2 - 5, this.owner.strings.dockMargin - 1, i2 + 5);
      g.fillTriangle(this.width - 1, i2, this.width - this.owner.strings.dockMargin + 1, i2 - 5, this.width - this.owner.strings.dockMargin + 1, i2 + 5);
    }

    int n;
    int m;
    // The bounce offset comes from bouncer until more than strings.dockBounceRuns runs have finished; after
    // that it is pinned to 0.
    if (this.bounceTick <= this.owner.strings.dockBounceRuns)
    {
      this.bounceOffset = this.bouncer.getPreferredSize();
      // bounceTick counts only paints in which bouncer reports isVisible().
      if (this.bouncer.isVisible()) {
        this.bounceTick += 1;
      }
    }
    else
    {
      // After the last run the hop is pinned to 0, and the hidden flag clears when no drag,
      // vertical slide or selector slide is active.
      this.bounceOffset.offsetY = 0;
      if ((!this.dragging) && (this.bounceTick > this.owner.strings.dockBounceRuns) && (getAnimation() == null) && (this.slideLeftAnim == null)) {
        setHidden(false);
      }
    }
    IconSet item;
    // With no row slide, the window is drawn slot by slot, with fewer slots when the list is
    // short.
    if (this.slideRightAnim == null)
    {
      // Slot x is dockMargin + slot * itemWidth + itemWidth/2 - iconSize/2. With dockMargin 10, itemWidth
      // 55 and iconSize 40, slot 1 gives 72.
      for (int i8 = 0; i8 < (this.items.size() <= this.owner.strings.dockIconCount ? this.items.size() : this.owner.strings.dockIconCount); i8++)
      {
        n = (k + i8) % this.items.size();

        item = (IconSet)this.items.elementAt(n);

        m = this.owner.strings.dockMargin + (i8 * this.itemWidth + (this.itemWidth >> 1) - (this.iconSize >> 1));
        // Shift that centres a smaller icon in the square, used for both x and y: iconSize 40 and
        // a 32 px icon give 4.
        int i4 = this.iconSize - item.icon.getWidth() >> 1;
        // Only the selected icon gets the bounce offset.
        if (n == this.selectedIndex) {
          g.drawImage(item.icon, m + i4, i + i4 + this.bounceOffset.offsetY, 0);
        }
        else
          g.drawImage(item.icon, m + i4, i + i4, 0);
      }
    }
    else {
      // During a row slide, dockIconCount + 1 icons are drawn so one enters while another leaves,
      // all moved by the slider offset.
      Offset sliderOffset = this.slideRightAnim.getPreferredSize();
      if (this.slideRightAnim.getDirection() == 1)
      {
        // Direction 1 starts at firstIndex with slot 0 one itemWidth left of the margin.
        int i1 = this.firstIndex;
        for (int i6 = 0; i6 < this.owner.strings.dockIconCount + 1; i6++)
        {
          n = (i1 + i6) % this.items.size();

          item = (IconSet)this.items.elementAt(n);

          m = this.owner.strings.dockMargin - this.itemWidth + (i6 * this.itemWidth + (this.itemWidth >> 1) - (this.iconSize >> 1));
          int i5 = this.iconSize - item.icon.getWidth() >> 1;
          if (n == this.selectedIndex) {
            g.drawImage(item.icon, m + sliderOffset.offsetX + i5, i + sliderOffset.offsetY + i5 + this.bounceOffset.offsetY, 0);
          }
          else
            g.drawImage(item.icon, m + sliderOffset.offsetX + i5, i + sliderOffset.offsetY + i5, 0);
        }
      }
      else
      {
        // Direction 0 starts one item before firstIndex, wrapping to the last item, with slot 0 at
        // the margin.
        int i1 = this.firstIndex - 1;
        if (i1 < 0) {
          i1 = this.items.size() - 1;
        }
        for (int i6 = 0; i6 < this.owner.strings.dockIconCount + 1; i6++)
        {
          n = (i1 + i6) % this.items.size();

          item = (IconSet)this.items.elementAt(n);

          m = this.owner.strings.dockMargin + (i6 * this.itemWidth + (this.itemWidth >> 1) - (this.iconSize >> 1));
          int i5 = this.iconSize - item.icon.getWidth() >> 1;
          if (n == this.selectedIndex) {
            g.drawImage(item.icon, m + sliderOffset.offsetX + i5, i + sliderOffset.offsetY + i5 + this.bounceOffset.offsetY, 0);
          }
          else
            g.drawImage(item.icon, m + sliderOffset.offsetX + i5, i + sliderOffset.offsetY + i5, 0);
        }
      }
      // When the slider reports isVisible() it is dropped, and the next paint draws the static
      // row.
      if (this.slideRightAnim.isVisible())
      {
        this.slideRightAnim = null;
        if ((!this.dragging) && (this.bounceTick > this.owner.strings.dockBounceRuns) && (getAnimation() == null) && (this.slideLeftAnim == null)) {
          setHidden(false);
        }
      }
    }
    // Selector y, just below the icon square: 12 + 40 = 52 with the numbers above.
    int i1 = this.iconSize + ((this.height >> 1) - (this.iconSize >> 1));

    // For a moving selector the slot is taken one step away from the selection, back for direction
    // 1 and ahead for direction 0, and the slider offset carries it to the new slot. When the
    // window wraps, the item count is added for items past the end. E.g. firstIndex 0 and a
    // forward move to 2 start it at slot 1.
    if (this.slideLeftAnim != null)
    {
      Offset slideOffset = this.slideLeftAnim.getPreferredSize();
      int i3;

      if (this.slideLeftAnim.getDirection() == 1) {
        if (this.firstIndex > this.lastVisibleIndex)
        {
          if (this.selectedIndex > this.lastVisibleIndex)
            i3 = this.selectedIndex - this.firstIndex - 1;
          else
            i3 = this.items.size() - this.firstIndex + this.selectedIndex - 1;
        }
        else
        {
          i3 = this.selectedIndex - this.firstIndex - 1;
        }
      }
      else if (this.firstIndex > this.lastVisibleIndex)
      {
        if (this.selectedIndex < this.lastVisibleIndex)
          i3 = this.items.size() - this.firstIndex + this.selectedIndex + 1;
        else
          i3 = this.selectedIndex - this.firstIndex + 1;
      }
      else
      {
        i3 = this.selectedIndex - this.firstIndex + 1;
      }

      i3 = this.owner.strings.dockMargin + (i3 * this.itemWidth + (this.itemWidth >> 1) - (this.iconSize >> 1)) + slideOffset.offsetX;

      // The selector image is centred under the icon's centre.
      g.drawImage(this.selectorImage, i3 + (this.iconSize >> 1) - (this.selectorImage.getWidth() >> 1), i1, 0);

      if (this.slideLeftAnim.isVisible())
      {
        this.slideLeftAnim = null;
        if ((!this.dragging) && (this.bounceTick > this.owner.strings.dockBounceRuns) && (getAnimation() == null) && (this.slideLeftAnim == null)) {
          setHidden(false);
        }
      }
    }
    else
    {
      int i3;
      // The static selector's slot is the distance from firstIndex, wrapping: 6 items, firstIndex
      // 4 and selection 1 give 6 - 4 + 1 = 3.
      if (this.selectedIndex < this.firstIndex) {
        i3 = this.items.size() - this.firstIndex + this.selectedIndex;
      }
      else {
        i3 = this.selectedIndex - this.firstIndex;
      }
      i3 = this.owner.strings.dockMargin + (i3 * this.itemWidth + (this.itemWidth >> 1) - (this.iconSize >> 1));
      g.drawImage(this.selectorImage, i3 + (this.iconSize >> 1) - (this.selectorImage.getWidth() >> 1), i1, 0);
    }

    // Once open with no animation, the selected item's name is drawn above the bar and the time at
    // the top of the screen.
    if ((getAnimation() == null) && (this.state == 1))
    {
      g.setFont(this.owner.strings.boldFont);

      // The clip is saved, narrowed to a top strip one bold line high for two extra dimmed layers,
      // then restored before the text is drawn.
      int i9 = g.getClipX();
      int i8 = g.getClipY();
      int i7 = g.getClipWidth();
      int i6 = g.getClipHeight();

      g.setClip(-g.getTranslateX(), -g.getTranslateY(), this.owner.getWidth(), this.owner.strings.boldFont.getHeight());
      g.drawImage(this.owner.dimmedImage, -g.getTranslateX(), -g.getTranslateY(), 0);
      g.drawImage(this.owner.dimmedImage, -g.getTranslateX(), -g.getTranslateY(), 0);

      g.setClip(i9, i8, i7, i6);

      item = (IconSet)this.items.elementAt(this.selectedIndex);
      String str1 = item.name;
      // A black copy one pixel down and right gives the name a shadow; both copies are centred by
      // (width - stringWidth) >> 1.
      g.setColor(0);
      g.drawString(str1, (this.width - this.owner.strings.boldFont.stringWidth(str1) >> 1) + 1, -this.owner.strings.boldFont.getHeight() + 1, 0);
      g.setColor(this.owner.strings.lightWhite);
      g.drawString(str1, this.width - this.owner.strings.boldFont.stringWidth(str1) >> 1, -this.owner.strings.boldFont.getHeight(), 0);

      String str2 = this.owner.getTimeString();
      // y = -translateY puts the time at the top of the screen.
      g.drawString(str2, this.width - this.owner.strings.boldFont.stringWidth(str2) >> 1, -g.getTranslateY(), 0);
    }
  }
}
