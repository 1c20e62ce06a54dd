/*
 * Maps gender constants to codes 1 to 3 and back, keeping display names equal to the constant
 * names.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum Gender {
    Male(1),
    Female(2),
    Unknown(3);

    private static final Map<Integer, Gender> map = new HashMap<Integer, Gender>();

    static {
        for (Gender star : Gender.values()) {
            map.put(star.value, star);
        }
    }

    private Gender(int value) {
        this.value = value;
    }

    private int value;


    public int getValue() {
        return value;
    }

    /**
     * Overloads valueOf with an int code; codes other than 1, 2 or 3 return null.
     */
    public static Gender valueOf(int gender) {
        return map.get(gender);
    }

    /**
     * Matches the exact constant name, so "Female" gives Female while "female" falls back to
     * Unknown.
     */
    public static Gender toEnum(String value) {
        try {
            return valueOf(value);
        } catch (IllegalArgumentException e) {
            return Unknown;
        }

    }

    @Override
    public String toString() {
        switch (this) {
            case Male:
                return "Male";
            case Female:
                return "Female";
            default:
                return "Unknown";
        }
    }
}
