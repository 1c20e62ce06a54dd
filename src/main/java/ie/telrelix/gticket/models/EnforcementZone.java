/*
 * Holds a zone's id, its name and its owning organisation id, with no validation. The name doubles
 * as the text shown in lists.
 */
package ie.telrelix.gticket.models;

/**
 * An enforcement zone (venue) of an organisation.
 */
public class EnforcementZone {

    private int zoneID;
    private String zoneName;
    private int organisationID;

    public int getZoneID() {
        return zoneID;
    }

    public void setZoneID(int zoneID) {
        this.zoneID = zoneID;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setOrganisationID(int organisationID) {
        this.organisationID = organisationID;
    }

    /**
     * Returns the zone name, which is what the venues list shows.
     */
    @Override
    public String toString() {
        // Returns null while no name has been set.
        return zoneName;
    }
}
