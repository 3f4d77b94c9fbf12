/*
 * Shows a row of tabs, one per Contact, above a page that paints the selected contact's FormPanel,
 * and passes input through to that panel. Only a window of tabs, firstVisible through lastVisible,
 * is drawn; selectIndex and the left and right keys slide the window so the selected tab stays
 * inside it, and arrows mark tabs hidden past either end. Tabs in state 2 blink, and checkedCount
 * tracks how many there are so that the bar's hidden flag is set while any remain. Moving the
 * selection by selectIndex or the arrow keys clears the new contact's unread marks through the
 * ContactsTabScreen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.melnomex.ui.ContactsTabScreen;

public final class TabBar extends Widget {
    private final int visibleCount; //Количество видимых табов
    private final int startX;
    private final int tabGap; //Зазор
    private final int tabWidth;
    /**
     * Distance between the left edges of neighbouring tabs; it is tabWidth minus the sample text
     * width and one padding, so tabs overlap.
     */
    private final int tabStride;
    private int headerHeight;
    public final int contentHeight;
    public final int contentWidth;
    private final int labelSize;
    private Font labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
                                          Font.SIZE_SMALL);
    private Vector tabs = new Vector();
    public Sprite selectorSprite;
    /**
     * Inclusive range of tab indices currently drawn.
     */
    private int firstVisible = 0;
    private int lastVisible = 0;
    private int selectedIndex = 0;
    /**
     * Number of tabs in state 2; setItemState keeps it in step.
     */
    private int checkedCount = 0;
    /**
     * Frame counters for the arrow blink, advanced once per paint while a tab hidden past that
     * arrow is in state 2.
     */
    private int leftArrowBlink = 0;
    private int rightArrowBlink = 0;
    /**
     * Key codes handled as left and right tab moves; taps on the arrow areas are turned into
     * these.
     */
    private int leftKeyCode = 223;
    private int rightKeyCode = 224;
    /**
     * '~' stands for no arrow glyph.
     */
    private char leftArrowChar = '~';
    private char rightArrowChar = '~';
    private Image leftArrowImage;
    private Image rightArrowImage;
    private ContactsTabScreen screen;
    /**
     * Left edge of the selected tab at the last paint, where the line joining it to the page is
     * drawn.
     */
    private int selectedX = 0;

    /**
     * The widget is built as type 2 whatever type is passed. Headers are font height plus padding
     * tall, tabs sit one stride apart, and each tab is sample text width + header + 3 * padding
     * wide. visibleCount counts the strides that fit after one full tab, and startX centres that
     * row: width 240, tabWidth 90 and stride 30 give visibleCount 5 and startX (240 - (4 * 30 +
     * 90)) >> 1 = 15.
     */
    public TabBar(String name, int type, int x, int y, int width, FormPanel panel,
                  ContactsTabScreen listener, MainCanvas owner) {
        super(name, 2, x, y, width, owner);
        this.screen = listener;
        headerHeight = labelFont.getHeight() + owner.theme.padding;
        labelSize = headerHeight;
        tabGap = 0;
        tabWidth = labelFont.stringWidth(owner.theme.tabSampleText) + labelSize + 3 * owner.theme.padding;
        tabStride = labelSize + 2 * owner.theme.padding;
        visibleCount = (getWidth2() - tabWidth) / tabStride;
        contentHeight = getHeight2() - headerHeight - 2 * owner.theme.padding;
        contentWidth = getWidth2() - 2 * owner.theme.padding;
        startX = (getWidth2() - ((visibleCount - 1) * tabStride + tabWidth)) >> 1;
        // leftArrowImage is the active-tab-to-page gradient drawn inside the selected tab;
        // rightArrowImage is the page-to-shade gradient for the page body.
        leftArrowImage = GraphicsUtil.gradientImage(tabWidth, headerHeight - 5,
                owner.theme.activeTabColor, owner.theme.pageColor);
        rightArrowImage = GraphicsUtil.gradientImage(this.width, this.height - headerHeight - 20,
                owner.theme.pageColor, owner.theme.pageShadeColor);
    }

    public final int getCount() {
        return tabs.size();
    }

    public final Contact getSelected() {
        return (Contact) tabs.elementAt(selectedIndex);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * True when any tab's panel has a visible scrollable child, or when this bar is hidden or
     * selected. Each hasFocusedChild call also sets that panel's hidden flag, and panels after the
     * first match are not visited.
     */
    public final boolean isScrollable() {
        Contact contact;
        for (int i = 0; i < tabs.size(); i++) {
            contact = (Contact) tabs.elementAt(i);
            if (contact.getAccount().hasFocusedChild()) {
                return true;
            }
        }
        if (isHidden() || isSelected()) {
            return true;
        }
        return false;
    }

    /**
     * The window grows only while tabs fit: with visibleCount 3, the fourth tab leaves lastVisible
     * at 2 and stays off screen past the right arrow until it is selected.
     */
    public final void addItem(Contact contact) {
        tabs.addElement(contact);
        if (tabs.size() <= visibleCount) {
            lastVisible = tabs.size() - 1;
        }
    }

    /**
     * When removal leaves lastVisible one past the end, the window slides left by one, with
     * firstVisible stopping at 0: five tabs with window 2..4 lose tab 4 and the window becomes
     * 1..3. A single-slot window is left as it is.
     */
    public final void removeItem(String accountName) {
        int index;
        if ((index = indexOfItem(accountName)) != -1) {
            // a blinking tab no longer keeps the bar hidden
            setItemState(index, 0);
            tabs.removeElementAt(indexOfItem(accountName));
            if (visibleCount > 1 && lastVisible == tabs.size()) {
                lastVisible--;
                if (firstVisible != 0) {
                    firstVisible--;
                }
            }
        }
        // A selection after the removed tab, or to the right of the shrunken window, moves one step
        // left, so the same tab stays selected where it can.
        if (tabs.size() > 0)
            selectIndex(selectedIndex > lastVisible || (index != -1 && index < selectedIndex) ? selectedIndex - 1 : selectedIndex);
    }

    /**
     * Needs at least one tab, since the index wraps by modulo the tab count, so index 5 of 5 tabs
     * selects 0. Past the window's right end, the window moves so the selection is its last tab,
     * e.g. window 0..2 with visibleCount 3 becomes 2..4 when selecting 4. Left of the window, the
     * selection becomes its first tab and the end is cut at the last tab.
     */
    public final void selectIndex(int index) {
        selectedIndex = index % tabs.size();
        if (selectedIndex > lastVisible) {
            firstVisible = selectedIndex - (visibleCount - 1);
            lastVisible = selectedIndex;
        } else if ((selectedIndex < lastVisible) && (firstVisible > selectedIndex)) {
            firstVisible = selectedIndex;
            lastVisible = selectedIndex + visibleCount - 1;
            if (lastVisible > tabs.size() - 1) {
                lastVisible = tabs.size() - 1;
            }
        }
        screen.clearUnread((Contact) tabs.elementAt(selectedIndex));
    }

    public final Contact getItem(String accountName) {
        int index;
        if ((index = indexOfItem(accountName)) != -1) {
            return (Contact) tabs.elementAt(indexOfItem(accountName));
        }
        return null;
    }

    /**
     * Entering state 2 counts only for a tab that is not already in it and is not selected, so the
     * selected tab is never put into state 2 here. Any other state changes only a tab that is in
     * state 2, and lowers the count; tabs in other states keep theirs. The hidden flag is then set
     * exactly while the count is above zero.
     */
    public final void setItemState(int itemIndex, int state) {
        Contact contact = (Contact) tabs.elementAt(itemIndex);
        if (state == 2) {
            if (contact.getState() != 2 && itemIndex != selectedIndex) {
                contact.setState(state);
                ++checkedCount;
            }
        } else if (contact.getState() == 2) {
            contact.setState(state);
            --checkedCount;
        }
        if (checkedCount > 0) {
            setHidden(true);
        } else {
            setHidden(false);
        }
    }

    /**
     * Linear search by account name; -1 when absent, and with duplicates the first match wins.
     */
    public final int indexOfItem(String accountName) {
        for (int i = 0; i < tabs.size(); ++i) {
            Contact contact = (Contact) tabs.elementAt(i);
            if (contact.getAccountName().equals(accountName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Header taps left of startX or right of width - startX act as the left or right key.
     * Otherwise sx is measured from the row start and compared with the selected tab, spanning tx
     * to tx + tabWidth: a tap before it picks the tab whose stride slot holds it, and a tap after
     * it counts strides past the selected tab's right edge. With stride 30, tabWidth 90 and tab 2
     * selected in a window starting at 0, sx 20 selects 0 and sx 160 selects 2 + (160 - 150) / 30
     * + 1 = 3.
     */
    public final void onPointerPressed(int x, int y) {
        int relX = x - getX();
        int relY;
        if ((relY = y - getY()) > 0 && relY < headerHeight) {
            if (relX < startX) {
                onKeyPressed(leftKeyCode);
            } else if (relX > this.width - startX) {
                onKeyPressed(rightKeyCode);
            } else {
                int sx = relX - startX;
                int n = selectedIndex - firstVisible;
                int tx = n * tabStride;
                if (sx < n * tabStride) {
                    if (selectedIndex > firstVisible) {
                        selectIndex(firstVisible + sx / tabStride);
                    }
                } else if (sx > tx + tabWidth && selectedIndex < tabs.size() - 1) {
                    selectIndex(selectedIndex + (sx - (tx + tabWidth)) / tabStride + 1);
                }
            }
            ((Canvas) owner).repaint();
            return;
        }
        // Taps strictly below the header and within the bar go to the selected tab's panel with
        // screen coordinates; nothing happens with no tabs.
        if (relY > headerHeight && relY < getHeight2() && tabs.size() > 0) {
            ((Contact) tabs.elementAt(selectedIndex)).getAccount().onPointerPressed(x, y);
        }
    }

    /**
     * Forwarded to the selected tab's panel only below the header and within the bar; releases in
     * the header are dropped.
     */
    public final void onPointerReleased(int x, int y) {
        int relY;
        if ((relY = y - getY()) > headerHeight && relY < getHeight2() && tabs.size() > 0) {
            ((Contact) tabs.elementAt(selectedIndex)).getAccount().onPointerReleased(x, y);
        }
    }

    /**
     * Same bounds as onPointerReleased, forwarding the drag.
     */
    public final void onPointerDragged(int x, int y) {
        int relY;
        if ((relY = y - getY()) > headerHeight && relY < getHeight2() && tabs.size() > 0) {
            ((Contact) tabs.elementAt(selectedIndex)).getAccount().onPointerDragged(x, y);
        }
    }

    /**
     * Left and right move the selection one tab and wrap at either end, closing any owner dialog;
     * other keys go to the selected tab's panel. Stepping past the window slides it by one. A wrap
     * jumps the window to the far end only when not all tabs fit, e.g. six tabs with visibleCount
     * 4: left from tab 0 selects 5 with window 2..5.
     */
    public final void onKeyPressed(int keyCode) {
        if (tabs.size() == 0) {
            return;
        }
        if (keyCode == leftKeyCode) {
            if (selectedIndex == 0) {
                selectedIndex = tabs.size() - 1;
                if (visibleCount < tabs.size()) {
                    firstVisible = selectedIndex - (visibleCount - 1);
                    lastVisible = selectedIndex;
                }
            } else {
                --selectedIndex;
                if (selectedIndex < firstVisible) {
                    firstVisible = selectedIndex;
                    --lastVisible;
                }
            }
            owner.setDialogOpen(false);
            screen.clearUnread((Contact) tabs.elementAt(selectedIndex));
        } else if (keyCode == rightKeyCode) {
            if (selectedIndex == tabs.size() - 1) {
                selectedIndex = 0;
                if (visibleCount < tabs.size()) {
                    firstVisible = selectedIndex;
                    lastVisible = selectedIndex + visibleCount - 1;
                }
            } else {
                ++selectedIndex;
                if (selectedIndex > lastVisible) {
                    ++firstVisible;
                    lastVisible = selectedIndex;
                }
            }
            owner.setDialogOpen(false);
            screen.clearUnread((Contact) tabs.elementAt(selectedIndex));
        } else {
            if (tabs.size() > 0) {
                ((Contact) tabs.elementAt(selectedIndex)).getAccount().onKeyPressed(keyCode);
            }
        }
    }

    /**
     * Draws one tab at the current translation: state 0 is plain, 1 is selected, 2 blinks. Drawing
     * the selected tab takes it out of state 2 and zeroes its unread counter, which state 2 uses
     * as a frame count: with tabBlinkPeriod 5, counts 1 to 4 show the highlight, 5 onward show the
     * plain colour, and the count resets to 0 at 11.
     */
    private void drawTab(Contact contact, int state, int side, int frame, Graphics g) {
        int topPadding = 0;
        switch (state) {
            case 0:
                g.setColor(owner.theme.tabColor);
                break;
            case 1:
                g.setColor(owner.theme.activeTabColor);
                if (contact.getState() == 2) {
                    setItemState(selectedIndex, 0);
                    contact.unread = 0;
                }
                break;
            case 2:
                contact.unread++;
                if (contact.unread < owner.theme.tabBlinkPeriod) {
                    g.setColor(owner.theme.tabHighlightColor);
                } else {
                    g.setColor(owner.theme.tabColor);
                    if (contact.unread > 2 * owner.theme.tabBlinkPeriod) {
                        contact.unread = 0;
                    }
                }
                break;
            default:
                break;
        }
        // The body is 10 pixels taller than the header, so its rounded bottom corners fall under
        // the page that paintContent draws afterwards.
        g.fillRoundRect(topPadding, topPadding, tabWidth, headerHeight + 10, 10, 10);
        if (state == 1) {
            g.drawImage(leftArrowImage, topPadding, 5, topPadding);
        }
        g.setColor(owner.theme.borderColor);
        g.drawRoundRect(topPadding, topPadding, tabWidth, headerHeight + 10, 10, 10);
        if (frame != -1) {
            selectorSprite.setFrame(frame);
        }
        // A frame of -1 paints no icon. Unselected tabs in the right pass put the icon on the
        // right and tabs in the left pass put it on the left; the selected tab in the right pass
        // reaches the last branch, with its icon on the right.
        if (side == 1 && state != 1) {
            if (frame != -1) {
                selectorSprite.setPosition(tabWidth - owner.theme.padding - labelSize, owner.theme.padding >> 1);
                selectorSprite.paint(g);
            }
        } else {
            if (side == 0) {
                if (frame != -1) {
                    selectorSprite.setPosition(owner.theme.padding, owner.theme.padding >> 1);
                    selectorSprite.paint(g);
                }
            } else {
                if (frame != -1) {
                    selectorSprite.setPosition(tabWidth - owner.theme.padding - labelSize, owner.theme.padding >> 1);
                    selectorSprite.paint(g);
                }
                // Only the selected tab on the right-hand pass gets its caption
                Label label = new Label("Tab_label", contact.getName(), labelFont, tabGap,
                                        owner.theme.padding, owner.theme.padding, tabWidth
                                        - 2 * owner.theme.padding - labelSize, owner);
                label.setAlignment(0);
                g.translate(label.x, label.y);
                label.paint(g);
                g.translate(-label.x, -label.y);
            }
        }
    }

    /**
     * Paints arrows, tabs, page and then the selected tab's panel. Tabs overlap, so they are drawn
     * from the leftmost up to the selected one, then from the rightmost back down to it, leaving
     * the selected tab on top of both neighbours.
     */
    protected final void paintContent(Graphics g) {
        int centerVertical = headerHeight >> 1;
        // Draw left arrow.
        if (firstVisible > 0) {
            if (leftArrowChar != '~') {
                g.drawChar(leftArrowChar, startX - (owner.theme.arrowWidth) - 4 * owner.theme.padding, 0, 0);
            }
            // The arrow blinks only while a tab scrolled off to the left is in state 2; otherwise
            // its counter resets so the next blink starts fresh.
            boolean hasHiddenHighlightedLeft = false;
            if (firstVisible > 0) {
                for (int i = 0; i < firstVisible; ++i) {
                    Contact contact = (Contact) tabs.elementAt(i);
                    if (contact.getState() == 2) {
                        hasHiddenHighlightedLeft = true;
                        break;
                    }
                }
            }
            if (hasHiddenHighlightedLeft) {
                ++leftArrowBlink;
                if (leftArrowBlink < owner.theme.arrowBlinkPeriod) {
                    g.setColor(owner.theme.arrowHighlightColor);
                } else {
                    g.setColor(owner.theme.arrowColor);
                    if (leftArrowBlink > 2 * owner.theme.arrowBlinkPeriod) {
                        leftArrowBlink = 0;
                    }
                }
            } else {
                g.setColor(owner.theme.arrowColor);
                leftArrowBlink = 0;
            }
            // Left-pointing triangle at the bar's left edge, centred on the header and 10 pixels
            // tall.
            g.fillTriangle(1, centerVertical, (owner.theme.arrowWidth) - 1, centerVertical - 5,
                           (owner.theme.arrowWidth) - 1, centerVertical + 5);
        }
        // Draw right arrow.
        if (lastVisible < tabs.size() - 1) {
            if (leftArrowChar != '~') {
                g.drawChar(rightArrowChar, getWidth2() - (owner.theme.arrowWidth)
                           - 4 * owner.theme.padding, 0, 0);
            }
            // Same blink rule for the right arrow, over tabs after lastVisible.
            boolean hasHiddenHighlightedRight = false;
            if (tabs.size() > lastVisible - 1) {
                for (int j = lastVisible + 1; j < tabs.size(); ++j) {
                    Contact contact = (Contact) tabs.elementAt(j);
                    if (contact.getState() == 2) {
                        hasHiddenHighlightedRight = true;
                        break;
                    }
                }
            }
            if (hasHiddenHighlightedRight) {
                ++rightArrowBlink;
                if (rightArrowBlink < owner.theme.arrowBlinkPeriod) {
                    g.setColor(owner.theme.arrowHighlightColor);
                } else {
                    g.setColor(owner.theme.arrowColor);
                    if (rightArrowBlink > 2 * owner.theme.arrowBlinkPeriod) {
                        rightArrowBlink = 0;
                    }
                }
            } else {
                g.setColor(owner.theme.arrowColor);
                rightArrowBlink = 0;
            }
            // Mirror of the left arrow, with its tip at the right edge.
            g.fillTriangle(this.width - 1, centerVertical, this.width - (owner.theme.arrowWidth)
                           + 1, centerVertical - 5, this.width - (owner.theme.arrowWidth) + 1, centerVertical + 5);
        }
        int tabLeftBound;
        if (tabs.size() > 0) {
            // Left pass: window slots from 0 up to the selected one, each at startX plus slot
            // times stride.
            for (int x = 0; x <= selectedIndex - firstVisible; ++x) {
                Contact contact = (Contact) tabs.elementAt(x + firstVisible);
                tabLeftBound = startX + x * tabStride;
                g.translate(tabLeftBound, 0);
                // The selected tab draws as state 1 whatever its contact's state; other tabs use
                // their contact's state.
                int selectedTab = (x + firstVisible == selectedIndex) ? 1
                                  : contact.getState();
                if (selectedTab == 1) {
                    selectedX = tabLeftBound;
                }
                drawTab(contact, selectedTab, 0, contact.getKind(), g);
                g.translate(-tabLeftBound, 0);
            }
            // The right pass runs from the last visible slot down to and including the selected
            // one, so the selected tab is drawn a second time, now on top and with its caption.
            for (int x = (lastVisible - firstVisible); x
                    > (selectedIndex - firstVisible) - 1; --x) {
                Contact contact = (Contact) tabs.elementAt(x + firstVisible);
                tabLeftBound = startX + x * tabStride;
                g.translate(tabLeftBound, 0);
                int selectedTab = (x + firstVisible == selectedIndex) ? 1
                                  : contact.getState();
                if (selectedTab == 1) {
                    selectedX = tabLeftBound;
                }
                drawTab(contact, selectedTab, 1, contact.getKind(), g);
                g.translate(-tabLeftBound, 0);
            }
        }
        // Draw page.
        g.setColor(owner.theme.pageColor);
        // A top band in page colour and a bottom band in shade colour, each 20 high; the gradient
        // runs from 10 below the header to 10 above the bottom, covering both bands' inner rounded
        // corners.
        g.fillRoundRect(0, headerHeight, getWidth2(), 20, 10, 10);
        g.setColor(owner.theme.pageShadeColor);
        g.fillRoundRect(0, this.height - 20, getWidth2(), 20, 10, 10);
        g.drawImage(rightArrowImage, 0, headerHeight + 10, 0);
        g.setColor(owner.theme.borderColor);
        g.drawRoundRect(0, headerHeight, getWidth2(), this.height - headerHeight, 10, 10);
        // Draw line to connect selected tab to page.
        g.setColor(owner.theme.pageColor);
        // selectedX was set by this paint's tab loops.
        g.drawLine(selectedX, headerHeight, selectedX + tabWidth, headerHeight);
        // Draw tab display components.
        if (tabs.size() > 0) {
            // The selected panel is inset by padding below the header and clipped to contentWidth
            // by contentHeight; clip and translation are restored afterwards.
            // FormPanel.paintContent records this translation, which lets the screen coordinates
            // forwarded by the pointer handlers map into that panel.
            g.translate(owner.theme.padding, headerHeight + owner.theme.padding);
            int tabClipX = g.getClipX();
            int tabClipY = g.getClipY();
            int tabClipWidth = g.getClipWidth();
            int tabClipHeight = g.getClipHeight();
            g.setClip(0, 0, contentWidth, contentHeight);
            FormPanel account = ((Contact) tabs.elementAt(selectedIndex)).getAccount();
            account.paint(g);
            g.setClip(tabClipX, tabClipY, tabClipWidth, tabClipHeight);
            g.translate(-owner.theme.padding, -(headerHeight + owner.theme.padding));
        }
    }
}
