/*
 * A null-safe emptiness check. Whitespace counts as content, so " " is not empty.
 */
package ie.telrelix.common.text;

/**
 * String checks that do not need the Android framework.
 */
public class TextUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    private TextUtils() {}
}
