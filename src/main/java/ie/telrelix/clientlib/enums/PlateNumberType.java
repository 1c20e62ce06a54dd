/*
 * Lists plate-number formats, and `toEnum` resolves a constant name to a format. A name that
 * doesn't match, or null, resolves to `UNKNOWN`.
 */
package ie.telrelix.clientlib.enums;

public enum PlateNumberType {

    UNKNOWN,
    IRISH_MODERN,
    IRISH_GENERIC,
    UK_MODERN,
    UK_GENERIC,
    UAE,
    EUROPEAN_UNION;

    public static PlateNumberType toEnum(String enumString) {
        PlateNumberType type;

        try {
            type = PlateNumberType.valueOf(enumString);
        } catch (Exception e) {
            type = UNKNOWN;
        }

        return type;
    }

}
