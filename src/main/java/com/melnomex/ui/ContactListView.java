package com.melnomex.ui;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Callback;
import unnamed.GraphicsUtil;
import unnamed.MainCanvas;
import unnamed.ScrollBar;
import unnamed.TabBar;
import unnamed.Widget;

public final class ContactListView
extends Widget
implements Callback
{

    Vector contacts = new Vector();
    int visibleRows = 0;
    int selectedIndex = 0;
    String searchText = "";
    private int scrollOffset = 0;
    private int topIndex;
    private int endIndex;
    private int lastIndex;
    private int firstVisible;
    ScrollBar scrollBar;
    private int textX = 0;
    boolean scrolling = false;
    private Timer scrollTimer;
    private Timer blinkTimer;
    public int pendingCount = 0;
    public boolean pendingFlag = false;
    private boolean filtering = false;
    private Image topBackground;
    private Image rowBackground;
    private Image twoRowBackground;
    private Image threeRowBackground;
    private int expandedCount = 0;
    private int rowsOnScreen;
    private TabBar menu;
    String emptyText = "";
    Sprite loadingSprite;
    private int firstUnread = 0;
    private int translateX = 0;
    private int translateY = 0;

    private ContactListScreen contactScreen;
    public ContactListView(String name, int x, int y, int w,
            int h, TabBar title, MainScreen owner, ContactListScreen callback)
    {
        super(name, 0, 0, w, h, owner);
        contactScreen = callback;
        topBackground =
            GraphicsUtil.gradientImage(w, owner.model.rowHeight /
                    3, ((AppStrings)owner.strings).selectionHighlightColor,
                    ((AppStrings)owner.strings).selectedColor);
        rowBackground = GraphicsUtil
                .gradientImage(w, owner.model.rowHeight,
                ((AppStrings)owner.strings).expandedStartColor,
                ((AppStrings)owner.strings).expandedEndColor);
        twoRowBackground = GraphicsUtil
                .gradientImage(w, owner.model.rowHeight << 1,
                ((AppStrings)owner.strings).expandedStartColor,
                ((AppStrings)owner.strings).expandedEndColor);
        threeRowBackground = GraphicsUtil
                .gradientImage(w, owner.model.rowHeight * 3,
                ((AppStrings)owner.strings).expandedStartColor,
                ((AppStrings)owner.strings).expandedEndColor);

        scrollTimer = new Timer();
        blinkTimer = new Timer();
        menu = title;
        scrollBar =
            new ScrollBar("SB1", w - 3, 0, 5,
                height, owner, this);
        visibleRows = h / owner.model.rowHeight;
        RosterContact bridgeSlot = new RosterContact(((AppStrings)owner.strings).bridgeAccount);
        bridgeSlot.kind = 63;
        if(((AppStrings)owner.strings).showDefaultContact)
        {
            contacts.addElement(bridgeSlot);
            firstUnread++;
        }
        RosterContact systemSlot =
            new RosterContact(((AppStrings)owner.strings).systemAccount);
        systemSlot.kind = 63;
        contacts.addElement(systemSlot);
        endIndex = contacts.size();
        ApplicationController.SMALL_FONT.getHeight();
    }

    public final void addContact(RosterContact contact)
    {
        contacts.addElement(contact);
        if (contacts.size() * ((MainScreen) owner).model.rowHeight < height)
        {
            endIndex = contacts.size();
            return;
        }
        else
        {
            visibleRows = height / ((MainScreen) owner).model.rowHeight;
            scrollBar.setMax(contacts.size());
            scrollBar.setPosition(0);
            return;
        }
    }

    public final RosterContact getSelectedContact()
    {
        if (contacts.size() > 0)
            return (RosterContact) contacts.elementAt(selectedIndex);
        else
            return null;
    }

    public final RosterContact findContact(String jid)
    {
        for (int i = 0; i < contacts.size(); i++)
        {
            RosterContact c = (RosterContact) contacts.elementAt(i);
            if (c.address.equals(jid))
                return c;
        }
        return null;
    }

    public final int indexOfContact(String account)
    {
        for (int i = 0; i < contacts.size(); i++)
        {
            RosterContact c = (RosterContact) contacts.elementAt(i);
            if (c.address.equals(account))
                return i;
        }
        return -1;
    }

    public final void refreshList()
    {
        topIndex = 0;
        if (filtering || ((MainScreen) owner).model.showOnlineOnly.equals("true"))
            selectedIndex = 0;
        if (visibleCount() * ((MainScreen) owner).model.rowHeight < height)
        {
            endIndex = visibleCount();
            return;
        }
        else
        {
            visibleRows = height / ((MainScreen) owner).model.rowHeight;
            endIndex = visibleRows;
            scrollBar.setMax(visibleCount());
            scrollBar.setPosition(0);
            return;
        }
    }

    private static String truncateText(String text,
            int allotedSpace, boolean bold)
    {
        String textTruncated = text;

        int currentSpace = 0;
        Font font;
        if (bold)
            font = ApplicationController.SMALL_FONT;
        else
            font = ApplicationController.ITALIC_FONT;
        currentSpace = font.stringWidth(textTruncated);
        if (currentSpace >= allotedSpace && textTruncated.length() > 0)
        {
            boolean done = false;
            String shortened =
                textTruncated.substring(0, textTruncated.length() - 1);
            int ellipsesSpace = font.stringWidth("..");
            while (textTruncated.length() > 0 && !done)
            {
                if (font.stringWidth(shortened) + ellipsesSpace <= allotedSpace)
                {
                    done = true;
                    textTruncated =
                        new StringBuffer(String.valueOf(shortened))
                            .append("..").toString();
                }
                if (!done)
                {
                    // nothing fits, keep the original text
                    if (shortened.length() == 0)
                        break;
                    shortened =
                        shortened.substring(0, shortened.length() - 1);
                }
            }
        }
        return textTruncated;
    }

    public final void clearMessages(String account)
    {
        for (int i = 0; i < contacts.size(); i++)
        {
            RosterContact c = (RosterContact) contacts.elementAt(i);
            if (c.address.equals(account))
            {
                c.controller = null;
            }
        }
    }

    private void drawRow(int index, Graphics g)
    {
        textX = 0;
        int baselineOffset =
            (((MainScreen) owner).model.rowHeight - ApplicationController.SMALL_FONT.getHeight()) / 2;
        int iconOffset =
            (((MainScreen) owner).model.rowHeight - ((Layer) ((MainScreen) owner).model.iconSprite)
                    .getHeight()) / 2;
        if (index == selectedIndex)
        {
            if (expandedCount > 0)
            {
                if (expandedCount == 1)
                    g.drawImage(rowBackground, 0, scrollOffset +
                        ((MainScreen) owner).model.rowHeight, 0);
                if (expandedCount == 2)
                    g.drawImage(twoRowBackground, 0, scrollOffset +
                        ((MainScreen) owner).model.rowHeight, 0);
                if (expandedCount == 3)
                    g.drawImage(threeRowBackground, 0, scrollOffset +
                        ((MainScreen) owner).model.rowHeight, 0);

            }
            g.setColor(((AppStrings)owner.strings).selectedColor);
            g.fillRect(0, scrollOffset + ((MainScreen) owner).model.rowHeight / 3, width,
                (((MainScreen) owner).model.rowHeight << 1) / 3);
            g.drawImage(topBackground, 0, scrollOffset, 0);
            if (((RosterContact)contacts.elementAt(index)).controller != null)
            {
                if (((RosterContact)contacts.elementAt(index)).controller.getConversation().getMessages().size() > 0)
                    g.setColor(105, 105, 105);
                g.drawLine(0, scrollOffset + ((MainScreen) owner).model.rowHeight, width,
                    scrollOffset + ((MainScreen) owner).model.rowHeight);
                g.drawLine(0, scrollOffset + (((MainScreen) owner).model.rowHeight * expandedCount) +
                    ((MainScreen) owner).model.rowHeight, width, scrollOffset +
                    (((MainScreen) owner).model.rowHeight * expandedCount) +
                    ((MainScreen) owner).model.rowHeight);
                g.drawLine(0, scrollOffset + ((MainScreen) owner).model.rowHeight, 0,
                    scrollOffset + (((MainScreen) owner).model.rowHeight * expandedCount) +
                    ((MainScreen) owner).model.rowHeight);
                g.drawLine(width - 1, scrollOffset + ((MainScreen) owner).model.rowHeight,
                    width - 1, scrollOffset +
                    (((MainScreen) owner).model.rowHeight * expandedCount) +
                    ((MainScreen) owner).model.rowHeight);
            }
        }
        RosterContact c = (RosterContact) contacts.elementAt(index);
        if (index == firstUnread)
        {
            g.setColor(((AppStrings)owner.strings).separatorColor);
            g.drawLine(30, scrollOffset + ((MainScreen) owner).model.rowHeight - 1, width - 30,
                scrollOffset + ((MainScreen) owner).model.rowHeight - 1);
        }
        if (c.selected && index == selectedIndex)
            c.selected = false;
        if (!c.active)
        {
            if (c.address.equals(((AppStrings)owner.strings).systemAccount))
            {
                ((MainScreen) owner).model.iconSprite.setFrame(14);
                ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(margin,
                    scrollOffset + iconOffset);
                ((MainScreen) owner).model.iconSprite.paint(g);
            }
            else if (c.address.equals(((AppStrings)owner.strings).bridgeAccount))
            {
                ((MainScreen) owner).model.iconSprite.setFrame(18);
                ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(margin,
                    scrollOffset + iconOffset);
                ((MainScreen) owner).model.iconSprite.paint(g);
            }
            else if (c.kind == 53)
            {
                ((MainScreen) owner).model.iconSprite.setFrame(0);
                ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(margin,
                    scrollOffset + iconOffset);
                ((MainScreen) owner).model.iconSprite.paint(g);
            }
            else if (c.kind == 54)
            {
                ((MainScreen) owner).model.iconSprite.setFrame(1);
                ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(margin,
                    scrollOffset + iconOffset);
                ((MainScreen) owner).model.iconSprite.paint(g);
            }
            else if (c.kind == 56)
            {
                ((MainScreen) owner).model.iconSprite.setFrame(3);
                ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(margin,
                    scrollOffset + iconOffset);
                ((MainScreen) owner).model.iconSprite.paint(g);
            }
            else if (c.kind == 55)
            {
                ((MainScreen) owner).model.iconSprite.setFrame(2);
                ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(margin,
                    scrollOffset + iconOffset);
                ((MainScreen) owner).model.iconSprite.paint(g);
            }
        }
        else
        {
            ((MainScreen) owner).model.iconSprite.setFrame(16);
            ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(margin, scrollOffset +
                iconOffset);
            ((MainScreen) owner).model.iconSprite.paint(g);
        }
        textX += ((Layer) ((MainScreen) owner).model.iconSprite).getWidth() + (margin << 1);
        g.setFont(ApplicationController.SMALL_FONT);
        boolean truncated = false;
        int space =
            (width - (margin << 1)) -
                ((Layer) ((MainScreen) owner).model.iconSprite).getWidth() - textX;
        if (c.pending || c.selected)
            space -= ((Layer) ((MainScreen) owner).model.iconSprite).getWidth() - margin;
        String str = c.getUsername();
        if (ApplicationController.SMALL_FONT.stringWidth(c.getUsername()) >= space - 1)
        {
            if (c.valid)
            {
                str = truncateText(str, space, true);
                c.prefix = str;
            }
            else
            {
                str = c.prefix;
            }
            truncated = true;
        }
        if (index == selectedIndex)
        {
            if (c.kind == 63)
                g.setColor(((AppStrings)owner.strings).activeTextColor);
            else
                g.setColor(((AppStrings)owner.strings).textColor);
        }
        else
        {
            if (c.kind == 56)
                g.setColor(((AppStrings)owner.strings).mutedTextColor);
            else if (c.kind == 63)
                g.setColor(((AppStrings)owner.strings).activeTextColor);
            else
                g.setColor(0, 0, 0);
        }
        g.drawString(str, textX, scrollOffset + baselineOffset, 0);
        textX += ApplicationController.SMALL_FONT.stringWidth(c.getUsername()) + margin;
        g.setFont(ApplicationController.ITALIC_FONT);
        String statusText = c.getText();
        if (!c.getText().equals(""))
            statusText = new StringBuffer(" - ").append(statusText).toString();
        if (!truncated)
        {
            space =
                (width - textX) -
                    ((Layer) ((MainScreen) owner).model.iconSprite).getWidth() -
                    (margin << 1);
            space += 10;
            if (c.pending || c.selected)
                space -= ((Layer) ((MainScreen) owner).model.iconSprite).getWidth() - margin;
            if (ApplicationController.ITALIC_FONT.stringWidth(statusText) >= space)
                if (c.valid)
                {
                    statusText = truncateText(statusText, space, false);
                    c.suffix = statusText;
                    c.valid = false;
                }
                else
                {
                    statusText = c.suffix;
                }
            g.setColor(((AppStrings)owner.strings).subtitleColor);
            g.drawString(statusText, textX, scrollOffset + baselineOffset, 0);
        }
        textX += ApplicationController.ITALIC_FONT.stringWidth(statusText) + margin;
        if (c.ready)
        {
            ((MainScreen) owner).model.iconSprite.setFrame(20);
            ((Layer) ((MainScreen) owner).model.iconSprite).setPosition((width -
                (((Layer) ((MainScreen) owner).model.iconSprite).getWidth() << 1)) -
                (margin << 1), scrollOffset + iconOffset);
            ((MainScreen) owner).model.iconSprite.paint(g);
        }
        else if (c.selected)
        {
            ((MainScreen) owner).model.iconSprite.setFrame(11);
            ((Layer) ((MainScreen) owner).model.iconSprite).setPosition((width -
                (((Layer) ((MainScreen) owner).model.iconSprite).getWidth() << 1)) -
                (margin << 1), scrollOffset + iconOffset);
            ((MainScreen) owner).model.iconSprite.paint(g);
        }
        else if (c.pending)
        {
            ((MainScreen) owner).model.iconSprite.setFrame(12);
            ((Layer) ((MainScreen) owner).model.iconSprite).setPosition((width -
                (((Layer) ((MainScreen) owner).model.iconSprite).getWidth() << 1)) -
                (margin << 1), scrollOffset + iconOffset);
            ((MainScreen) owner).model.iconSprite.paint(g);
        }
        if (c.domain.equals("gmail.com") || c.domain.equals(new StringBuffer("gtalk.").append(((AppStrings)owner.strings).domainSuffix).toString()))
        {
            ((MainScreen) owner).model.iconSprite.setFrame(7);
            ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(width -
                ((Layer) ((MainScreen) owner).model.iconSprite).getWidth() - margin,
                scrollOffset + iconOffset);
            ((MainScreen) owner).model.iconSprite.paint(g);
        }
        else if (c.domain.equals(new StringBuffer("msn.").append(((AppStrings)owner.strings).domainSuffix).toString()))
        {
            ((MainScreen) owner).model.iconSprite.setFrame(4);
            ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(width -
                ((Layer) ((MainScreen) owner).model.iconSprite).getWidth() - margin,
                scrollOffset + iconOffset);
            ((MainScreen) owner).model.iconSprite.paint(g);
        }
        else if (c.domain.equals(((AppStrings)owner.strings).domainSuffix))
        {
            if (c.dirty)
                ((MainScreen) owner).model.iconSprite.setFrame(17);
            else
                ((MainScreen) owner).model.iconSprite.setFrame(13);
            ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(width -
                ((Layer) ((MainScreen) owner).model.iconSprite).getWidth() - margin,
                scrollOffset + iconOffset);
            ((MainScreen) owner).model.iconSprite.paint(g);
        }
        else if (c.domain.equals(new StringBuffer("skype.").append(((AppStrings)owner.strings).domainSuffix).toString()))
        {
            ((MainScreen) owner).model.iconSprite.setFrame(10);
            ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(width -
                ((Layer) ((MainScreen) owner).model.iconSprite).getWidth() - margin,
                scrollOffset + iconOffset);
            ((MainScreen) owner).model.iconSprite.paint(g);
        }
        else if (c.domain.equals(new StringBuffer("yahoo.").append(((AppStrings)owner.strings).domainSuffix).toString()))
        {
            ((MainScreen) owner).model.iconSprite.setFrame(8);
            ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(width -
                ((Layer) ((MainScreen) owner).model.iconSprite).getWidth() - margin,
                scrollOffset + iconOffset);
            ((MainScreen) owner).model.iconSprite.paint(g);
        }
        else if (c.domain.equals(new StringBuffer("aim.").append(((AppStrings)owner.strings).domainSuffix).toString()))
        {
            ((MainScreen) owner).model.iconSprite.setFrame(6);
            ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(width -
                ((Layer) ((MainScreen) owner).model.iconSprite).getWidth() - margin,
                scrollOffset + iconOffset);
            ((MainScreen) owner).model.iconSprite.paint(g);
        }
        else if (c.domain.equals(new StringBuffer("icq.").append(((AppStrings)owner.strings).domainSuffix).toString()))
        {
            ((MainScreen) owner).model.iconSprite.setFrame(5);
            ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(width -
                ((Layer) ((MainScreen) owner).model.iconSprite).getWidth() - margin,
                scrollOffset + iconOffset);
            ((MainScreen) owner).model.iconSprite.paint(g);
        }
        else if (c.domain.equals(new StringBuffer("facebook.").append(((AppStrings)owner.strings).domainSuffix).toString()))
        {
            ((MainScreen) owner).model.iconSprite.setFrame(19);
            ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(width -
                ((Layer) ((MainScreen) owner).model.iconSprite).getWidth() - margin,
                scrollOffset + iconOffset);
            ((MainScreen) owner).model.iconSprite.paint(g);
        }
        else if (c.domain.equals(new StringBuffer("qq.").append(((AppStrings)owner.strings).domainSuffix).toString()))
        {
            ((MainScreen) owner).model.iconSprite.setFrame(21);
            ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(width -
                ((Layer) ((MainScreen) owner).model.iconSprite).getWidth() - margin,
                scrollOffset + iconOffset);
            ((MainScreen) owner).model.iconSprite.paint(g);
        }
        else if (index > firstUnread)
        {
            ((MainScreen) owner).model.iconSprite.setFrame(9);
            ((Layer) ((MainScreen) owner).model.iconSprite).setPosition(width -
                ((Layer) ((MainScreen) owner).model.iconSprite).getWidth() - margin,
                scrollOffset + iconOffset);
            ((MainScreen) owner).model.iconSprite.paint(g);
        }
        if (index == selectedIndex)
        {
            g.setFont(ApplicationController.SMALL_FONT);
            if (c.controller != null)
            {
                menu.setItemState(menu.indexOfItem(c.address), 0);
                for (int messageIndex = c.controller.getConversation().getMessages().size() -
                    expandedCount; messageIndex < c.controller.getConversation().getMessages()
                        .size(); messageIndex++)
                {
                    scrollOffset += (ApplicationController.SMALL_FONT.getHeight() * 3) / 2;
                    String message =
                        (String) c.controller.getConversation().getMessages().elementAt(messageIndex);
                    // lines starting with \u0001 carry a sender name terminated by another \u0001
                    if (message.startsWith("\u0001"))
                    {
                        String sender = "";
                        int spaceIndex = message.length() - 1;
                        for (int i = 1; i < message.length(); i++)
                        {
                            char ch = message.charAt(i);
                            if (ch == '\u0001')
                            {
                                spaceIndex = i + 1;
                                break;
                            }
                            sender = new StringBuffer(String.valueOf(sender)).append(ch).toString();
                        }
                        sender =
                            new StringBuffer(String.valueOf(sender)).append(" ")
                                .toString();
                        if (sender.startsWith(owner.strings.selfPrefix))
                            g.setColor(owner.strings.selfColor);
                        else
                            g.setColor(owner.strings.otherSenderColor);
                        g.drawString(sender, margin, scrollOffset +
                            baselineOffset, 0);
                        int senderWidth = ApplicationController.SMALL_FONT.stringWidth(sender);
                        g.setColor(0, 0, 0);
                        g.drawString(message.substring(spaceIndex,
                            message.length()), margin + senderWidth,
                            scrollOffset + baselineOffset, 0);
                    }
                    else
                    {
                        g.setColor(0, 0, 0);
                        g.drawString(message, margin, scrollOffset +
                            baselineOffset, 0);
                    }
                }

            }
            scrollOffset += (ApplicationController.SMALL_FONT.getHeight() * 3) / 2;
        }
        else
        {
            scrollOffset += (ApplicationController.SMALL_FONT.getHeight() * 3) / 2;
        }
    }

    protected final void paintContent(Graphics g)
    {
    	translateX = g.getTranslateX();
    	translateY = g.getTranslateY();
        rowsOnScreen = visibleCount();
        if (searchText.length() > 0)
        {
            if (indexOfContact(searchText) < contacts.size() -
                visibleRows && (indexOfContact(searchText) > lastIndex - 1 ||
                topIndex > 0))
            {
                topIndex = indexOfContact(searchText);
                selectedIndex = topIndex;
                if (topIndex + visibleRows < visibleCount())
                {
                    endIndex = topIndex + visibleRows;
                    lastIndex = endIndex;
                }
                else
                {
                    lastIndex = contacts.size();
                }
            }
            else
            {
                selectedIndex = indexOfContact(searchText);
            }
            if (!owner.isDialogOpen())
                searchText = "";
        }
        if (((MainScreen)owner).typing)
        {
            setHidden(false);
            scrollOffset = 0;
            firstVisible = topIndex;
            if (contacts.size() > 0)
            {
                expandedCount = 0;
                if (getSelectedContact().controller != null)
                {
                    if (getSelectedContact().controller.getConversation().getMessages().size() > 3)
                        expandedCount = 3;
                    else
                        expandedCount =
                            getSelectedContact().controller.getConversation().getMessages().size();
                }
                if (selectedIndex + expandedCount >= endIndex &&
                    selectedIndex + expandedCount > visibleRows)
                {
                    int space = endIndex - 1 - selectedIndex;
                    if (expandedCount > space)
                    {
                        firstVisible =
                            topIndex + (expandedCount - space);
                        topIndex = firstVisible;
                        endIndex = firstVisible + visibleRows;
                        lastIndex = endIndex;
                    }
                }
                if (contacts.size() > visibleRows)
                    lastIndex = endIndex - expandedCount;
                else
                    lastIndex = endIndex;
                for (int index = firstVisible; index < lastIndex; index++)
                {
                    RosterContact contact =
                        (RosterContact) contacts.elementAt(index);
                    if (((MainScreen)owner).model.showOnlineOnly
                        .equals("true"))
                    {
                        if (contact.kind == 54 || contact.kind == 55 ||
                            contact.kind == 53 ||
                            contact.address.equals(((AppStrings)owner.strings).systemAccount)
                            || contact.address.equals(((AppStrings)owner.strings).bridgeAccount))
                        {
                            drawRow(index, g);
                        }
                    }
                    else
                    {
                        drawRow(index, g);
                    }
                }

            }
            if (scrolling && contacts.size() > visibleRows)
            {
                g.translate(scrollBar.getX(), scrollBar.getY());
                scrollBar.paint(g);
                g.translate(-scrollBar.getX(), -scrollBar.getY());
            }
        }
        else
        {
            if ((loadingSprite != null) && (!owner.isDialogShown()))
            {
                setHidden(true);
                loadingSprite.nextFrame();
                loadingSprite.setPosition((getWidth2() >> 1) - (loadingSprite.getHeight() >> 1),
                        (getHeight2() >> 1) - (loadingSprite.getHeight() >> 1));
                loadingSprite.paint(g);

                g.setColor(((AppStrings)owner.strings).emptyTextColor);
                g.setFont(ApplicationController.MEDIUM_FONT);
                g.drawString(emptyText, ((getWidth2() -
                    ApplicationController.MEDIUM_FONT.stringWidth(emptyText)) >> 1),
                    ((height >> 1) + loadingSprite.getHeight()), 0);
            }
        }
        g.setColor(0, 0, 0);
    }

    public final RosterContact findByAccount(String jid)
    {
        for (int i = 0; i < contacts.size(); i++)
        {
            RosterContact c = (RosterContact) contacts.elementAt(i);
            if (c.address.equals(jid))
                return (RosterContact) contacts.elementAt(i);
        }
        return null;
    }

    public final void onKeyPressed(int keyCode)
    {
        searchText = "";
        switch (keyCode)
        {
            case 221:
                if (visibleCount() > visibleRows)
                {
                    if (pendingCount > 0)
                        pendingFlag = true;
                    scrollTimer.schedule(new FlagResetTask(this), 0, 100);
                    scrolling = true;
                }
                if (selectedIndex == 0)
                {
                    selectedIndex = visibleCount() - 1;
                    topIndex = 0;
                    expandedCount = 0;
                    endIndex = visibleCount();
                    if (visibleCount() > visibleRows)
                    {
                        topIndex = (visibleCount() - visibleRows) + expandedCount;
                        endIndex = visibleCount() + expandedCount;
                    }
                }
                else if (topIndex > 0 && selectedIndex == topIndex)
                {
                    topIndex--;
                    endIndex--;
                    selectedIndex--;
                }
                else
                {
                    selectedIndex--;
                }
                break;
            case 222:
                if (visibleCount() > visibleRows)
                {
                    if (pendingCount > 0)
                        pendingFlag = true;
                    scrollTimer.schedule(new FlagResetTask(this), 0, 100);
                    scrolling = true;
                }
                if (selectedIndex == visibleCount() - 1)
                {
                    selectedIndex = 0;
                    topIndex = 0;
                    if (visibleCount() > visibleRows)
                    {
                        endIndex = visibleRows;
                    }
                    else
                    {
                        endIndex = visibleCount();
                    }
                }
                else
                {
                    selectedIndex++;
                    if (selectedIndex > endIndex - 1)
                    {
                        endIndex = selectedIndex + 1;
                        topIndex = endIndex - visibleRows;
                    }
                    else if (selectedIndex < topIndex)
                    {
                        topIndex = selectedIndex;
                        endIndex = topIndex + visibleRows;
                    }
                }
                break;
        }
        if (visibleCount() > visibleRows)
            scrollBar.setPosition(selectedIndex);
    }

    public final void removeByService(int serviceId)
    {
        String domain = "";
        switch (serviceId)
        {
            case 47:
                domain = new StringBuffer("gtalk.").append(((AppStrings)owner.strings).domainSuffix).toString();
                break;
            case 45:
                domain = new StringBuffer("icq.").append(((AppStrings)owner.strings).domainSuffix).toString();
                break;
            case 52:
                domain = new StringBuffer("skype.").append(((AppStrings)owner.strings).domainSuffix).toString();
                break;
            case 44:
                domain = new StringBuffer("msn.").append(((AppStrings)owner.strings).domainSuffix).toString();
                break;
            case 46:
                domain = new StringBuffer("yahoo.").append(((AppStrings)owner.strings).domainSuffix).toString();
                break;
            case 43:
                domain = new StringBuffer("aim.").append(((AppStrings)owner.strings).domainSuffix).toString();
                break;
            case 76:
                domain = new StringBuffer("facebook.").append(((AppStrings)owner.strings).domainSuffix).toString();
                break;
            case 79:
                domain = new StringBuffer("qq.").append(((AppStrings)owner.strings).domainSuffix).toString();
                break;
            default:
                break;
        }
        if (domain.length() > 0)
        {
            filtering = true;
            refreshList();
            if (contacts.size() > 0)
            {
                for (int contactIndex = contacts.size() - 1; contactIndex >= 0; contactIndex--)
                {
                    RosterContact contact =
                        (RosterContact) contacts.elementAt(contactIndex);
                    if (domain.equals(contact.domain))
                    {
                        removeAt(contactIndex);
                    }
                }
                filtering = false;
            }
        }
        ((Canvas) owner).repaint();
    }

    public final void removeAt(int index)
    {
        if (index < contacts.size())
        {
            contacts.removeElementAt(index);
            if (selectedIndex > contacts.size() - visibleRows && selectedIndex > visibleRows)
            {
                topIndex = contacts.size() - visibleRows;
                endIndex = contacts.size();
            }
            else if (contacts.size() * ((MainScreen)owner).model.rowHeight < height)
            {
                endIndex = contacts.size();
            }
            else
            {
                visibleRows = height / ((MainScreen)owner).model.rowHeight;
                scrollBar.setMax(contacts.size());
                scrollBar.setPosition(0);
            }
            if (index == contacts.size() && !filtering)
                selectedIndex--;
        }
    }

    public final void startScrollTimer()
    {
        blinkTimer.schedule(new RepaintDelayTask(this), 0, 100);
    }

    public static void moveToSortedPosition(Vector vector, int pos)
    {
        int i = -1;
        vector.elementAt(pos);
        RosterContact moving = (RosterContact) vector.elementAt(pos);
        for (int j = vector.size() - 1;
            i == -1 && j > -1;
            j--)
        {
            if (j != pos)
            {
                RosterContact contact = (RosterContact)vector.elementAt(j);
                if (sortKey(moving).compareTo(sortKey(contact)) >= 0)
                    i = j + 1;
            }
        }

        if (i == -1)
            i = 0;
        if (i != pos)
        {
            if (i < pos)
            {
                for (int k = pos; k > i; k--)
                    vector.setElementAt((RosterContact)vector.elementAt(k - 1), k);

                vector.setElementAt(moving, i);
                return;
            }
            for (i--; pos < i; pos++)
                vector.setElementAt((RosterContact)vector.elementAt(pos + 1), pos);

            vector.setElementAt(moving, i);
            return;
        }
    }

    public final int visibleCount()
    {
        if (((MainScreen) owner).model.showOnlineOnly.equals("true"))
        {
            int count = 0;
            for (int i = 0; i < contacts.size(); i++)
            {
                RosterContact c = (RosterContact) contacts.elementAt(i);
                if (c.kind == 54 || c.kind == 55 || c.kind == 53 ||
                    c.address.equals(((AppStrings)owner.strings).systemAccount)
                    || c.address.equals(((AppStrings)owner.strings).bridgeAccount))
                    count++;
            }
            return count;
        }
        else
        {
            return contacts.size();
        }
    }

    private static String sortKey(RosterContact contact)
    {
        Object object = null;
        String key1 = "Z";
        String key2 = "";
        int kind = contact.kind;
        if (object == "examplechat")
            key1 = "A";
        String key3 = "Y";
        if (kind == 53)
            key3 = "E";
        if (kind == 54)
            key3 = "F";
        if (kind == 55)
            key3 = "G";
        if (kind == 56)
            key3 = "H";
        if (contact.dirty)
            key3 = "D";
        if (contact.address.equals("Add Friend"))
            key2 = "A";
        if (contact.address.equals("Dial Contact"))
            key2 = "B";
        if (contact.pending)
            key2 = "C";
        if (contact.active)
            key2 = "C";
        return new StringBuffer(String.valueOf(key2)).append(key3).append(key1).append(contact.getUsername().toUpperCase()).toString();
    }

    private void scrollTo(int index)
    {
        selectedIndex = index % contacts.size();
        if (selectedIndex > lastIndex)
        {
            firstVisible = selectedIndex - (rowsOnScreen - 1);
            lastIndex = selectedIndex;
        }
        else if (selectedIndex < lastIndex)
        {
            if (firstVisible <= selectedIndex)
                return;
            firstVisible = selectedIndex;
            lastIndex = (selectedIndex + rowsOnScreen) - 1;
            if (lastIndex > contacts.size() - 1)
            {
                lastIndex = contacts.size() - 1;
                return;
            }
        }
    }

    public final void onPointerPressed(int x, int y)
    {
        pressX = x;
        pressY = y;
    }

    public final void onPointerReleased(int x, int y)
    {
        int yDistance = Math.abs(y - pressY);
        if (yDistance > 50)
        {
            skipNextDrag = true;
            if (y > pressY)
            {
                onKeyPressed(222);
                pressX = x;
                pressY = y;
            }
            else
            {
                onKeyPressed(221);
                pressX = x;
                pressY = y;
            }
            ((Canvas)owner).repaint();
        }
    }


    public final void onPointerDragged(int x, int y)
    {
        if (skipNextDrag)
        {
            skipNextDrag = false;
            return;
        }
        y = y - translateY;
        int size = 0;
        int rHeight = ((MainScreen)owner).model.rowHeight;
        if (y > 0 && y < height)
        {
            int visibleRowsFromTop = selectedIndex - firstVisible;
            if (y < (visibleRowsFromTop * rHeight))
            {
                if (selectedIndex > firstVisible)
                {
                    size = firstVisible + (y / rHeight);
                    if (size < lastIndex)
                    {
                        scrollTo(size);
                    }
                }
            }
            else if (y > ((visibleRowsFromTop * rHeight) + rHeight + (expandedCount * rHeight)))
            {
                if (selectedIndex < contacts.size() - 1)
                {
                    size = selectedIndex + ((y - ((visibleRowsFromTop * rHeight) + (expandedCount * rHeight))) / rHeight);
                    if (size < lastIndex)
                    {
                        scrollTo(size);
                    }
                }
            }
            else contactScreen.onKeyPressed(225);
        }
    }

    // gives the timer tasks access to the owning canvas
    static MainCanvas getDisplay(ContactListView screen)
    {
        return screen.owner;
    }
}
