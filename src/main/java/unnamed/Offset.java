package unnamed;

/**
 * Container for offset values of displayed components.
 */
public final class Offset {
    /**
     * Read by FormPanel.paintContent as a selected component's shift.
     */
    public int offsetX = 0;
    public int offsetY;

    public Offset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
