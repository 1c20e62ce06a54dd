package ie.telrelix.models;

/**
 * Links one location id to one permit zone id; both default to 0 until set.
 */
public class PermitZoneToLocationLink
{
    private int locationId;
    private int permitZoneId;

    /**
     * @return the locationId
     */
    public int getLocationId()
    {
        return locationId;
    }
    /**
     * @param locationId the locationId to set
     */
    public void setLocationId(int locationId)
    {
        this.locationId = locationId;
    }
    /**
     * @return the permitZoneId
     */
    public int getPermitZoneId() {
        return permitZoneId;
    }
    /**
     * @param permitZoneId the permitZoneId to set
     */
    public void setPermitZoneId(int permitZoneId) {
        this.permitZoneId = permitZoneId;
    }

}
