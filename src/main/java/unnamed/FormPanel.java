/*
 * Stacks child widgets vertically inside a panel, paints them clipped to the panel, and routes key
 * and pointer input to them. addComponent places widgets at a running contentHeight and records
 * those reporting isPressed in focusables. focusNext and focusPrevious walk that list and, when
 * the new focus falls off the panel, shift the whole stack through scrollOffset and
 * layoutComponents. paintContent saves the Graphics translation that the pointer handlers later
 * subtract, so pointer input maps correctly only after a paint. While the owner has a dialog open
 * with a popup menu, input goes to the popup instead of the children.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class FormPanel extends Widget {
    /**
     * Children in add order, which is also paint order; pointer hits are tested in reverse.
     */
    private Vector components = new Vector();
    /**
     * Position of the widget being painted, read before painting so the closing translate matches
     * even if painting moves the widget.
     */
    private int componentX = 0;
    private int componentY = 0;
    /**
     * Popup handed to the owner on every paint; null until showMenu or showMenuList runs.
     */
    private Menu menu = null;
    private String title = "";
    private String subtitle = "";
    /**
     * Graphics translation seen at the last paint; the pointer handlers subtract it to get panel
     * coordinates.
     */
    private int translateX = 0;
    private int translateY = 0;
    /**
     * Widgets that reported isPressed when stacked by addComponent, in insertion order; focusIndex
     * indexes into this list.
     */
    private Vector focusables = new Vector();
    /**
     * Running y for the next stacked widget; after layoutComponents it is the stack's total height
     * minus scrollOffset.
     */
    private int contentHeight = 0;
    public int gap = 5;
    /**
     * How far the stack is shifted up, in pixels; focusNext grows it and focusPrevious resets it
     * to 0.
     */
    private int scrollOffset = 0;
    /**
     * Not reassigned in this class, so stacked adds always advance contentHeight.
     */
    private boolean stackComponents = true;
    public int focusIndex = 0;
    /**
     * Moves in step with focusIndex in focusNext and focusPrevious.
     */
    private int focusCount = 0;
    protected boolean changed = false;

    /**
     * The panel's height shrinks by the status bar's height when one is shown, so scrolling uses
     * the space that is left.
     */
    public FormPanel(String name, int type, int x, int y, int width,
                     boolean hasStatusBar, MainCanvas owner) {
        super(name, type, x, y, width, owner);
        if (hasStatusBar) {
            this.height -= owner.statusBar.getHeight2();
        }
    }

    public final boolean isChanged() {
        return changed;
    }

    /**
     * Names must be unique: a widget whose name is already present raises DuplicateFormException
     * before anything changes. The parameter shadows the field; when it is false the widget is
     * appended with its own y, and neither contentHeight nor focusables changes. Otherwise the
     * widget goes at the current contentHeight, e.g. heights 20 then 30 with gap 5 land at y 0 and
     * 25 and leave contentHeight at 60.
     */
    public final synchronized void addComponent(Widget component, boolean stackComponents)
        throws DuplicateFormException {
        for (int i = 0; i < components.size(); ++i) {
            Widget w = (Widget) components.elementAt(i);
            if (w.getName().equals(component.getName())) {
                throw new DuplicateFormException("Component already exists");
            }
        }
        if (!stackComponents) {
            components.addElement(component);
        } else {
            Widget widget;
            widget = component;
            // An empty panel restarts the stack at the top, dropping any height left in
            // contentHeight.
            if (components.isEmpty()) {
                contentHeight = 0;
            }
            widget.setY(contentHeight);
            components.addElement(widget);
            if (widget.getName().equals("HD1")) {
            }
            if (this.stackComponents) {
                contentHeight += (widget.getHeight2() + gap);
            }
            // Only widgets reporting isPressed at this moment join the focus walk.
            if (widget.isPressed()) {
                focusables.addElement(widget);
            }
        }
    }

    /**
     * Clears the focus flag on each widget in focusables, so among them only the one that
     * focusNext or focusPrevious sets next stays focused.
     */
    private synchronized void clearFocus() {
        for (int i = 0; i <= focusables.size() - 1; ++i) {
            Widget component = (Widget) focusables.elementAt(i);
            if (component.isFocusable()) {
                component.setFocusable(false);
            }
        }
    }

    /**
     * Returns the first widget in paint order whose focus flag is set, or null when none is.
     */
    public final Widget getFocused() {
        for (int i = 0; i <= components.size() - 1; ++i) {
            Widget component = (Widget) components.elementAt(i);
            if (component.isFocusable()) {
                return component;
            }
        }
        return null;
    }

    /**
     * Does nothing at the first entry. The bottom test adds scrollOffset back to the shown y; when
     * the previous widget fits the panel and the stack is at least panel-high, the scroll resets
     * to 0 and the stack is relaid from the top.
     */
    public final synchronized void focusPrevious() {
        if (focusIndex != 0) {
            clearFocus();
            --focusIndex;
            --focusCount;
            ((Widget) focusables.elementAt(focusIndex)).setFocusable(true);
            int componentBottom = ((Widget) focusables.elementAt(focusIndex)).y
                                  + ((Widget) focusables.elementAt(focusIndex)).height + scrollOffset;
            if (componentBottom < this.height && this.height <= contentHeight) {
                scrollOffset = 0;
                layoutComponents();
            }
        }
    }

    /**
     * Restacks every widget starting at y = -scrollOffset, so the whole stack shifts up by the
     * scroll; widgets reporting isDirty keep their y but still take up room. Example: scrollOffset
     * 10, heights 20 and 30, gap 5 give y -10 and 15 and a contentHeight of 50.
     */
    private void layoutComponents() {
        contentHeight = -scrollOffset;
        // Resets the public gap to 5, which later adds and focusNext then use too.
        gap = 5;
        for (int i = 0; i < components.size(); ++i) {
            Widget component = (Widget) components.elementAt(i);
            if (!component.isDirty()) {
                component.setY(contentHeight);
            }
            contentHeight += (component.getHeight2() + gap);
        }
    }

    /**
     * Stops at the last entry without wrapping. When the new focus's bottom passes the panel
     * height, scrollOffset grows by the overflow plus gap: with panel height 100, y 90 and widget
     * height 20 it grows by 110 - 100 + 5 = 15, and the relayout moves that widget from 90 to 75.
     */
    public final synchronized void focusNext() {
        if (focusIndex < focusables.size() - 1) {
            clearFocus();
            ++focusIndex;
            ++focusCount;
            ((Widget) focusables.elementAt(focusIndex)).setFocusable(true);
            if (this.height < ((Widget) focusables.elementAt(focusIndex)).y
                    + ((Widget) focusables.elementAt(focusIndex)).getHeight2()) {
                scrollOffset += (((Widget) focusables.elementAt(focusIndex)).y
                                 + ((Widget) focusables.elementAt(focusIndex)).getHeight2() - this.height + gap);
                layoutComponents();
            }
        }
    }

    /**
     * The popup spans the owner's width and three quarters of its height, computed as (height >>
     * 2) * 3, so 320 gives 240; clampVisibleCount runs before the menu is handed to the owner.
     */
    public final void showMenu(String title, String[] list, LabelListener listener) {
        menu = new Menu("form_menu", title, 0, 0,
                        ((Displayable) owner).getWidth(), (((Displayable) owner).getHeight() >> 2)
                        * 3, list, owner, listener);
        menu.clampVisibleCount();
        owner.setPopupMenu(menu);
    }

    /**
     * Same as showMenu, with the entries given as a Vector.
     */
    public final void showMenuList(String title, Vector list, LabelListener listener) {
        menu = new Menu("form_menu", title, 0, 0,
                        ((Displayable) owner).getWidth(), (((Displayable) owner).getHeight() >> 2)
                        * 3, list, owner, listener);
        menu.clampVisibleCount();
        owner.setPopupMenu(menu);
    }

    public final Menu getMenu() {
        return menu;
    }

    /**
     * Also pushed to the owner's status text; paintContent calls this on every paint, so the
     * status line keeps showing this panel's title.
     */
    public final void setTitle(String title) {
        this.title = title;
        owner.showStatusText(this.title);
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        owner.showStatusHint(this.subtitle);
    }

    /**
     * The named widget is removed and its height plus gap taken off contentHeight; the remaining
     * widgets keep their y and focusables is left as it is.
     */
    public final void removeComponent(String name) {
        for (int i = 0; i < components.size(); ++i) {
            if (((Widget) components.elementAt(i)).getName().equals(name)) {
                contentHeight -= (((Widget) components.elementAt(i)).getHeight2() + gap);
                components.removeElementAt(i);
            }
        }
    }

    /**
     * The clip is narrowed to the panel's own size at the current translation and put back at the
     * end. The popup menu, title and subtitle are re-sent to the owner on every paint. Visible
     * widgets are drawn in list order at their own x and y, so later widgets paint over earlier
     * ones.
     */
    protected void paintContent(Graphics g) {
        // Saved for the pointer handlers, which use it to turn screen coordinates into panel ones.
        translateX = g.getTranslateX();
        translateY = g.getTranslateY();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setClip(0, 0, this.width, this.height);
        owner.setPopupMenu(menu);
        setTitle(title);
        setSubtitle(subtitle);
        for (int i = 0; i < components.size(); ++i) {
            Widget component = (Widget) components.elementAt(i);
            if (component.isVisible()) {
                componentX = component.getX();
                componentY = component.getY();
                g.translate(componentX, componentY);
                if (component.isSelected()) {
                    if (component.getAnimation() != null) {
                        // While the selected widget is disabled or its animation is hidden, it is
                        // drawn shifted by the animation's preferred size, and that shift is
                        // stored on the widget.
                        if (!component.isEnabled() || !component.getAnimation().isVisible()) {
                            // Translate component to accommodate the popup label.
                            // Draw the component.
                            Offset offset = component.getAnimation().getPreferredSize();
                            component.setXOffset(offset.offsetX);
                            component.setYOffset(offset.offsetY);
                            g.translate(offset.offsetX, offset.offsetY);
                            component.paint(g);
                            g.translate(-offset.offsetX, -offset.offsetY);
                        } else {
                            // Restore component's state then draw.
                            component.setSelected(false);
                            // Once the animation shows, the stored shift becomes permanent: the
                            // selection clears and the widget's own x and y move by it. componentX
                            // and componentY were read before this, so the closing translate still
                            // undoes the first one.
                            component.setX(component.getX() + component.getXOffset());
                            component.setY(component.getY() + component.getYOffset());
                            g.translate(component.getXOffset(), component.getYOffset());
                            component.paint(g);
                            g.translate(-component.getXOffset(), -component.getYOffset());
                        }
                    } else {
                        component.paint(g);
                    }
                } else {
                    component.paint(g);
                }
                g.translate(-componentX, -componentY);
            }
        }
        // Restore the original clip.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Reports whether any visible child is scrollable and, as a side effect, sets this panel's
     * hidden flag to the same answer; TabBar.isScrollable calls it on each tab's panel.
     */
    public final boolean hasFocusedChild() {
        for (int i = 0; i < components.size(); ++i) {
            Widget component = (Widget) components.elementAt(i);
            if (component.isScrollable() && component.isVisible()) {
                setHidden(true);
                return true;
            }
        }
        setHidden(false);
        return false;
    }

    /**
     * With a dialog open and a popup set, keys go only to the popup. Otherwise every child whose
     * focus flag is set gets the key, so more than one may react.
     */
    public void onKeyPressed(int keyCode) {
        if (owner.isDialogOpen() && owner.getPopupMenu() != null) {
            if (owner.getPopupMenu() != null) {
                owner.getPopupMenu().onKeyPressed(keyCode);
            }
            return;
        }
        for (int i = 0; i < components.size(); ++i) {
            Widget behavior = (Widget) components.elementAt(i);
            if (behavior.isFocusable()) {
                behavior.onKeyPressed(keyCode);
            }
        }
    }

    /**
     * Hit testing runs from the last widget to the first, so the one painted on top wins and only
     * that one gets the event. Bounds are strict, so a point on a widget's edge misses it. The
     * widget receives the original screen coordinates, not the panel-relative ones.
     */
    public void onPointerPressed(int x, int y) {
        int relativeX = x - translateX;
        int relativeY = y - translateY;
        if (owner.isDialogOpen() && owner.getPopupMenu() != null) {
            return;
        }
        for (int i = components.size() - 1; i >= 0; --i) {
            Widget behavior = (Widget) components.elementAt(i);
            if (!behavior.isVisible()) {
                continue;
            }
            if (relativeX > behavior.getX() && relativeX < behavior.getX()
                    + behavior.getWidth2() && relativeY > behavior.getY()
                    && relativeY < behavior.getY() + behavior.getHeight2()) {
                behavior.onPointerPressed(x, y);
                break;
            }
        }
    }

    /**
     * Same hit test as onPointerPressed, forwarding the release.
     */
    public final void onPointerReleased(int x, int y) {
        int relativeX = x - translateX;
        int relativeY = y - translateY;
        if (owner.isDialogOpen() && owner.getPopupMenu() != null) {
            return;
        }
        for (int i = components.size() - 1; i >= 0; --i) {
            Widget behavior = (Widget) components.elementAt(i);
            if (!behavior.isVisible()) {
                continue;
            }
            if (relativeX > behavior.getX() && relativeX < behavior.getX()
                    + behavior.getWidth2() && relativeY > behavior.getY()
                    && relativeY < behavior.getY() + behavior.getHeight2()) {
                behavior.onPointerReleased(x, y);
                break;
            }
        }
    }

    /**
     * Same hit test as onPointerPressed, forwarding the drag.
     */
    public final void onPointerDragged(int x, int y) {
        int relativeX = x - translateX;
        int relativeY = y - translateY;
        if (owner.isDialogOpen() && owner.getPopupMenu() != null) {
            return;
        }
        for (int i = components.size() - 1; i >= 0; --i) {
            Widget behavior = (Widget) components.elementAt(i);
            if (!behavior.isVisible()) {
                continue;
            }
            if (relativeX > behavior.getX() && relativeX < behavior.getX()
                    + behavior.getWidth2() && relativeY > behavior.getY()
                    && relativeY < behavior.getY() + behavior.getHeight2()) {
                behavior.onPointerDragged(x, y);
                break;
            }
        }
    }

    /**
     * focusIndex becomes the named widget's position among widgets reporting isPressed, counted in
     * list order: with A and C pressed and B not, naming C gives 1 and naming B gives 0. Every
     * other widget loses focus; an unknown name clears every focus flag and leaves focusIndex as
     * it was.
     */
    public final void focusComponent(String name) {
        int index = -1;
        for (int i = 0; i < components.size(); ++i) {
            Widget component = (Widget) components.elementAt(i);
            if (component.isPressed()) {
                ++index;
            }
            if (component.getName().equals(name)) {
                component.setFocusable(true);
                focusIndex = index;
            } else {
                component.setFocusable(false);
            }
        }
        ((Canvas) owner).repaint();
    }
}
