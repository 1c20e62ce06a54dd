/*
 * Numbers the duty roster actions from 1 to 9, with UNKNOWN at 9999, and gives each a display
 * label. Integer lookups use a map built once from values(); unmatched codes and names give null,
 * not UNKNOWN.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum DutyRosterOperation {
    START_SHIFT(1),
    END_SHIFT(2),
    START_BREAK(3),
    END_BREAK(4),
    RESTART_SHIFT(5),
    VIEW_DETAILS(6),
    SET_TO_MY_LOCATION(7),
    SET_LOCATION_ROLE(8),
    ASSIGN_BADGE_PHOTO(9),
    UNKNOWN(9999);

    private int value;
    private static final Map<Integer, DutyRosterOperation> map = new HashMap<Integer, DutyRosterOperation>();

    static {
        for (DutyRosterOperation star : DutyRosterOperation.values()) {
            map.put(star.getValue(), star);
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Converts the 1-based code to a 0-based position, e.g. START_SHIFT gives 0 and
     * ASSIGN_BADGE_PHOTO gives 8, while UNKNOWN gives 9998.
     */
    public int getSpinnerValue() {
        return value - 1;
    }

    private DutyRosterOperation(int value) {
        this.value = value;
    }

    public static DutyRosterOperation fromInt(int dutyRosterOperation) {
        DutyRosterOperation ret = map.get(dutyRosterOperation);
        if (ret == null) {
            return null;
        }
        return ret;
    }

    /**
     * Expects the constant name such as "START_SHIFT"; the spaced labels from toString, like
     * "START SHIFT", do not match and return null after the stack trace is printed.
     */
    public static DutyRosterOperation fromString(String value) {
        try {
            return valueOf(value);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        switch (this) {
            case START_SHIFT:
                return "START SHIFT";
            case END_SHIFT:
                return "END SHIFT";
            case RESTART_SHIFT:
                return "RESTART SHIFT";
            case START_BREAK:
                return "START BREAK";
            case END_BREAK:
                return "END BREAK";
            case SET_TO_MY_LOCATION:
                return "SET TO MY LOCATION";
            case SET_LOCATION_ROLE:
                return "SET LOCATION/ROLE";
            case VIEW_DETAILS:
                return "VIEW DETAILS";
            case ASSIGN_BADGE_PHOTO:
                return  "UPDATE TAG/PHOTO";
        }
        return "UNKNOWN";
    }
}
