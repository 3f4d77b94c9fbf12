/*
 * Marker type: a Digest is a ByteStream and declares no members of its own.
 */
package unnamed;

public interface Digest extends ByteStream
{
}
