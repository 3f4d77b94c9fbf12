/*
 * Callback that receives a new label string.
 */
package unnamed;

public abstract interface LabelListener
{
  public abstract void onLabelChanged(String label);
}
