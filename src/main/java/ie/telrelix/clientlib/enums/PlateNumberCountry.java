/*
 * Lists plate-number countries, and `toEnum` resolves a constant name to a country. A name that
 * doesn't match, or null, resolves to `UNKNOWN`.
 */
package ie.telrelix.clientlib.enums;

public enum PlateNumberCountry {

    UNKNOWN,
    IRELAND,
    UNITED_KINGDOM,
    UNITED_ARAB_EMIRATES,
    EUROPEAN_UNION;

    public static PlateNumberCountry toEnum(String enumString) {
        PlateNumberCountry country;

        try {
            country = PlateNumberCountry.valueOf(enumString);
        } catch (Exception e) {
            country = UNKNOWN;
        }

        return country;
    }
}
