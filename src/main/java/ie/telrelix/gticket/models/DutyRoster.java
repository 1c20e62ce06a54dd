/*
 * Carries one duty roster row as plain fields. It links an event, a location and a user role to a
 * required staff number and a shift window, and it may also link a session. Only the duty id and
 * the user role id can be read back out. Every other field has only a setter.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

/**
 * One row of the DutyRoster table: the staff number needed for a role at a location during a
 * shift, optionally tied to a conference session.
 */
public class DutyRoster {

    private int dutyID;
    private int eventID;
    private int locationID;
    private int userRoleID;
    private int staffNumber;
    /**
     * Stays 0 when setSessionID is never called, because int fields default to 0.
     */
    private int sessionID;
    /**
     * Both shift times are kept by reference, and nothing checks that the start precedes the end.
     */
    private Timestamp shiftStartTime;
    private Timestamp shiftEndTime;

    public int getDutyID() {
        return dutyID;
    }

    public void setDutyID(int dutyID) {
        this.dutyID = dutyID;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public int getUserRoleID() {
        return userRoleID;
    }

    public void setUserRoleID(int userRoleID) {
        this.userRoleID = userRoleID;
    }

    public void setStaffNumber(int staffNumber) {
        this.staffNumber = staffNumber;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public void setShiftStartTime(Timestamp shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    public void setShiftEndTime(Timestamp shiftEndTime) {
        this.shiftEndTime = shiftEndTime;
    }
}
