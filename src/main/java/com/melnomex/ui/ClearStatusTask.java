package com.melnomex.ui;

import java.util.TimerTask;

/**
 * Polls the server every few seconds while the client talks to it over HTTP
 */
final class ClearStatusTask extends TimerTask {

  private MainScreen owner;

  ClearStatusTask(MainScreen owner) {
    this.owner = owner;
  }

  public void run() {
    // Each run polls the server for what it holds, however often it is scheduled.
    owner.connection.poll();
  }

}
