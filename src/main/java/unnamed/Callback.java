package unnamed;

/**
 * Marks the owner of a ScrollBar: a list that the bar scrolls.
 */
public interface Callback
{
}
