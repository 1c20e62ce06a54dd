/*
 * Maps app mode names to integer codes and back; a static map built once from values() serves
 * integer lookups, while name lookups go through valueOf. Every failed lookup resolves to UNKNOWN,
 * code 0, rather than throwing or returning null.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum AppMode {
    GTK(2),
    EVTMGT(3),
    DUTYROSTER(4),
    PATROL(5),
    SECUREDRIVE(6),
    PERMITS(7),
    QA(8),
    STAFFING(9),
    VAPPS(10),
    LIVETRACK(11),
    PAX(12),
    UNKNOWN(0);

    private static final Map<Integer, AppMode> intToTypeMap = new HashMap<Integer, AppMode>();

    static {
        for (AppMode type : AppMode.values()) {
            intToTypeMap.put(type.getValue(), type);
        }
    }

    AppMode(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }

    /**
     * Returns the code for an exact constant name, e.g. "PATROL" gives 5; a misspelt, lower-case
     * or null name gives 0.
     */
    public static int getValue(String appModeName) {
        try {
            return valueOf(appModeName).getValue();
        } catch (Exception ignore) {
            return UNKNOWN.getValue();
        }
    }

    /**
     * Returns the name rather than the constant; codes with no entry, such as 1, give "UNKNOWN".
     */
    public static String fromInt(int i) {
        AppMode type = intToTypeMap.get(i);
        if (type == null)
            return UNKNOWN.toString();
        return type.toString();
    }

    public static AppMode fromString(String value) {
        try {
            return valueOf(value);
        } catch (Exception ignore) {
            return UNKNOWN;
        }
    }

    /*
     * Returns the String representation of the enumeration value
     */
    @Override
    public String toString() {
        // Each label equals its constant name, so fromString(mode.toString()) returns the same
        // constant.
        switch (this) {
            case GTK:
                return "GTK";
            case EVTMGT:
                return "EVTMGT";
            case DUTYROSTER:
                return "DUTYROSTER";
            case PATROL:
                return "PATROL";
            case SECUREDRIVE:
                return "SECUREDRIVE";
            case PERMITS:
                return "PERMITS";
            case QA:
                return "QA";
            case STAFFING:
                return "STAFFING";
            case PAX:
                return "PAX";
            case VAPPS:
                return "VAPPS";
            case LIVETRACK:
                return "LIVETRACK";
        }
        return "UNKNOWN";
    }
}
