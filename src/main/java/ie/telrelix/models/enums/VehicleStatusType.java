/*
 * Maps vehicle status codes to constants, display text and a colour string. A static block fills
 * two tables keyed by code once the enum loads, and valueOf(int) and getStatusColor read them.
 * toString gives the spaced label. Codes jump in groups (1 to 6, 20 to 23, 30 to 32, 9999), so
 * lookups go through the maps and not the ordinal.
 */
package ie.telrelix.models.enums;

import java.util.HashMap;
import java.util.Map;

public enum VehicleStatusType
{
    NOT_STARTED(1), BOOKED(2), ADMITTED(3), DEPARTED(4), NOT_FOUND(5), WRONG_ZONE(6), ADMITTED_EARLY(20), TURNED_AWAY_TOO_EARLY(21), 
    ADMITTED_LATE(22), TURNED_AWAY_TOO_LATE(23), LOST(30), STOLEN(31), DAMAGED(32), UNKNOWN(9999);
    
    private static final Map<Integer, VehicleStatusType> statusTypes;
    private static final Map<Integer, String>            statusColors;
    /**
     * Used for the not started, booked and unknown statuses and as the fallback in getStatusColor.
     */
    private static final String                          standardColor = "#8B0000";

    private int value;

    private VehicleStatusType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Returns null for a code no constant owns, such as 7.
     */
    public static VehicleStatusType valueOf(int type)
    {
         return (VehicleStatusType) statusTypes.get(type);
    }   
    
    /**
     * Takes a raw int rather than a constant; for a code missing from the table, such as 7, the
     * map lookup yields null.
     */
    public static String getStatusColor(int statusType) {
        String color;
        
        try {
            color = statusColors.get(statusType);           
        }
        catch (Exception ex) {
            ex.printStackTrace();
            color = standardColor;      
        }
        
        return color;
    }
    
    /**
     * Overrides Enum's name-based text by replacing underscores with spaces, so a result such as
     * "NOT STARTED" is not accepted back by Enum.valueOf(String).
     */
    public String toString() 
    {
        String str;
        
        // Codes without a case print as "UNKNOWN".
        switch (this) 
        {
        case NOT_STARTED:
            str = "NOT STARTED";
            break;
        case ADMITTED:
            str = "ADMITTED";
            break;
        case BOOKED:
            str = "BOOKED";
            break;
        case DEPARTED:
            str = "DEPARTED";
            break;
        case NOT_FOUND:
            str = "NOT FOUND";
            break;
        case WRONG_ZONE:
            str = "WRONG ZONE";
            break;
        case ADMITTED_EARLY:
            str = "ADMITTED EARLY";
            break;
        case TURNED_AWAY_TOO_EARLY:
            str = "TURNED AWAY TOO EARLY";
            break;
        case ADMITTED_LATE:
            str = "ADMITTED LATE";
            break;
        case TURNED_AWAY_TOO_LATE:
            str = "TURNED AWAY TOO LATE";
            break;
        case LOST:
            str = "LOST";
            break;
        case STOLEN:
            str = "STOLEN";
            break;
        case DAMAGED:
            str = "DAMAGED";
            break;
        default:
            str = "UNKNOWN";
        }
        
        return str;
    }

    /**
     * Both maps are final and assigned only here, so they are filled once when the class
     * initialises, after every constant exists.
     */
    static
    {
        statusTypes = new HashMap<Integer, VehicleStatusType>();
        statusColors = new HashMap<Integer, String>();
        
        for (VehicleStatusType s : VehicleStatusType.values())
        {
            statusTypes.put(s.getValue(), s);            
            // Statuses share colour strings by group. The three admitted statuses share one, and
            // the two turned-away statuses share another with departed. Not found, stolen, lost
            // and damaged share a third.
            statusColors.put(NOT_STARTED.getValue(), standardColor);
            statusColors.put(BOOKED.getValue(), standardColor);
            statusColors.put(ADMITTED.getValue(), "#00B234");
            statusColors.put(ADMITTED_EARLY.getValue(), "#00B234");
            statusColors.put(ADMITTED_LATE.getValue(), "#00B234");
            statusColors.put(TURNED_AWAY_TOO_EARLY.getValue(), "#3B48FF");
            statusColors.put(TURNED_AWAY_TOO_LATE.getValue(), "#3B48FF");
            statusColors.put(DEPARTED.getValue(), "#3B48FF");
            statusColors.put(NOT_FOUND.getValue(), "#FF0000");
            statusColors.put(WRONG_ZONE.getValue(), "#FFD121");
            statusColors.put(STOLEN.getValue(), "#FF0000");
            statusColors.put(LOST.getValue(), "#FF0000");
            statusColors.put(DAMAGED.getValue(), "#FF0000");
            statusColors.put(UNKNOWN.getValue(), standardColor);
        }
        
    }
}
