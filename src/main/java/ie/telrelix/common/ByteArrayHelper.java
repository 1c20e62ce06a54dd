package ie.telrelix.common;

/**
 * Reads and writes numbers in a byte array, most significant byte first (big-endian). Every put
 * returns the offset just after the bytes it wrote, so calls can be chained through one index.
 * <p>
 * Nullable values use the smallest value of their type as the null marker: 0x8000 for a short and
 * 0x80000000 for an int. A real value equal to the marker reads back as null.
 */
public class ByteArrayHelper {

    private static final short SHORT_NULL = Short.MIN_VALUE;
    private static final int INT_NULL = Integer.MIN_VALUE;

    public static int putShort(byte[] data, int offset, short value) {
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
        return offset + 2;
    }

    public static int putShortNull(byte[] data, int offset) {
        return putShort(data, offset, SHORT_NULL);
    }

    public static int putInt(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
        return offset + 4;
    }

    public static int putIntNull(byte[] data, int offset) {
        return putInt(data, offset, INT_NULL);
    }

    public static int putLong(byte[] data, int offset, long value) {
        for (int i = 7; i >= 0; i--) {
            data[offset + i] = (byte) value;
            value >>= 8;
        }
        return offset + 8;
    }

    public static short toShort(byte[] data, int offset) {
        return (short) (((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF));
    }

    /**
     * Null when the bytes hold the short null marker.
     */
    public static Short toShortNull(byte[] data, int offset) {
        short value = toShort(data, offset);
        return value == SHORT_NULL ? null : value;
    }

    /**
     * Null when the bytes hold the int null marker.
     */
    public static Integer toIntNull(byte[] data, int offset) {
        int value = ((data[offset] & 0xFF) << 24)
                | ((data[offset + 1] & 0xFF) << 16)
                | ((data[offset + 2] & 0xFF) << 8)
                | (data[offset + 3] & 0xFF);
        return value == INT_NULL ? null : value;
    }

    public static long toLong(byte[] data, int offset) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    private ByteArrayHelper() {}
}
