/*
 * Gives each kind of security ID an integer code and a display label. A code-keyed map is filled
 * once at class load. `toEnum` resolves an exact constant name and falls back to `UNKNOWN` on a
 * mismatch or null.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum defining the different types of security Id's that the system knows about
 */
public enum SecurityTagType {

    /**
     * An NFC tag.
     */
    NFC_CARD(1),
    /**
     * A barcode.
     */
    BARCODE(2),
    /**
     * A QR code
     */
    QR_CODE(3),

    UNKNOWN(1000);

    private static final Map<Integer, SecurityTagType> intToTypeMap = new HashMap<>();

    static {
        // The codes 1, 2, 3 and 1000 are all different, so each one has its own entry in the map.
        for (SecurityTagType type : SecurityTagType.values()) {
            intToTypeMap.put(type.value, type);
        }
    }

    private int value;

    public int getValue() {
        return value;
    }

    SecurityTagType(int type) {
        this.value = type;
    }

    public static SecurityTagType toEnum(String enumString) {
        SecurityTagType type;

        try {
            type = SecurityTagType.valueOf(enumString);
        } catch (Exception e) {
            type = UNKNOWN;
        }

        return type;
    }

    @Override
    public String toString() {
        String s;

        switch (this) {
            case NFC_CARD:
                s = "NFC Card";
                break;
            case BARCODE:
                s = "Barcode";
                break;
            case QR_CODE:
                s = "QR Code";
                break;
            // `UNKNOWN` reaches this branch, and so would any constant added later without a case.
            default:
                s = "UNKNOWN";
        }

        return s;
    }
}
