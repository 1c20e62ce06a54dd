/*
 * Gives each kind of security target an integer code and a display label. A code-keyed map is
 * filled at class load, and `toEnum` resolves an exact constant name with `UNKNOWN` as the
 * fallback. Only four targets have their own label.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum SecurityTargetType {

    /**
     * The codes come in bands: 1–4 for the basic targets, 20–22 for driver and trip, and
     * 3100–3400, stepping by 100, for the event targets.
     */
    PERSON(1),
    LOCATION(2),
    VEHICLE(3),
    PERMIT(4),
    VEHICLE_DRIVER(20),
    TRIP(21),
    DRIVER(22),
    VEHICLE_EVENTS(3100),
    TRIP_EVENTS(3200),
    DRIVER_EVENTS(3300),
    ROUTE_EVENTS(3400),

    UNKNOWN(9999);

    private static final Map<Integer, SecurityTargetType> intToTypeMap = new HashMap<>();

    static {
        for (SecurityTargetType type : SecurityTargetType.values()) {
            // Each constant's code is different from the others', so each one gets its own entry
            // in the map.
            intToTypeMap.put(type.value, type);
        }
    }

    private int value;

    public int getValue() {
        return value;
    }

    SecurityTargetType(int type) {
        this.value = type;
    }

    public static SecurityTargetType toEnum(String enumString) {
        SecurityTargetType type;

        try {
            type = SecurityTargetType.valueOf(enumString);
        } catch (Exception e) {
            type = UNKNOWN;
        }

        return type;
    }

    @Override
    public String toString() {
        String s;

        switch (this) {
            case PERSON:
                s = "Person";
                break;
            case LOCATION:
                s = "Location";
                break;
            case VEHICLE:
                s = "Vehicle";
                break;
            case PERMIT:
                s = "Permit";
                break;
            // Every constant without a case, including `TRIP`, `DRIVER` and all the event types,
            // prints "UNKNOWN" just as `UNKNOWN` does. Use `getValue()` or `name()` when the exact
            // target matters.
            default:
                s = "UNKNOWN";
        }

        return s;
    }
}
