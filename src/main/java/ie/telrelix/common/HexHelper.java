/*
 * Converts bytes to upper-case hex text through a digit lookup table.
 */
package ie.telrelix.common;

/**
 * Hex text of binary data such as NFC tag ids and blocks.
 */
public class HexHelper {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Two upper-case digits per byte and no separators, e.g. {0x04, (byte) 0xA1} gives "04A1".
     */
    public static String toHex(byte[] data) {
        char[] hex = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The byte is masked because (byte) 0xA1 is -95, which would make a negative index;
            // masked it is 161, giving digits 10 and 1.
            int b = data[i] & 0xFF;
            hex[i * 2] = HEX_DIGITS[b >>> 4];
            hex[i * 2 + 1] = HEX_DIGITS[b & 0x0F];
        }
        return new String(hex);
    }

    private HexHelper() {}
}
