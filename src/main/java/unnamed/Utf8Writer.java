/*
 * Runs as a background thread that encodes queued text to UTF-8 and writes it to one output
 * stream. send appends to a shared buffer and wakes the thread. The loop holds the object's
 * monitor except while waiting; it takes the whole buffer, encodes it, writes and flushes, then
 * empties it. shutdown sets the stop flag, but the loop clears that flag on entry, so shutdown
 * takes effect only once run has begun.
 */
package unnamed;

import java.io.OutputStream;

/**
 * Utf8 writing thread
 */
public final class Utf8Writer extends Thread {
    private OutputStream output;
    private StringBuffer bufferArray;
    private boolean stopping;
    
    public Utf8Writer(OutputStream output) {
        this.output = output;
        this.bufferArray = new StringBuffer();
    }
    
    public final synchronized void send(String xml) {
        try {
            this.bufferArray.append(xml);
            this.notify();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    public final synchronized void shutdown() {
        this.stopping = true;
        this.notify();
    }
    
    private synchronized void writeLoop() {
        try {
            int bytesToWrite;
            this.stopping = false;
            while (!this.stopping) {
                if (this.bufferArray.length() == 0) {
                    try {
                        // Waits at most one second, so the stop flag is rechecked even without a
                        // notify.
                        this.wait(1000);
                    } catch (InterruptedException e) {
                    }
                } else {
                    byte[] data;
                    String sendBuffer = this.bufferArray.toString();
                    OutputStream out = this.output;
                    
                    // determine number of bytes to be written in the string (UTF-8)
                    String string = sendBuffer;
                    String string2 = sendBuffer;
                    bytesToWrite = 0;
                    // The first pass counts the bytes so the array is sized exactly: a char below
                    // 128 takes one byte, one below 2048 takes two, and the rest take three.
                    char[] buf = string2.toCharArray();
                    for (int i = 0; i < buf.length; i++) {
                        if (buf[i] < 128) {
                            bytesToWrite++;
                        } else if (buf[i] < 2048) {
                            bytesToWrite += 2;
                        } else {
                            bytesToWrite += 3;
                        }
                    }
                    
                    data = new byte[bytesToWrite];
                    
                    char[] buf2 = string.toCharArray();
                    int j = 0;
                    for (int i = 0; i < buf2.length; i++) {
                        if (buf2[i] < 128) {
                            data[j] = (byte) buf2[i];
                            j++;
                        } else if (buf2[i] < 2048) {
                            // For é (233), the two bytes are 192|3 = 195 and 128|41 = 169.
                            data[j] = (byte) (192 | (buf2[i] >> 6));
                            data[j + 1] = (byte) (128 | ((buf2[i] & 63)));
                            j += 2;
                        } else {
                            data[j] = (byte) (224 | (buf2[i] >> 12));
                            data[j + 1] = (byte) (128 | ((buf2[i] >> 6) & 63));
                            data[j + 2] = (byte) (128 | (buf2[i] & 63));
                            j += 3;
                        }
                    }
                    
                    out.write(data);
                    this.output.flush();
                    // The buffer is replaced while the monitor is still held, so send blocks
                    // during the write and no text added meanwhile is lost.
                    this.bufferArray = new StringBuffer(1);
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a write error, ends the loop and the thread.
            e.printStackTrace();
        }
    }
    
    public final void run() {
        this.writeLoop();
    }
}
