/*
 * Holds one duty-roster entry: who is rostered, in which role, the planned shift window, and the
 * event and location ids whose display names are looked up on demand. Constructors and setters
 * fill the plain fields. getEventName and getLocationName fetch a name from the application data
 * source on first call and keep it in the field. toString formats the role and shift times into a
 * two-line label, and every field type is serializable, as the Serializable declaration needs.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.gticket.application.GApplication;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class DutyRosterInfo implements Serializable {
    private int dutyId;
    private long individualId;
    private int roleTypeID;
    private String roleTypePrefix;
    private int staffNumber;
    private String roleType;
    private Timestamp shiftStartTime;
    private Timestamp shiftEndTime;
    private String eventName;
    private int locationId;
    private String locationName;
    private int eventId;

    public DutyRosterInfo() {

    }

    public DutyRosterInfo(int dutyId, int roleTypeID, int staffNumber){
        this.dutyId = dutyId;
        this.roleTypeID = roleTypeID;
        this.staffNumber = staffNumber;
        // Nulling both names makes the first getEventName or getLocationName call fetch them; the
        // names have no setters, so the data source is their only source.
        this.eventName = null;
        this.locationName = null;
    }

    public DutyRosterInfo(int dutyId, int roleTypeID, String roleType, int staffNumber){
        this.dutyId = dutyId;
        this.roleTypeID = roleTypeID;
        this.roleType = roleType;
        this.staffNumber = staffNumber;
        this.eventName = null;
        this.locationName = null;
    }

    public int getDutyId() {
        return dutyId;
    }

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }

    public long getIndividualId() {
        return individualId;
    }

    public void setIndividualId(long driIndividualId) {
        this.individualId = driIndividualId;
    }

    public int getRoleTypeID() {
        return roleTypeID;
    }

    public void setRoleTypeID(int roleTypeID) {
        this.roleTypeID = roleTypeID;
    }

    public String getRoleTypePrefix() {
        return roleTypePrefix;
    }

    public void setRoleTypePrefix(String roleTypePrefix) {
        this.roleTypePrefix = roleTypePrefix;
    }

    public int getStaffNumber() {
        return staffNumber;
    }

    public void setStaffNumber(int staffNumber) {
        this.staffNumber = staffNumber;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public Timestamp getShiftStartTime() {
        return shiftStartTime;
    }

    public void setShiftStartTime(Timestamp shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    public Timestamp getShiftEndTime() {
        return shiftEndTime;
    }

    public void setShiftEndTime(Timestamp shiftEndTime) {
        this.shiftEndTime = shiftEndTime;
    }

    public String getEventName() {
        // Looked up once by eventId and then cached; changing eventId afterwards does not refresh
        // a name already fetched.
        if (eventName == null){
            eventName = GApplication.getDataSource().getEvent(eventId).getName();
        }
        return eventName;
    }

    public String getLocationName() {
        // If the lookup returns null the field stays null, so the next call queries the data
        // source again.
        if (locationName == null){
            locationName = GApplication.getDataSource().getEnforcementLocationName(locationId);
        }
        return locationName;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    @Override
    public String toString() {
        // Both shift timestamps must be set, since SimpleDateFormat.format throws on null. Example
        // in an English locale: prefix P, role R, start 5 March 14:30, end 5 March 22:00 gives "P
        // R" on one line and "05-Mar 14:30 to 05-Mar 22:00" on the next; a null prefix or role
        // prints as the text null.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM HH:mm");
        String startTime = sdf.format(shiftStartTime);
        String endTime = sdf.format(shiftEndTime);
        String value = roleTypePrefix + " " + roleType + "\n" + startTime
                + " to " + endTime;
        return value;
    }
}
