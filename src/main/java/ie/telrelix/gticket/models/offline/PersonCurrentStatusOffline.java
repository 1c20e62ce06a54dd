/*
 * Holds a person's current role, status, location and duty ids plus free-text notes as a plain
 * bean. Every field except dateModified carries @Expose, so a Gson instance that requires that
 * annotation writes and reads them; dateModified is also transient, which Gson skips by default,
 * so it stays out of the JSON and lives only in memory.
 */
package ie.telrelix.gticket.models.offline;

import com.google.gson.annotations.Expose;

import java.sql.Timestamp;

public class PersonCurrentStatusOffline {
    @Expose
    private long personId;
    @Expose
    private int currentRoleId;
    @Expose
    private int currentStatusId;
    @Expose
    private int currentLocationId;
    @Expose
    private int currentDutyId;

    /**
     * Set and read only through its accessors; it is not part of the JSON.
     */
    private transient Timestamp dateModified;

    /**
     * Public, so it can be set without setNotes.
     */
    @Expose
    public String notes;

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public int getCurrentRoleId() {
        return currentRoleId;
    }

    /**
     * Setter names drop the Id suffix of the fields they fill, so setCurrentRole writes
     * currentRoleId.
     */
    public void setCurrentRole(int currentRole) {
        this.currentRoleId = currentRole;
    }

    public int getCurrentStatusId() {
        return currentStatusId;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatusId = currentStatus;
    }

    public int getCurrentLocationId() {
        return currentLocationId;
    }

    public void setCurrentLocation(int currentLocation) {
        this.currentLocationId = currentLocation;
    }

    public int getCurrentDutyId() {
        return currentDutyId;
    }

    public void setCurrentDuty(int currentDuty) {
        this.currentDutyId = currentDuty;
    }

    public Timestamp getDateModified() {
        return dateModified;
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
