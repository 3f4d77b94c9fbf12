package com.melnomex.ui;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * Repaints the contact list on the 16th run and then cancels itself
 */

final class RepaintDelayTask extends TimerTask {
  private int tickCount;
  private ContactListView owner;

  RepaintDelayTask(ContactListView owner) {
    this.owner = owner;
    tickCount = 0;
  }

  public void run() {
    // Counts 0 to 15, so the repaint happens on the 16th run, followed by cancel.
    if(tickCount==15) {
      tickCount = 0;

      ((Canvas)ContactListView.getDisplay(owner)).repaint();
      this.cancel();
    }
    else
      tickCount++;
  }
}
