package unnamed;

/**
 * Byte transport: write sends from an array, and read fills one and returns an int.
 */
public abstract interface ByteStream
{
  public abstract void write(byte[] paramArrayOfByte, int paramInt1, int paramInt2);

  public abstract int read(byte[] paramArrayOfByte, int paramInt);
}
