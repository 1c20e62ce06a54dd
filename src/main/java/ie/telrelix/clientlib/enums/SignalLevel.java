/*
 * Maps integer signal readings to named strength levels and display labels; a static table filled
 * once from values() backs fromInt, and toString gives the readable text.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Signal strength levels
 */
public enum SignalLevel {
    UNKNOWN(-1),
    WEAK_LEVEL(0),
    MODERATE_LEVEL(25),
    GOOD_LEVEL(50),
    EXCELLENT_LEVEL(75);

    private static final Map<Integer, SignalLevel> integerToTypeMap = new HashMap<Integer, SignalLevel>();
    static
    {
        for(SignalLevel sig : SignalLevel.values())
            integerToTypeMap.put(sig.value, sig);
    }

    private int value;

    SignalLevel(int value) { this.value = value; }

    /**
     * Only exact matches resolve: fromInt(50) gives GOOD_LEVEL, but fromInt(30) finds no key and
     * falls back to UNKNOWN rather than the nearest level.
     */
    public static SignalLevel fromInt(int i)
    {
        SignalLevel tt = integerToTypeMap.get(i);
        if(tt == null)
            tt = UNKNOWN;
        return tt;
    }

    public String toString()
    {
        String str;

        switch (this)
        {
            case EXCELLENT_LEVEL: str = "Excellent";
                break;
            case GOOD_LEVEL: str = "Good";
                break;
            case MODERATE_LEVEL: str = "Moderate";
                break;
            case WEAK_LEVEL: str = "Weak";
                break;
            // Only UNKNOWN reaches here, printing its constant name.
            default: str = super.toString();
        }

        return str;
    }
}
