/*
 * Shows a list of strings with one highlighted row, painting rows from topIndex up to but not
 * including bottomIndex, each rowHeight tall. When all rows fit in the height, the window covers
 * the whole list and no ScrollBar is made; otherwise a ScrollBar is made and the window holds
 * height/rowHeight rows. Keys 221 and 222, stylus releases and drags, and setSelectedIndex move
 * selectedIndex, keep the window around it and copy it to the scroll bar. Items matching a known
 * messenger name or the brand name get an icon frame from the model's sprite. The String array
 * constructor reports taps on the selected row to a CountryPickerScreen; the Vector one has no
 * listener.
 */
package com.melnomex.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Callback;
import unnamed.MainCanvas;
import unnamed.ScrollBar;
import unnamed.Widget;

/**
 * Displays a scrollable list of items, with icons for known messengers
 */

public final class MessengerListScreen extends Widget implements Callback {
  private Vector items = new Vector();
  int selectedIndex = 0;
  private int paintY = 0;
  private int visibleCount = 0;
  /**
   * Field initializers run after the superclass constructor, so canvas is read here; rows are one
   * and a half list font heights, e.g. 16 gives 24.
   */
  private int rowHeight = (((BrandResources)canvas.texts).listFont.getHeight()*3)>>1;
  /**
   * The initial topIndex value is replaced by 0 in both constructors.
   */
  private int topIndex = (((BrandResources)canvas.texts).listFont.getHeight()*3)>>1, bottomIndex = 0;
  private  ScrollBar scrollBar;
  private CountryPickerScreen listener;

  /**
   * MessengerListScreen Constructor
   */
  public MessengerListScreen(String s1, int i, int i1, int i2, int i3, String[] as, MainCanvas ml, CountryPickerScreen listener) {
    super(s1, 0, 0, i2, i3, ml);
    topIndex = 0;
    bottomIndex = 0;
    this.listener = listener;
    // Memory is collected before the items are copied in.
    System.gc();
    addItems(as);
    // Example with rowHeight 24: 10 items need 240, so a height of 300 shows all 10 without a bar,
    // while a height of 200 makes a bar and shows 200/24 = 8 rows, indexes 0 to 7.
    if (items.size()*(rowHeight)<height) {
      visibleCount = items.size();
      bottomIndex = items.size();
    }
    else {
      // A 4 pixel bar along the right edge, full height, ranging over one step per item.
      scrollBar = new ScrollBar("SB1",i2-4,0,4,height,ml,this);
      System.out.println("got here 4"+Runtime.getRuntime().freeMemory()+"/"+Runtime.getRuntime().totalMemory());
      visibleCount = i3 /rowHeight;
      bottomIndex = visibleCount;
      scrollBar.setMax(items.size());
      scrollBar.setPosition(0);
    }
  }

  /**
   * MessengerListScreen Constructor
   */
  public MessengerListScreen(String s1, int i, int i1, int i2, int i3, Vector v, MainCanvas ml) {
    super(s1, 0, 0, i2, i3, ml);
    topIndex = 0;
    bottomIndex = 0;
    System.gc();
    // items refers to the caller's Vector itself, so the caller's later changes show in the list
    // without the window sizes being recomputed.
    items = v;
    if (items.size()*(rowHeight)<height) {
      visibleCount = items.size();
      bottomIndex = items.size();
    }
    else {
      // This bar is 6 pixels wide and sits 10 pixels in from the right edge.
      scrollBar = new ScrollBar("SB1",i2-10,0,6,height,ml,this);
      System.out.println("got here 4"+Runtime.getRuntime().freeMemory()+"/"+Runtime.getRuntime().totalMemory());
      visibleCount = i3/rowHeight;
      bottomIndex = visibleCount;
      scrollBar.setMax(items.size());
      scrollBar.setPosition(0);
    }
  }

  /**
   * Sets the Selected Index
   * @param index
   */
  public void setSelectedIndex(int index) {
    // An index at or past the end of the list is ignored.
    if (index<items.size()) {
      selectedIndex = index;
      // Reaching or passing the window bottom makes the selected row the new top row.
      if(selectedIndex >= bottomIndex)
        topIndex = selectedIndex;
      // The window is then pulled back to end at the last item: with 20 items and 8 visible,
      // selecting 15 gives top 15, and 15+8 > 20 so top becomes 12 and bottom 20.
      if(topIndex+visibleCount > items.size()) {
        if(items.size() < height/rowHeight) {
          bottomIndex = items.size();
        }
        else {
          bottomIndex = items.size();
        }
        topIndex = items.size()-visibleCount;
      }
      else {
        bottomIndex = topIndex +visibleCount;
      }
      // The bar exists only for lists that overflow, hence the null check.
      if(scrollBar != null)
        scrollBar.setPosition(selectedIndex);
    }
  }

