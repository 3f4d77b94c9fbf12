/*
 * Contract for writing a byte range and reading bytes into a buffer at an offset.
 */
package unnamed;

public abstract interface ByteStream
{
  public abstract void write(byte[] buffer, int offset, int length);

  public abstract int read(byte[] buffer, int offset);
}
