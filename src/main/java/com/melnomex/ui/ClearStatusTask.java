package com.melnomex.ui;

import java.util.TimerTask;

/**
 * Clears the status text
 */
final class ClearStatusTask extends TimerTask {

  private MainScreen owner;

  ClearStatusTask(MainScreen owner) {
    this.owner = owner;
  }

  public void run() {
    // Each run blanks the status bar, however often it is scheduled.
    owner.connection.statusBar.setText("");
  }

}
