/*
 * Moves an offset along one axis by a fixed step on each call to getPreferredSize until it has
 * travelled range pixels, then sets visible to mark the end. Directions 0 and 1 decrease or
 * increase posY, and 2 and 3 do the same to posX. The result is stored with the axes swapped: posY
 * goes into offsetX and posX into offsetY.
 */
package unnamed;

public final class FormSlider extends Animation {
    private int posX = 0;
    private int posY = 0;
    private int direction;
    private int speed;
    private int range;
    private boolean started = false;

    public FormSlider(String text, int direction, int speed, int range, MainCanvas owner) {
        super(text, owner);
        this.direction = direction;
        this.speed = speed;
        this.range = range;
    }

    public final int getDirection() {
        return this.direction;
    }

    public final void start(boolean hidden) {
        this.started = true;
    }

    public final Offset getPreferredSize() {
        int speed;
        // Before start is called, the step grows by the fps shortfall; for example, speed 2 with a
        // target of 30 and 20 measured gives 12 px.
        if (!this.started) {
            speed = this.speed;
            if (this.parent.getMeasuredFps() != 0 && this.parent.getMeasuredFps() < this.parent.getFps())
                speed += this.parent.getFps() - this.parent.getMeasuredFps();
        } else {
            speed = this.speed;
        }
        if (Math.abs(this.posX + this.posY) < this.range) {
            // The last step is cut short so the travel lands exactly on range; for example, range
            // 10 and speed 4 give 4, 8, then 10.
            if (Math.abs(this.posX + this.posY) + speed > this.range) {
                if (this.direction == 0)
                    this.posY -= this.range - Math.abs(this.posX + this.posY);
                else if (this.direction == 1)
                    this.posY += this.range - Math.abs(this.posX + this.posY);
                else if (this.direction == 2)
                    this.posX -= this.range - Math.abs(this.posX + this.posY);
                else if (this.direction == 3)
                    this.posX += this.range - Math.abs(this.posX + this.posY);
            } else {
                if (this.direction == 0)
                    this.posY -= speed;
                else if (this.direction == 1)
                    this.posY += speed;
                else if (this.direction == 2)
                    this.posX -= speed;
                else if (this.direction == 3)
                    this.posX += speed;
            }
        } else {
            this.visible = true;
        }

        this.size.offsetX = this.posY;
        this.size.offsetY = this.posX;

        return this.size;
    }
}
