/*
 * Maps integer event-category codes to enum constants by the same pattern as the event
 * descriptions. A static map built at class load serves `fromInt`, and `fromString` goes through
 * `valueOf`. Both fall back to `UNKNOWN`, and only `ROSTER` has its own display label.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum MobileEventType {

    PERSON_EVENTS(1),
    ALARMS(5),
    ROSTER(20),
    MOBILE_DEVICES(3000),

    UNKNOWN(9999);

    private static final Map<Integer, MobileEventType> intToTypeMap = new HashMap<>();

    static {
        for (MobileEventType type : MobileEventType.values()) {
            intToTypeMap.put(type.value, type);
        }
    }

    private int value;

    MobileEventType(int type) {
        this.value = type;
    }

    public int getValue() {
        return value;
    }

    public static MobileEventType fromString(String enumString) {
        MobileEventType type;

        try {
            type = MobileEventType.valueOf(enumString);
        } catch (Exception e) {
            type = UNKNOWN;
        }

        return type;
    }

    /**
     * Example: `fromInt(20)` returns `ROSTER`, and `fromInt(2)` has no entry, so it returns
     * `UNKNOWN` rather than null.
     */
    public static MobileEventType fromInt(int i) {
        MobileEventType event = intToTypeMap.get(i);

        if (event == null) {
            event = UNKNOWN;
        }

        return event;
    }

    @Override
    public String toString() {
        String s;

        switch (this) {
            case ROSTER:
                s = "Duty Roster event type";
                break;
            // Constants other than `ROSTER` print their constant name, for example "ALARMS".
            default:
                s = super.toString();
        }

        return s;
    }
}
