/*
 * Both constructors set the fields and there are no setters, so a location never changes after it
 * is built; zoneId has no getter.
 */
package ie.telrelix.models;

/**
 * A location of an enforcement zone. The two-argument constructor leaves zoneId at 0.
 */
public class EnforcementLocation
{
    private int locationId;
    private String locationName;
    /**
     * The default 0 cannot be told apart from a zone whose id really is 0.
     */
    private int zoneId;

    public EnforcementLocation(int locationId, String locationName)
    {
        this.locationId = locationId;
        this.locationName = locationName;
    }

    public EnforcementLocation(int locationId, String locationName, int zoneId)
    {
        this.locationId = locationId;
        this.locationName = locationName;
        this.zoneId = zoneId;
    }

    public int getLocationId()
    {
        return locationId;
    }

    public String getLocationName()
    {
        return locationName;
    }

    /**
     * Returns the location name, which is what the locations lists show.
     */
    @Override
    public String toString()
    {
        return locationName;
    }
}
