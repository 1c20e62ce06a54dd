/*
 * A serializable roster entry that ties a person to a duty, with planned and actual start and end
 * times, a break flag, location, event, role type, status and version. Gson maps each field under
 * a short key. The constructors mark unset IDs as -1 and stamp dateModified with the current UTC
 * time. The setters for actual times, break, status and version refresh that stamp, while the
 * setters for IDs, plan times, location, event and role type do not. getIndividualId allocates an
 * ID from the application's data source on first read when none is set.
 */
package ie.telrelix.gticket.models;

import com.google.gson.annotations.SerializedName;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Duty roster individual record.
 */
public class DutyRosterIndividual implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java deserialization working for instances serialized before
     * this class changed.
     */
    private static final long serialVersionUID = 7218322336649953788L;
    /**
     * These keys are the JSON names Gson reads and writes. Renaming a Java field is harmless, but
     * changing a key breaks matching with existing JSON.
     */
    @SerializedName("id")  private long individualId;
    @SerializedName("did")    private int  dutyID;
    @SerializedName("pen")    private java.sql.Timestamp planEndTime;
    @SerializedName("pst")    private java.sql.Timestamp planStartTime;
    @SerializedName("aen")    private java.sql.Timestamp actualEndTime;
    @SerializedName("ast")    private java.sql.Timestamp actualStartTime;
    @SerializedName("brk")    private boolean  onBreak;
    @SerializedName("pid")   private long personID;
    @SerializedName("lid")  private int locationId;
    @SerializedName("eid")         private  int eventId;
    @SerializedName("rti")    private int roleTypeId;
    @SerializedName("usi")    private int userStatusId;
    @SerializedName("v")      private long version;
    @SerializedName("mod")    private java.sql.Timestamp dateModified;

    /*
     *  DutyRosterIndividual constructor
     *  create an empty Duty roster Individual with unset IDs;
     *  the individual ID is assigned on first call to getIndividualId().
     */
    public DutyRosterIndividual()
	{
        // -1 means the ID is not yet set; getIndividualId replaces it the first time it is read.
        individualId = -1;
		dutyID = -1;
		personID = -1;
        dateModified = TimeHelper.getCurrentTimestampUtc();

    }
    /**
     * Passing 0 or -1 here still leads to a lazily allocated ID.
     */
    public DutyRosterIndividual(long individualId)
	{
        this.individualId = individualId;
		dutyID = -1;
		personID = -1;
        dateModified = TimeHelper.getCurrentTimestampUtc();
	}

    public DutyRosterIndividual(long individualId, int dutyID, long personID) {
        this.individualId = individualId;
        this.dutyID = dutyID;
        this.personID = personID;
        this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    public long getIndividualId() {
		// Both -1 and 0 count as unset. The allocated ID is stored, so later calls return it
		// without drawing another one from the data source.
		if(individualId == -1 || individualId == 0)
		{
			individualId = GApplication.getDataSource().getNextDutyRosterIndividualId();
		}
		return individualId;
	}
    public void setIndividualId(long individualId) {
        this.individualId = individualId;
    }

    public int getDutyID() {
        return dutyID;
    }
    public void setDutyID(int dutyID) {
        this.dutyID = dutyID;
    }

    public java.sql.Timestamp getPlanStartTime() {
        return planStartTime;
    }
    public void setPlanStartTime(java.sql.Timestamp planStartTime) {
        this.planStartTime = planStartTime;
    }

    public java.sql.Timestamp getPlanEndTime() {
        return planEndTime;
    }
    public void setPlanEndTime(java.sql.Timestamp planEndTime) {
        this.planEndTime = planEndTime;
    }

    public java.sql.Timestamp getActualStartTime() {
        return actualStartTime;
    }
    public void setActualStartTime(java.sql.Timestamp actualStartTime) {
        this.actualStartTime = actualStartTime;
        // Changing actual times, break, status or version restamps dateModified with the current
        // UTC time.
        this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    public java.sql.Timestamp getActualEndTime() {
        return actualEndTime;
    }
    public void setActualEndTime(java.sql.Timestamp actualEndTime) {
        this.actualEndTime = actualEndTime;
        this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    public boolean getIsOnBreak() {
        return onBreak;
    }
    public void setIsOnBreak(boolean isOnBreak) {
        this.onBreak = isOnBreak;
        this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

	public long getPersonID() {
		return personID;
	}
	public void setPersonID(long personID) {
		this.personID = personID;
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
    public int getRoleTypeId() {
        return roleTypeId;
    }

    public void setRoleTypeId(int roleTypeId) {
        this.roleTypeId = roleTypeId;
    }

    public int getUserStatusId() {
        return userStatusId;
    }
    public void setUserStatusId(int userStatusId) {
        this.userStatusId = userStatusId;
        this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    public long getVersion() { return version;}

    public void setVersion(long version) {
        this.version = version;
        this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    public java.sql.Timestamp getDateModified() { return dateModified;}

    /**
     * Stamps the current UTC time; the overload below sets an explicit value, such as one loaded
     * from storage.
     */
    public void setDateModified() {
        this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }

    @Override
    public String toString() {
        // Gives event and duty only, for example event 12 and duty 3 give "12-3", so two people on
        // the same duty print the same text.
        return this.eventId + "-" + this.dutyID;
    }
}
