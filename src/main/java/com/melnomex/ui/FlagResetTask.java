package com.melnomex.ui;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * Clears the scrolling flag and repaints on the 16th run, or stops early when the pending flag is set
 */
final class FlagResetTask extends TimerTask {

  private ContactListView owner;

  FlagResetTask(ContactListView owner) {
    this.owner = owner;
  }

  public void run() {

    // After 16 runs without pendingFlag, scrolling is cleared and the screen repainted. A set
    // pendingFlag stops the task early, resets both, and leaves scrolling unchanged.
    if(owner.pendingCount==15) {
      owner.pendingCount = 0;
      owner.scrolling = false;
      ((Canvas)ContactListView.getDisplay(owner)).repaint();
      this.cancel();
    }
    else {
      if(owner.pendingFlag) {
        owner.pendingCount=0;
        this.cancel();
        owner.pendingFlag = false;
      }
      else
        owner.pendingCount++;
    }
  }
}
