/*
 * Maps numeric activation codes to constants and back through a table built once when the enum
 * loads; an unknown code gives null and an unknown name gives UNKNOWN.
 */
package ie.telrelix.models.enums;

import java.util.HashMap;
import java.util.Map;

public enum ActivationStatus
{
    ACTIVATED(1), DEACTIVATED(2), NOT_FOUND(3), UNKNOWN(9999);
    
    private static final Map<Integer, ActivationStatus> map = new HashMap<Integer, ActivationStatus>();

    private int value;

    private ActivationStatus(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Runs after the constants and the map exist, keying each constant by its code, e.g. 3 to
     * NOT_FOUND.
     */
    static
    {
        for (ActivationStatus status : ActivationStatus.values())
        {
            map.put(status.getValue(), status);
        }
    }

    /**
     * Returns null for a code with no constant, such as 4.
     */
    public static ActivationStatus valueOf(int status)
    {
         return (ActivationStatus) map.get(status);
    }
    
    public static ActivationStatus toEnum(String status) {
        
        ActivationStatus status2;   
        
        try {
            // looks the constant up by its name
            status2 = valueOf(status);
        }
        catch (Exception e){
            // Enum.valueOf throws on a null or unmatched name, so both cases become UNKNOWN here.
            status2 = UNKNOWN;
        }
        
        return status2;
    }
    
}
