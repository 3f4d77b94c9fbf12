/*
 * Buffers written bytes into four-byte blocks and hands each full block to the subclass's
 * processBlock, counting every byte. write tops up a partly filled buffer first, then passes whole
 * blocks straight from the caller's array, then buffers the tail. finish pads, hands over the
 * message length in bits and calls processFinal, and reset clears the count and buffer for the
 * next message.
 */
package unnamed;

public abstract class BlockDigest implements Digest {

    private byte[] buffer = new byte[4];
    private int bufferOffset = 0;
    private long byteCount;

    protected BlockDigest() {
    }

    private void updateByte(byte in) {
        this.buffer[this.bufferOffset++] = in;

        if (this.bufferOffset == this.buffer.length) {
            this.processBlock(this.buffer, 0);
            this.bufferOffset = 0;
        }

        this.byteCount += 1L;
    }

    public final void write(byte[] in, int inOff, int len) {
        while (this.bufferOffset != 0 && len > 0) {
            this.updateByte(in[inOff]);
            inOff++;
            len--;
        }

        while (len > this.buffer.length) {
            this.processBlock(in, inOff);
            inOff += this.buffer.length;
            len -= this.buffer.length;
            this.byteCount += (long) this.buffer.length;
        }

        while (len > 0) {
            this.updateByte(in[inOff]);
            inOff++;
            len--;
        }
    }

    public final void finish() {
        // The length is taken before padding, so the pad bytes are not counted. For 5 bytes it is
        // 40, and then -128 and two zeros fill the second block.
        long bitLength = this.byteCount << 3;
        this.updateByte((byte) -128);

        while (this.bufferOffset != 0) {
            this.updateByte((byte) 0);
        }

        this.processLength(bitLength);
        this.processFinal();
    }

    public void reset() {
        this.byteCount = 0L;
        this.bufferOffset = 0;

        for (int i = 0; i < this.buffer.length; i++)
            this.buffer[i] = 0;
    }

    protected abstract void processBlock(byte[] in, int inOff);

    protected abstract void processLength(long len);

    protected abstract void processFinal();
}