  /**
   * adds items to the list
   * @param menuItems
   */
  private void addItems(String[] menuItems) {
    // A null array leaves the list empty.
    if(menuItems != null) {
      for(int i=0; i < menuItems.length; i++) {
        items.addElement(menuItems[i]);
      }
    }
  }

  /**
   * paints the list
   * @param g
   */
  protected void paintContent(Graphics g) {
    // Drawing restarts at the widget's top on each paint and moves down one row per item.
    paintY = 0;
    // Centres the icon in the row; a 24 pixel row and a 16 pixel sprite give an offset of 4.
    int iconYOffset = (rowHeight-((MainScreen)canvas).model.iconSprite.getHeight())/2;
    for(int i=topIndex;i<bottomIndex;i++) {

      if (i==selectedIndex) {

        g.setColor(((BrandResources)canvas.texts).selectedBackgroundColor);
        g.fillRect(0,paintY,width,rowHeight);
        g.setColor(((BrandResources)canvas.texts).selectedTextColor);
      }
      else {
        g.setColor(((BrandResources)canvas.texts).textColor);
      }
      g.setFont(((BrandResources)canvas.texts).listFont);
      // Text starts after two paddings plus the icon width and is centred vertically by (rowHeight
      // - fontHeight)>>1.
      g.drawString((String)items.elementAt(i),(padding<<1) +((MainScreen)canvas).model.iconSprite.getWidth(),paintY+((rowHeight-((BrandResources)canvas.texts).listFont.getHeight())>>1),0);
      String curItem;
      // Names are compared exactly; items matching none of them get text only, still indented past
      // the icon space.
      if((curItem=(String)items.elementAt(i)).equals("Google Talk")) {
        ((MainScreen)canvas).model.iconSprite.setFrame(7);
        ((MainScreen)canvas).model.iconSprite.setPosition(padding, paintY+iconYOffset);
        ((MainScreen)canvas).model.iconSprite.paint(g);
      }
      if(curItem.equals("MSN")) {
        ((MainScreen)canvas).model.iconSprite.setFrame(4);
        ((MainScreen)canvas).model.iconSprite.setPosition(padding, paintY+iconYOffset);
        ((MainScreen)canvas).model.iconSprite.paint(g);
      }
      // The brand's own name comes from BrandResources rather than a fixed string.
      if(curItem.equals(((BrandResources)canvas.texts).brandName)) {
        ((MainScreen)canvas).model.iconSprite.setFrame(13);
        ((MainScreen)canvas).model.iconSprite.setPosition(padding, paintY+iconYOffset);
        ((MainScreen)canvas).model.iconSprite.paint(g);
      }
      if(curItem.equals("AIM")) {
        ((MainScreen)canvas).model.iconSprite.setFrame(6);
        ((MainScreen)canvas).model.iconSprite.setPosition(padding, paintY+iconYOffset);
        ((MainScreen)canvas).model.iconSprite.paint(g);
      }
      if(curItem.equals("ICQ")) {
        ((MainScreen)canvas).model.iconSprite.setFrame(5);
        ((MainScreen)canvas).model.iconSprite.setPosition(padding, paintY+iconYOffset);
        ((MainScreen)canvas).model.iconSprite.paint(g);
      }
      if(curItem.equals("Skype")) {
        ((MainScreen)canvas).model.iconSprite.setFrame(10);
        ((MainScreen)canvas).model.iconSprite.setPosition(padding, paintY+iconYOffset);
        ((MainScreen)canvas).model.iconSprite.paint(g);
      }
      if(curItem.equals("Yahoo")) {
        ((MainScreen)canvas).model.iconSprite.setFrame(8);
        ((MainScreen)canvas).model.iconSprite.setPosition(padding, paintY+iconYOffset);
        ((MainScreen)canvas).model.iconSprite.paint(g);
      }
      if(curItem.equals("Jabber")) {
        ((MainScreen)canvas).model.iconSprite.setFrame(9);
        ((MainScreen)canvas).model.iconSprite.setPosition(padding, paintY+iconYOffset);
        ((MainScreen)canvas).model.iconSprite.paint(g);
      }
      if(curItem.equals("Facebook")) {
        ((MainScreen)canvas).model.iconSprite.setFrame(19);
        ((MainScreen)canvas).model.iconSprite.setPosition(padding, paintY+iconYOffset);
        ((MainScreen)canvas).model.iconSprite.paint(g);
      }
      if(curItem.equals("QQ")) {
        ((MainScreen)canvas).model.iconSprite.setFrame(21);
        ((MainScreen)canvas).model.iconSprite.setPosition(padding, paintY+iconYOffset);
        ((MainScreen)canvas).model.iconSprite.paint(g);
      }
      // Colour is reset to black after each row.
      g.setGrayScale(0);

      paintY += rowHeight;

    }

    // The bar draws in its own coordinates, so the origin moves to it and back so later drawing
    // stays in widget coordinates.
    if(items.size() > visibleCount) {

      g.translate(scrollBar.getX(), scrollBar.getY());
      scrollBar.paint(g);
      g.translate(-scrollBar.getX(), -scrollBar.getY());
    }
  }

