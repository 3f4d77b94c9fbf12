/*
 * Callback that receives a button id together with a command string.
 */
package unnamed;

public abstract interface MessageListener
{
  public abstract void onMessage(int buttonId, String command);
}
