/*
 * Null-tolerant string helpers: almost every method returns a null input unchanged, or treats it
 * as a match or as empty, instead of throwing.
 */
package ie.telrelix.clientlib;

/**
 * Static string helpers; the private constructor blocks instances.
 */
public class TextHelper {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Case-insensitive equality; two nulls match, a null and a string do not.
     */
    public static boolean match(String first, String second) {
        if (first == null || second == null) {
            // With at least one null, the reference compare is true only when both are null.
            return first == second;
        }
        return first.equalsIgnoreCase(second);
    }

    /**
     * Drops zeros at the end of the fraction of a decimal number, and the separator when no
     * fraction is left: "12.500" gives "12.5" and "3.00" gives "3". Text without a '.' is returned
     * as it is, so whole numbers such as "100" keep their zeros.
     */
    public static String removeTrailingZeros(String number) {
        if (number == null || number.indexOf('.') == -1) {
            return number;
        }
        int end = number.length();
        // All trailing zeros go first: "12.500" stops at "12.5", and "3.00" becomes "3." before
        // the separator is cut.
        while (end > 0 && number.charAt(end - 1) == '0') {
            end--;
        }
        // The separator goes only when it ends up last, so "12.05" keeps its inner zero.
        if (end > 0 && number.charAt(end - 1) == '.') {
            end--;
        }
        return number.substring(0, end);
    }

    /**
     * Removes every leading repeat of prefix: trimStart("00871", "0") gives "871".
     */
    public static String trimStart(String text, String prefix) {
        // An empty prefix would match at every offset without moving start, so the loop below
        // would never end; it is returned unchanged instead.
        if (text == null || isEmpty(prefix)) {
            return text;
        }
        int start = 0;
        // startsWith with an offset walks along without building substrings; "0000" with prefix
        // "00" gives "".
        while (text.startsWith(prefix, start)) {
            start += prefix.length();
        }
        return text.substring(start);
    }

    /**
     * Cuts text longer than maxLength to maxLength characters, the last one being "…".
     */
    public static String ellipsize(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // Zero or a negative limit gives "", because no room is left even for the ellipsis.
        if (maxLength <= 0) {
            return "";
        }
        // One character is kept back for the ellipsis: ellipsize("Registration", 5) gives "Regi…",
        // and a limit of 1 gives just "…".
        return text.substring(0, maxLength - 1) + "\u2026";
    }

    /**
     * HTML for Html.fromHtml: the header, then one "•" line per item. Line breaks in the header are
     * kept as &lt;br/&gt;.
     */
    public static String createBulletList(String header, String[] items) {
        StringBuilder html = new StringBuilder();
        if (header != null) {
            // Only \n is turned into a break; other text in the header goes into the HTML as
            // given.
            html.append(header.replace("\n", "<br/>"));
        }
        if (items != null) {
            for (String item : items) {
                html.append("&#8226; ").append(item).append("<br/>");
            }
        }
        return html.toString();
    }

    /**
     * Decodes the XML/HTML character references of escaped text: &amp;lt; &amp;gt; &amp;quot;
     * &amp;apos; &amp;amp; and numeric ones such as &amp;#39; or &amp;#x27;. Unknown or broken
     * references are left as they are.
     */
    public static String unescapeHTML(String text) {
        if (text == null || text.indexOf('&') == -1) {
            return text;
        }
        StringBuilder result = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // The nearest ';' after the '&' closes the reference, even when spaces or other text
            // lie between them.
            int semicolon = c == '&' ? text.indexOf(';', i) : -1;
            // At least one character must lie between '&' and ';', so "&;" and an '&' with no
            // later ';' are copied as they are.
            if (semicolon > i + 1) {
                String decoded = decodeEntity(text.substring(i + 1, semicolon));
                if (decoded != null) {
                    result.append(decoded);
                    // Scanning resumes after the ';' and the decoded text is never scanned again,
                    // so "&amp;lt;" gives "&lt;", not "<".
                    i = semicolon + 1;
                    continue;
                }
            }
            result.append(c);
            i++;
        }
        return result.toString();
    }

    private static String decodeEntity(String entity) {
        switch (entity) {
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "amp":
                return "&";
            case "quot":
                return "\"";
            case "apos":
                return "'";
        }
        // The non-empty check is already ensured by the caller, which passes only text between '&'
        // and a later ';'.
        if (entity.charAt(0) == '#' && entity.length() > 1) {
            try {
                int codePoint;
                if (entity.charAt(1) == 'x' || entity.charAt(1) == 'X') {
                    // "#x27" parses "27" as hex, giving 0x27. A bare "#x" leaves an empty string,
                    // whose NumberFormatException is caught below as an IllegalArgumentException.
                    codePoint = Integer.parseInt(entity.substring(2), 16);
                } else {
                    codePoint = Integer.parseInt(entity.substring(1));
                }
                // toChars gives a surrogate pair for code points above U+FFFF, and throws for
                // negative or too large values, which are caught below.
                return new String(Character.toChars(codePoint));
            } catch (IllegalArgumentException e) {
                // Not a number or not a valid code point: leave the reference as it is.
                return null;
            }
        }
        return null;
    }

    private TextHelper() {}
}
