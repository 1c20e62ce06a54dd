/*
 * Maps integer person status codes to shift states. A static map built at class load serves
 * `fromInt`, and `toString` gives upper-case labels with spaces.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum PersonPersonStatus {

    /**
     * The codes sit in the range 158–165 but are declared out of order: `FINISHED_SHIFT` is 158
     * and `NOT_STARTED` is 159.
     */
    NOT_STARTED(159),
    ON_SHIFT(161),
    FINISHED_SHIFT(158),
    ON_BREAK(160),
    SUPERVISOR(164),
    UNKNOWN(165);

    private static final Map<Integer, PersonPersonStatus> map
            = new HashMap<>();

    static {
        for (PersonPersonStatus status : PersonPersonStatus.values()) {
            // Example: `fromInt(160)` returns `ON_BREAK`. Any code outside the six listed, such as
            // 162 or 163, gives `UNKNOWN`.
            map.put(status.getValue(), status);
        }
    }

    private int value;

    public int getValue() {
        return value;
    }


    PersonPersonStatus(int status) {
        this.value = status;
    }

    /**
     * Lookup by exact constant name. A non-matching or null name falls back to `UNKNOWN`. The
     * method is private, so only code in this enum can call it.
     */
    private static PersonPersonStatus toEnum(String value) {
        PersonPersonStatus status;

        try {
            status = PersonPersonStatus.valueOf(value);
        } catch (Exception e) {
            status = UNKNOWN;
        }

        return status;
    }

    public static PersonPersonStatus fromInt(int value) {
        PersonPersonStatus type = map.get(value);

        if (type == null) {
            type = UNKNOWN;
        }

        return type;
    }

    @Override
    public String toString() {
        String s;

        switch (this) {
            case NOT_STARTED:
                s = "NOT STARTED";
                break;
            case ON_SHIFT:
                s = "ON SHIFT";
                break;
            case FINISHED_SHIFT:
                s = "FINISHED SHIFT";
                break;
            case ON_BREAK:
                s = "ON BREAK";
                break;
            case SUPERVISOR:
                s = "SUPERVISOR";
                break;
            // `UNKNOWN` reaches this default, and its label matches its name.
            default:
                s = "UNKNOWN";
        }

        return s;
    }
}
