/*
 * Wraps the array in a new big-endian ByteBuffer on every call and uses absolute gets and puts, so
 * no buffer position carries over from one call to the next.
 */
package ie.telrelix.common;

import java.nio.ByteBuffer;

/**
 * Reads and writes numbers in a byte array through ByteBuffer, most significant byte first. Every put
 * returns the offset just after the bytes it wrote, so calls can be chained through one index.
 * <p>
 * Nullable values use the smallest value of their type as the null marker: 0x8000 for a short and
 * 0x80000000 for an int. A real value equal to the marker reads back as null.
 */
public class ByteArrayHelper {

    /**
     * The short marker is -32768 and the int marker is -2147483648.
     */
    private static final short SHORT_NULL = Short.MIN_VALUE;
    private static final int INT_NULL = Integer.MIN_VALUE;

    public static int putShort(byte[] data, int offset, short value) {
        // An absolute put leaves the buffer's position alone. If offset plus 2 runs past the
        // array, it throws IndexOutOfBoundsException.
        ByteBuffer.wrap(data).putShort(offset, value);
        // Chaining works like this: putShort(d, 0, x) returns 2, then putInt(d, 2, y) returns 6,
        // ready for the next field.
        return offset + 2;
    }

    public static int putShortNull(byte[] data, int offset) {
        // Writes the marker bytes, which toShortNull reads back as null.
        return putShort(data, offset, SHORT_NULL);
    }

    public static int putInt(byte[] data, int offset, int value) {
        ByteBuffer.wrap(data).putInt(offset, value);
        return offset + 4;
    }

    public static int putIntNull(byte[] data, int offset) {
        return putInt(data, offset, INT_NULL);
    }

    public static int putLong(byte[] data, int offset, long value) {
        ByteBuffer.wrap(data).putLong(offset, value);
        return offset + 8;
    }

    public static short toShort(byte[] data, int offset) {
        return ByteBuffer.wrap(data).getShort(offset);
    }

    /**
     * Null when the bytes hold the short null marker.
     */
    public static Short toShortNull(byte[] data, int offset) {
        short value = toShort(data, offset);
        // Any value other than the marker is boxed and returned as it is.
        return value == SHORT_NULL ? null : value;
    }

    /**
     * Null when the bytes hold the int null marker.
     */
    public static Integer toIntNull(byte[] data, int offset) {
        int value = ByteBuffer.wrap(data).getInt(offset);
        return value == INT_NULL ? null : value;
    }

    public static long toLong(byte[] data, int offset) {
        return ByteBuffer.wrap(data).getLong(offset);
    }

    private ByteArrayHelper() {}
}