  /**
   * Gets the selected item from the list
   * @return selectedItem
   */
  public String getSelectedItem(){
    // On an empty list Vector.elementAt throws ArrayIndexOutOfBoundsException.
    return (String)items.elementAt(selectedIndex);
  }

  /**
   * moves the selection up (221) or down (222), wrapping around at the ends
   * @param i
   */
  public void onKeyPressed(int i) {

    // Up from the first row wraps to the last and shows the end of the list: with 20 items and 8
    // visible, topIndex becomes 12 and bottomIndex 20.
    switch(i) {
      case 221:
        if(selectedIndex == 0) {
          selectedIndex = items.size()-1;
          topIndex = 0;
          bottomIndex = items.size();
          if(items.size() > visibleCount) {
            topIndex = items.size()-visibleCount;
          }
          break;
        }
        // Moving up from the top visible row shifts the window up by one.
        if(topIndex > 0) {
          if (selectedIndex==topIndex) {
            topIndex--;
            bottomIndex--;
          }
        }
        selectedIndex--;
        break;
      case 222:
        // Down from the last row wraps to the first and resets the window to 0 through
        // visibleCount.
        if(selectedIndex == items.size()-1) {
          selectedIndex = 0;
          topIndex = 0;
          bottomIndex = visibleCount;
          break;
        }
        // Moving down from the bottom visible row shifts the window down by one; other key codes
        // change nothing.
        if(selectedIndex+1 == bottomIndex) {
          topIndex++;
          bottomIndex++;
        }
        selectedIndex++;
        break;
    }

    // This test is true only when the constructor took its scroll-bar branch, so the bar is
    // present here.
    if(items.size() > visibleCount) {

      scrollBar.setPosition(selectedIndex);

    }
  }


  /**
   * Stores the position where the stylus was pressed
   * @param x
   * @param y
   */
  public void onPointerPressed(int x, int y) {
    pressX=x;
    pressY=y;
  }

  /**
   * Moves the selection by one row when the stylus has moved more than 50 pixels vertically
   * @param x
   * @param y
   */
  public void onPointerReleased(int x, int y) {
    // Only vertical travel counts: a press at 100 and release at 170 gives 70, past the 50 pixel
    // limit, and moves the selection down one.
    int distance = Math.abs(y-pressY);

    if( distance > 50) {
      // The next drag event is swallowed so this swipe does not also pick a row.
      skipNextDrag=true;
      if(y > pressY) {
        onKeyPressed(222);
        // The press point moves to the release point so further travel is measured from here.
        pressX=x;
        pressY=y;
      }
      else {
        onKeyPressed(221);
        pressX=x;
        pressY=y;
      }
      ((Canvas)canvas).repaint();
    }
  }

  /**
   * Passes the stylus to the scrollbar, or selects the touched row; touching the selected row notifies the listener
   * @param x
   * @param y
   */
  public void onPointerDragged(int x, int y) {

    if(skipNextDrag) {
      skipNextDrag = false;
      return;
    }

    // Converts the touch to widget-local coordinates.
    x-=getX();
    y-=getY();
    if(y>0) {
      // Touches within the bar's width at the right edge go to the scroll bar.
      if(scrollBar != null && x > width-scrollBar.getWidth2()) {
        scrollBar.onPointerPressed(x,y);
      }
      else {
        // Row under the touch: y 50 with rowHeight 24 and topIndex 3 gives 3 + 2 = 5; a touch
        // below the last item gives an index that setSelectedIndex ignores.
        int newSelectedIndex = topIndex+(y/rowHeight);
        if(newSelectedIndex == selectedIndex) {
          // Touching the already selected row asks the picker, where there is one, to apply it.
          if(listener != null)
            listener.clearFocus();
        }
        else {
          setSelectedIndex(newSelectedIndex);
        }
      }
    }

  }
}
