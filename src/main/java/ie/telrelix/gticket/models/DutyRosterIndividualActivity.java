/*
 * A plain record of one duty roster activity: when it happened, which operation, and the person,
 * app user, organisation, duty, location, role type and user status involved. The class has only
 * accessors, with no validation or defaults, so int fields start at 0 and eventDateTime at null
 * until set. personId is a long, while the other IDs are ints.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

/**
 * Duty roster individual activity class
 * Date/time, Persons/Users, Organisation/location, Duty Roster
 */
public class DutyRosterIndividualActivity
{

    private int id;
    private Timestamp eventDateTime;
    private int operationId;
    private long personId;
    private int appUserId;
    private int organisationId;
	private int dutyId;
	private int locationId;
	private int userRoleTypeId;
    private int userStatusId;

	public int getId() {
        return id;
	}

    public void setId(int id) {
        this.id = id;
    }

    public Timestamp getEventDateTime() {
        return eventDateTime;
    }
    public void setEventDateTime(Timestamp eventDateTime) {
        this.eventDateTime = eventDateTime;
    }

    public int getOperationId() {
        return operationId;
    }

    /**
     * The setter is named setOperation, but it writes the same field that getOperationId reads.
     */
    public void setOperation(int operationId) {
        this.operationId = operationId;
    }

    public long getPersonId() { return personId; }
    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public int getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(int appUserId) {
        this.appUserId = appUserId;
    }

    public int getOrganisationId() {
		return organisationId;
	}

	public void setOrganisationId(int organisationId) {
		this.organisationId = organisationId;
	}

	public int getDutyId() {
		return dutyId;
	}

	public void setDutyId(int dutyId) {
		this.dutyId = dutyId;
	}

	public int getLocationId() {
		return locationId;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	/**
	 * The getter is named getUserRoleType and getUserStatus below is named the same way; they
	 * return the IDs that setUserRoleTypeId and setUserStatusId store.
	 */
	public int getUserRoleType() {
		return userRoleTypeId;
	}

	public void setUserRoleTypeId(int userRoleTypeId) {
		this.userRoleTypeId = userRoleTypeId;
	}

    public int getUserStatus() {
        return userStatusId;
    }
    public void setUserStatusId(int userStatusId) {
        this.userStatusId = userStatusId;
    }

}
