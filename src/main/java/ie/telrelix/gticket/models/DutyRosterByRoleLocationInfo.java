/*
 * Pairs staff required with staff on duty for one role at one location. It also carries the ids
 * and display names of that role and location. Only the shortfall is derived, and it is computed
 * again on each call from the two counts.
 */
package ie.telrelix.gticket.models;

/**
 * Staff required against staff on duty for one role at one location of an event.
 */
public class DutyRosterByRoleLocationInfo {

    private int dutyId;
    private int locationId;
    private String locationName;
    private int roleTypeId;
    private String roleTypeName;
    private int staffRequired;
    private int staffOnDuty;

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setRoleTypeId(int roleTypeId) {
        this.roleTypeId = roleTypeId;
    }

    public void setRoleTypeName(String roleTypeName) {
        this.roleTypeName = roleTypeName;
    }

    public void setStaffRequired(int staffRequired) {
        this.staffRequired = staffRequired;
    }

    public void setStaffOnDuty(int staffOnDuty) {
        this.staffOnDuty = staffOnDuty;
    }

    /**
     * Staff still needed, staff required minus staff on duty; negative when the role is over
     * staffed.
     */
    public int getStaffMissing() {
        // For example, 5 required and 3 on duty gives 2, and 2 required with 4 on duty gives -2.
        // On a fresh object both counts are 0, so the result is 0.
        return staffRequired - staffOnDuty;
    }
}
