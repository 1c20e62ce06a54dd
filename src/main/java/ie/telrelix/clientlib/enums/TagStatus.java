/*
 * Tag states keyed by integer code, with fromInt turning a stored code back into a constant
 * through a lookup table built when the enum loads.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum TagStatus {
    ACTIVE(1),
    INACTIVE(2),
    LOST(3),
    STOLEN(4),
    UNKNOWN(5);

    public  static final Map<Integer, TagStatus> intToMap = new HashMap<Integer, TagStatus>();
    static {
        for(TagStatus stat : TagStatus.values())
            intToMap.put(stat.getValue(), stat);
    }

    private int value;

    TagStatus(int value) { this.value = value; }

    public int getValue() { return value; }

    /**
     * Codes outside 1 to 5, such as 0 or 6, yield UNKNOWN, as does 5 itself, so callers cannot
     * tell an unmatched code from a real UNKNOWN.
     */
    public static TagStatus fromInt(int i)
    {
        TagStatus tt = intToMap.get(i);
        if(tt == null)
            tt = UNKNOWN;
        return tt;
    }

    public String toString()
    {
        String str;

        switch (this)
        {
            case ACTIVE: str = "ACTIVE";
                break;
            case INACTIVE: str = "INACTIVE";
                break;
            case LOST: str = "LOST";
                break;
            case STOLEN: str = "STOLEN";
                break;
            default: str = "UNKNOWN";
        }

        return str;
    }
}
