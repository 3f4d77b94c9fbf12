/*
 * Draws and drives a scrollable list menu with an optional title, a scroll bar and at most one
 * open submenu. addItem rejects duplicates and keeps a window of visible rows, firstVisible to
 * lastVisible, around selectedIndex. Key codes, drags and releases move that selection and
 * activate it, either by opening the entry's submenu or by passing its label to the LabelListener.
 * paintContent records the drawing origin, which the pointer handlers use to map points back to
 * rows, and paints an open submenu last, shifted to stay beside the selected row.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Menu extends Widget implements Callback {
	private final int minWidth;
	private final int minHeight;
	/**
	 * topY is the height of the title band, or 0 without a title, and marks where the first row
	 * starts. itemHeight is the font height plus paddingY above and below.
	 */
	private final int topY;
	private final int itemHeight;
	/**
	 * Number of rows that fit below the title; the visible window spans this many rows once there
	 * are enough items.
	 */
	private int visibleCount;
	/**
	 * Submenu taken from the selected entry, or null. While it is set, input goes to it and it is
	 * painted over this menu.
	 */
	private Menu subMenu;
	private final Font font;
	private final Font boldFont;
	private Vector items;
	/**
	 * Stays -1 until the first item is added; after that it indexes the highlighted entry in
	 * items.
	 */
	private int selectedIndex;
	/**
	 * Inclusive range of the rows that are drawn. Once the list overflows, the scroll bar position
	 * is kept equal to firstVisible.
	 */
	private int firstVisible;
	private int lastVisible;
	private String title;
	private ScrollBar scrollBar;
	private LabelListener listener; //for callback
	/**
	 * Top of the selected row, set while painting and used to place the submenu.
	 */
	private int selectedY;
	/**
	 * Graphics translation seen at the last paint. The pointer handlers subtract it to get
	 * menu-local coordinates.
	 */
	private int originX;
	private int originY;
	/**
	 * Extra downward shift given to the submenu at the last paint. Submenu pointer mapping
	 * subtracts it as well.
	 */
	private int subMenuOffset;
	/**
	 * Sizes the menu before adding items. itemHeight and topY must be set before minHeight, and
	 * the scroll bar must exist before addItems, because addItem updates it. Example with topY 20
	 * and itemHeight 16: a requested height of 105 gives (105 - 20) / 16 = 5 rows, and the height
	 * snaps to 20 + 5 * 16 = 100.
	 */
	public Menu(String id, String title, int x, int y, int width, int height, String[] items, MainCanvas owner, LabelListener listener) {
		super(id, x, y, width, height, owner);
		this.subMenu = null;
		this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		this.boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		this.items = new Vector();
		this.selectedIndex = -1;
		this.firstVisible = 0;
		this.lastVisible = 0;
		this.title = null;
		this.selectedY = 0;
		this.originX = 0;
		this.originY = 0;
		this.subMenuOffset = 0;
		this.title = title;
		this.listener = listener;
		this.itemHeight = this.font.getHeight() + 2 * owner.strings.paddingY;
		this.minWidth = this.computeMinWidth();
		this.topY = this.computeTitleHeight();
		this.minHeight = this.computeMinHeight();
		if(this.width < this.minWidth) {
			this.width = this.minWidth;
		}
		if(this.height < this.minHeight) {
			// A height below the minimum is raised to it, and the row count comes from
			// menuVisibleItems instead of being computed.
			this.height = this.minHeight;
			this.visibleCount = owner.strings.menuVisibleItems;
		}
		else {
			this.visibleCount = this.computeVisibleCount();
			this.height = this.computeBottomY();
		}
		// The scroll bar fills a column scrollBarWidth wide at the right edge, from below the
		// title to the bottom.
		this.scrollBar = new ScrollBar("menu_scrollbar", this.width - owner.strings.scrollBarWidth, this.topY, owner.strings.scrollBarWidth, this.height - this.topY, owner, this);
		this.addItems(items);
	}
	/**
	 * Same sizing as the array constructor. A non-String element in the Vector throws
	 * ClassCastException in addItems, outside its try block.
	 */
	public Menu(String id, String title, int x, int y, int width, int height, Vector items, MainCanvas owner, LabelListener listener) {
		super(id, x, y, width, height, owner);
		this.subMenu = null;
		this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		this.boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		this.items = new Vector();
		this.selectedIndex = -1;
		this.firstVisible = 0;
		this.lastVisible = 0;
		this.title = null;
		this.selectedY = 0;
		this.originX = 0;
		this.originY = 0;
		this.subMenuOffset = 0;
		this.title = title;
		this.listener = listener;
		this.itemHeight = this.font.getHeight() + 2 * owner.strings.paddingY;
		this.minWidth = this.computeMinWidth();
		this.topY = this.computeTitleHeight();
		this.minHeight = this.computeMinHeight();
		if(this.width < this.minWidth) {
			this.width = this.minWidth;
		}
		if(this.height < this.minHeight) {
			this.height = this.minHeight;
			this.visibleCount = owner.strings.menuVisibleItems;
		}
		else {
			this.visibleCount = this.computeVisibleCount();
			this.height = this.computeBottomY();
		}
		this.scrollBar = new ScrollBar("menu_scrollbar", this.width - owner.strings.scrollBarWidth, this.topY, owner.strings.scrollBarWidth, this.height - this.topY, owner, this);
		this.addItems(items);
	}
	/**
	 * When there are fewer items than rows, shrinks the row count and height to fit the items. The
	 * scroll bar keeps its constructed size.
	 */
	public final void clampVisibleCount() {
		if(this.visibleCount > this.items.size()) {
			this.visibleCount = this.items.size();
			this.height = this.topY + this.visibleCount * this.itemHeight;
		}
	}
	/**
	 * Returns to the first entry with no submenu open and closes the owner's dialog. onKeyPressed
	 * calls this on the owner's popup menu before reporting a chosen label.
	 */
	private void resetToFirst() {
		this.subMenu = null;
		this.selectedIndex = 0;
		this.scrollBar.setPosition(0);
		this.firstVisible = 0;
		this.lastVisible = this.visibleCount - 1;
		if(this.owner.isDialogOpen()) {
			this.owner.setDialogOpen(false);
		}
	}
	private void addItems(String[] items) {
		for(int i = 0; i < items.length; i++) {
			String item = items[i];
			MenuEntry menuEntry = new MenuEntry(items[i], null, 1, item, 0);
			// A rejected duplicate is printed and skipped, so the remaining items are still added.
			try {
				this.addItem(menuEntry);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	private void addItems(Vector items) {
		for(int i = 0; i < items.size(); i++) {
			String item = (String)items.elementAt(i);
			MenuEntry menuEntry = new MenuEntry(item, null, 1, item, 0);
			try {
				this.addItem(menuEntry);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	private int computeVisibleCount() {
		return (this.height - this.topY) / this.itemHeight;
	}
	private int computeBottomY() {
		return this.topY + this.visibleCount * this.itemHeight;
	}
	private int computeMinWidth() {
		return (this.owner.strings.paddingX << 1) + this.font.stringWidth("EXIT");
	}
	private int computeMinHeight() {
		return this.topY + this.owner.strings.menuVisibleItems * this.itemHeight;
	}
	private int computeTitleHeight() {
		if(this.title != null) {
			return this.boldFont.getHeight() + 2 * this.owner.strings.paddingY;
		}
		return 0;
	}
	/**
	 * Only existing entries whose kind is not 0 are compared. A matching label, or a matching
	 * nonzero flags value, throws DuplicateFormException and leaves items unchanged.
	 */
	private void addItem(MenuEntry menuEntry) throws DuplicateFormException {
		for(int i = 0; i < this.items.size(); i++) {
			MenuEntry entry = (MenuEntry)this.items.elementAt(i);
			if(entry.getKind() != 0) {
				if(entry.getLabel().equals(menuEntry.getLabel())) {
					throw new DuplicateFormException("menu item already exists!");
				}
				if(menuEntry.getFlags() != 0 && menuEntry.getFlags() == entry.getFlags()) {
					throw new DuplicateFormException("menu item shortcut already in use!");
				}
			}
		}
		this.items.addElement(menuEntry);
		// The first entry becomes the selection. Later entries widen lastVisible until the window
		// is full; after that only the scroll range grows. With visibleCount 5, the 7th item sets
		// the scroll max to 7 - 5 + 1 = 3 and the position to firstVisible.
		if(this.items.size() == 1) {
			this.selectedIndex = 0;
			this.firstVisible = 0;
			this.lastVisible = 0;
		}
		else if(this.items.size() > this.visibleCount) {
			this.lastVisible = this.firstVisible + this.visibleCount - 1;
			this.scrollBar.setMax(this.items.size() - this.visibleCount + 1);
			this.scrollBar.setPosition(this.lastVisible - this.visibleCount + 1);
		}
		else if(this.items.size() > 1) {
			this.lastVisible = this.items.size() - 1;
		}
	}
	public final void onPointerDragged(int x, int y) {
		// A release that counted as a scroll step sets skipNextDrag, and the next drag is swallowed
		// once.
		if(this.skipNextDrag) {
			this.skipNextDrag = false;
		}
		else {
			// Converts to menu-local coordinates with the origin from the last paint; ey is
			// measured from the top of the first row.
			int nx = x - this.originX;
			int ny = y - this.originY;
			int ey = ny - this.topY;
			if(this.subMenu == null) {
				// Only the row area left of the scroll bar counts. The row is firstVisible + ey /
				// itemHeight, so ey 40 with itemHeight 16 picks firstVisible + 2. Code 225 then
				// activates whichever entry is selected.
				if(ey > 0 && nx <= this.width - this.scrollBar.getWidth2()) {
					int n = this.firstVisible + ey / this.itemHeight;
					this.selectIndex(n);
					this.onKeyPressed(225);
					return;
				}
			}
			else {
				// Submenu-local coordinates also subtract subMenuOffset, the shift used when the
				// submenu was painted.
				int snx = nx - this.subMenu.getX();
				int sny = ny - this.subMenu.getY() - this.subMenuOffset;
				int sey = sny - this.subMenu.topY;
				// Inside the submenu's rows, a point left of its scroll bar selects that row.
				// Because subMenu is set, onKeyPressed forwards 225 to the submenu.
				if(snx < this.subMenu.getWidth2() && snx > 0 && sey > 0 && sey < this.subMenu.visibleCount * this.subMenu.itemHeight) {
					if(snx <= this.subMenu.getWidth2() - this.subMenu.scrollBar.getWidth2()) {
						int n2 = this.subMenu.firstVisible + sey / this.subMenu.itemHeight;
						this.subMenu.selectIndex(n2);
					}
					this.onKeyPressed(225);
					return;
				}
				// A drag outside the submenu closes it.
				this.subMenu = null;
			}
		}
	}
	public final void onPointerPressed(int x, int y) {
		// The press point is kept in the inherited pressX/pressY fields for
		// onPointerReleased to compare against.
		this.pressX = x;
		this.pressY = y;
	}
	public final void onPointerReleased(int x, int y) {
		// Only vertical travel between press and release is measured; horizontal movement is
		// ignored.
		int d = Math.abs(y - this.pressY);
		// vertical movement above this many pixels counts as a scroll step
		if(d > 50) {
			this.skipNextDrag = true;
			// Moving down sends 222, which advances the selection, and moving up sends 221, which
			// moves it back. The press point moves to the release point so the next measurement
			// starts there.
			if(y > this.pressY) {
				this.onKeyPressed(222);
				this.pressX = x;
				this.pressY = y;
			}
			else {
				this.onKeyPressed(221);
				this.pressX = x;
				this.pressY = y;
			}
			((Canvas)this.owner).repaint();
		}
	}
	/**
	 * Selects n only if it is a valid index, scrolling just enough: an index above the window
	 * becomes its first row, and one below becomes its last row.
	 */
	private void selectIndex(int n) {
		if(n < this.items.size() && n >= 0) {
			if(n < this.firstVisible) {
				this.selectedIndex = n;
				this.firstVisible = n;
				this.lastVisible = n + this.visibleCount - 1;
			}
			else if(n > this.lastVisible) {
				this.selectedIndex = n;
				this.lastVisible = n;
				this.firstVisible = n - this.visibleCount + 1;
			}
			else {
				this.selectedIndex = n;
			}
			if(this.items.size() > this.visibleCount) {
				this.scrollBar.setPosition(this.lastVisible - this.visibleCount + 1);
			}
			((Canvas)this.owner).repaint();
		}
	}
	/**
	 * Does nothing when there are no items. With no submenu open, -205 and -201 close the owner's
	 * dialog, 221 and 222 move the selection with wrap-around, 224 only opens a submenu, and -202
	 * and 225 open a submenu or report the label. With a submenu open, -205, -201 and 223 close
	 * it, and every other code is passed to it.
	 */
	public final void onKeyPressed(int keyCode) {
		if(this.items.size() > 0) {
			if(this.subMenu == null) {
				switch(keyCode) {
					case -205:
						this.owner.setDialogOpen(false);
						break;
					case -202: {
						MenuEntry entry = (MenuEntry)this.items.elementAt(this.selectedIndex);
						if(entry.getSubMenu() != null) {
							this.subMenu = entry.getSubMenu();
							if(this.subMenu != null) {
								// A newly opened submenu starts at its first entry.
								this.subMenu.resetScroll();
							}
							return;
						}
						String selectedName = ((MenuEntry)this.items.elementAt(this.selectedIndex)).getLabel();
						// The popup menu is reset before the listener runs, so the listener finds
						// it back at its first entry.
						if(this.owner.getPopupMenu() != null) {
							this.owner.getPopupMenu().resetToFirst();
						}
						this.listener.onLabelChanged(selectedName);
						return;
					}
					case -201: {
						this.owner.setDialogOpen(false);
						return;
					}
					case 221: {
						// Wraps around: from the first entry the selection jumps to the last. With
						// 8 items and 5 rows it becomes 7, and the window moves to rows 3 to 7.
						if(this.selectedIndex == 0) {
							this.selectedIndex = this.items.size() - 1;
						}
						else {
							--this.selectedIndex;
						}
						this.scrollToSelection();
						return;
					}
					case 222: {
						if(this.selectedIndex == this.items.size() - 1) {
							this.selectedIndex = 0;
						}
						else {
							++this.selectedIndex;
						}
						this.scrollToSelection();
						return;
					}
					case 224: {
						MenuEntry entry = (MenuEntry)this.items.elementAt(this.selectedIndex);
						if(entry.getSubMenu() != null) {
							this.subMenu = entry.getSubMenu();
							if(this.subMenu != null) {
								this.subMenu.resetScroll();
								return;
							}
						}
						return;
					}
					case 225: {
						MenuEntry entry = (MenuEntry)this.items.elementAt(this.selectedIndex);
						if(entry.getSubMenu() != null) {
							this.subMenu = entry.getSubMenu();
							if(this.subMenu != null) {
								this.subMenu.resetScroll();
							}
							return;
						}
						String selectedName = ((MenuEntry)this.items.elementAt(this.selectedIndex)).getLabel();
						if(this.owner.getPopupMenu() != null) {
							this.owner.getPopupMenu().resetToFirst();
						}
						this.listener.onLabelChanged(selectedName);
						return;
					}
				}
				return;
			}
			switch(keyCode) {
				case -205: {
					this.subMenu = null;
					return;
				}
				case -201: {
					this.subMenu = null;
					return;
				}
				case 223: {
					this.subMenu = null;
					return;
				}
				default: {
					this.subMenu.onKeyPressed(keyCode);
					break;
				}
			}
			return;
		}
	}
	/**
	 * With no items, selectedIndex is still -1 and Vector.elementAt throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final String getSelectedName() {
		return ((MenuEntry)this.items.elementAt(this.selectedIndex)).getLabel();
	}
	/**
	 * Puts the window back at the top with the first entry selected. Unlike resetToFirst, it
	 * leaves this menu's own submenu and the owner's dialog as they are.
	 */
	private void resetScroll() {
		this.firstVisible = 0;
		this.selectedIndex = 0;
		this.lastVisible = this.visibleCount - 1;
		this.scrollBar.setPosition(0);
	}
	/**
	 * Moves the window just enough to show selectedIndex, like selectIndex but without a range
	 * check or a repaint.
	 */
	private void scrollToSelection() {
		if(this.selectedIndex < this.firstVisible) {
			this.firstVisible = this.selectedIndex;
			this.lastVisible = this.selectedIndex + this.visibleCount - 1;
		}
		else if(this.selectedIndex > this.lastVisible) {
			this.lastVisible = this.selectedIndex;
			this.firstVisible = this.lastVisible - this.visibleCount + 1;
		}
		if(this.items.size() > this.visibleCount) {
			this.scrollBar.setPosition(this.lastVisible - this.visibleCount + 1);
		}
	}
	/**
	 * Linear search by label; returns the first match, or null.
	 */
	public final MenuEntry findItem(String name) {
		for(int i = 0; i < this.items.size(); i++) {
			MenuEntry entry;
			if((entry = (MenuEntry)this.items.elementAt(i)).getLabel().equals(name)) {
				return entry;
			}
		}
		return null;
	}
	protected final void paintContent(Graphics g) {
		// The current translation is saved so that pointer events arriving in outer coordinates
		// can be mapped onto this menu.
		this.originX = g.getTranslateX();
		this.originY = g.getTranslateY();
		String platform = this.owner.getPlatformName();
		if(platform.equals("blackberry")) {
			this.owner.showStatusText("Select");
			this.owner.showStatusHint("");
		}
		else {
			this.owner.showStatusText("Back");
			this.owner.showStatusHint("Select");
		}
		int i=0;
		if(this.items.size() != 0) {
			g.setColor(this.owner.strings.menuBackgroundColor);
			g.fillRect(0, 0, this.width, this.height);
			for(i = this.firstVisible; i <= this.lastVisible; ++i) {
				int iconWidth = 0;
				MenuEntry entry = (MenuEntry)this.items.elementAt(i);
				// Each row is drawn in its own coordinates: the loop translates down to the row's
				// top and translates back at the end.
				int y = this.topY + (i - this.firstVisible) * this.itemHeight;
				g.translate(0, y);
				boolean selected = false;
				if(this.selectedIndex == i) {
					selected = true;
					this.selectedY = y;
				}
				Graphics g2 = g;
				MenuEntry drawnEntry = entry;
				int rowHeight = this.itemHeight;
				boolean highlighted = selected;
				if(drawnEntry.getImage() != null) {
					// Entries with an image reserve 10 pixels before the label.
					iconWidth = 10;
				}
				Widget widget;
				if(highlighted) {
					// The highlight is two bands, each rowHeight >> 1 high, filled with the two
					// selection colours.
					g2.setColor(this.owner.strings.selectionTopColor);
					g2.fillRect(0, 0, this.width, rowHeight >> 1);
					g2.setColor(this.owner.strings.selectionBottomColor);
					g2.fillRect(0, rowHeight >> 1, this.width, rowHeight >> 1);
					if(drawnEntry.getSubMenu() != null) {
						// Rows with a submenu give up arrowWidth, another paddingX and 1 more
						// pixel at the right for the arrow.
						widget = (Widget)new Label("label", drawnEntry.getDescription(), this.font, this.owner.strings.selectedTextColor, this.owner.strings.paddingX, 0, this.width - iconWidth - 3 * this.owner.strings.paddingX - this.owner.strings.scrollBarWidth - this.owner.strings.arrowWidth - 1, this.itemHeight, this.owner);
					}
					else {
						widget = (Widget)new Label("label", drawnEntry.getDescription(), this.font, this.owner.strings.selectedTextColor, this.owner.strings.paddingX, 0, this.width - iconWidth - 2 * this.owner.strings.paddingX - this.owner.strings.scrollBarWidth, this.itemHeight, this.owner);
					}
				}
				else if(drawnEntry.getSubMenu() != null) {
					widget = (Widget)new Label("label", drawnEntry.getDescription(), this.font, this.owner.strings.textColor, this.owner.strings.paddingX, 0, this.width - iconWidth - 3 * this.owner.strings.paddingX - this.owner.strings.scrollBarWidth - this.owner.strings.arrowWidth - 1, this.itemHeight, this.owner);
				}
				else {
					widget = (Widget)new Label("label", drawnEntry.getDescription(), this.font, this.owner.strings.textColor, this.owner.strings.paddingX, 0, this.width - iconWidth - 2 * this.owner.strings.paddingX - this.owner.strings.scrollBarWidth, this.itemHeight, this.owner);
				}
				g2.translate(this.owner.strings.paddingX + iconWidth, 0);
				widget.paint(g2);
				g2.translate(-this.owner.strings.paddingX - iconWidth, 0);
				if(drawnEntry.getSubMenu() != null) {
					int arrowY = this.itemHeight >> 1;
					g2.setColor(this.owner.strings.arrowColor);
					// The arrow points left while a submenu is open and this row is highlighted,
					// and right otherwise. It spans 10 pixels around the middle of the row.
					if(this.subMenu != null && highlighted) {
						g2.fillTriangle(this.width - this.owner.strings.arrowWidth - this.owner.strings.paddingX - this.owner.strings.scrollBarWidth + 1, arrowY, this.width - this.owner.strings.paddingX - this.owner.strings.scrollBarWidth - 1, arrowY - 5, this.width - this.owner.strings.paddingX - this.owner.strings.scrollBarWidth - 1, arrowY + 5);
					}
					else {
						g2.fillTriangle(this.width - this.owner.strings.paddingX - this.owner.strings.scrollBarWidth - 1, arrowY, this.width - this.owner.strings.arrowWidth - this.owner.strings.paddingX - this.owner.strings.scrollBarWidth + 1, arrowY - 5, this.width - this.owner.strings.arrowWidth - this.owner.strings.paddingX - this.owner.strings.scrollBarWidth + 1, arrowY + 5);
					}
				}
				g.setColor(this.owner.strings.separatorColor);
				// Every visible row except the last gets a separator along its bottom edge.
				if(i != this.lastVisible) {
					g.drawLine(this.owner.strings.separatorInset, this.itemHeight, this.width - this.owner.strings.separatorInset, this.itemHeight);
				}
				g.translate(0, -y);
			}
			// The title band is painted after the rows, across the top topY pixels.
			if(this.title != null) {
				g.setColor(this.owner.strings.titleBackgroundColor);
				g.fillRect(0, 0, this.width, this.topY);
				g.setColor(this.owner.strings.borderColor);
				g.drawRect(0, 0, this.width - 1, this.topY);
				int pos = 0;
				int titleWidth = this.width - 2 * this.owner.strings.paddingX;
				int titleHeight = this.topY;
				Widget label2 = (Widget)new Label("label", this.title, this.boldFont, this.owner.strings.titleTextColor, this.owner.strings.paddingX, pos, titleWidth, titleHeight, this.owner);
				g.translate(label2.x, label2.y);
				label2.paint(g);
				g.translate(-label2.x, -label2.y);
			}
		}
		// The scroll bar is drawn only when there are more items than visible rows.
		if(this.items.size() > this.visibleCount) {
			g.translate(this.scrollBar.getX(), this.scrollBar.getY());
			this.scrollBar.paint(g);
			g.translate(-this.scrollBar.getX(), -this.scrollBar.getY());
		}
		g.setColor(this.owner.strings.borderColor);
		g.drawRect(0, 0, this.width - 1, this.height - 1);
		if(this.subMenu != null) {
			this.subMenuOffset = 0;
			// If the selected row lies below the submenu's bottom minus half a row, the submenu is
			// shifted down so its bottom ends half a row below the row's top. With submenu y 10,
			// height 60, itemHeight 16 and selectedY 80, the offset is 80 - 70 + 8 = 18.
			if(this.selectedY > this.subMenu.getY() + this.subMenu.getHeight2() - (this.itemHeight >> 1)) {
				this.subMenuOffset = this.selectedY - (this.subMenu.getY() + this.subMenu.getHeight2()) + (this.itemHeight >> 1);
			}
			g.translate(this.subMenu.getX(), this.subMenu.getY() + this.subMenuOffset);
			this.subMenu.paint(g);
			g.translate(-this.subMenu.getX(), -(this.subMenu.getY() + this.subMenuOffset));
		}
	}
}
