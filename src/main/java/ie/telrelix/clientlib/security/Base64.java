/*
 * Converts bytes to and from Base64 text through android.util.Base64; encoding gives one unbroken
 * line, and decoding accepts wrapped input.
 */
package ie.telrelix.clientlib.security;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text of binary data (standard alphabet with padding, no line breaks), backed by
 * android.util.Base64.
 */
public class Base64 {

    public static String encode(byte[] data) {
        // Base64 output is pure ASCII, so reading it as US-ASCII cannot alter it.
        return new String(android.util.Base64.encode(data, android.util.Base64.NO_WRAP), StandardCharsets.US_ASCII);
    }

    /**
     * Decodes Base64 text given as its bytes; line breaks and other white space are skipped.
     * Throws IllegalArgumentException on bad padding.
     */
    public static byte[] decode(byte[] base64) {
        return android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
    }

    private Base64() {}
}
