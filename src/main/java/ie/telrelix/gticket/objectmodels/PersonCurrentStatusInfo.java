/*
 * Holds one person's current shift state, meaning role, status, location, duty and roster
 * individual, for display, for passing between screens and for saving for replication. newInstance
 * loads the stored row or builds a default one. Getters resolve names through lookup maps that a
 * static initialiser fills once from the database, and the location name is fetched lazily and
 * then cached. saveStatus writes changes into the upload copy table, and they are sent only when
 * requestReplicationUpload is called. The status id is the stored value; the status key and name
 * are derived caches that setStatusId clears.
 */
package ie.telrelix.gticket.objectmodels;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.models.DutyRoster;
import ie.telrelix.gticket.models.PersonRoleType;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfo;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.models.PersonAllowedRole;
import ie.telrelix.models.PersonCurrentStatus;
import ie.telrelix.models.PersonStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonCurrentStatusInfo implements Parcelable {
    /**
     * Matched against the key stored with each person status; only these six keys are put into
     * statusMap.
     */
    public static final String STATUS_NOT_STARTED = "NOT STARTED";
    public static final String STATUS_ON_SHIFT = "ON SHIFT";
    public static final String STATUS_ON_BREAK = "ON BREAK";
    public static final String STATUS_FINISHED_SHIFT = "END SHIFT";
    public static final String STATUS_UNKNOWN = "UNKNOWN";
    public static final String STATUS_NOT_SCHEDULED = "NOT SCHEDULED";

    public static final String EXTRA_PERSON_ID = "PersonId";
    public static final String EXTRA_ROLE_ID = "RoleId";
    public static final String EXTRA_LOCATION_ID = "Locationid";
    public static final String EXTRA_STATUS_ID = "StatusId";
    public static final String EXTRA_DUTY_ID = "DutyId";

    /**
     * Short JSON names used by Gson; fields without the annotation serialise under their own
     * names.
     */
    @SerializedName(value = "pid")
    private long personId;
    @SerializedName(value = "id")
    private long individualId;
    @SerializedName(value = "rid")
    private int roleId;
    private String roleName;
    @SerializedName(value = "sid")
    private int statusId;
    private String statusKey;
    private String statusName;
    @SerializedName(value = "lid")
    private int locationId;
    private String locationName;
    @SerializedName(value = "did")
    private int dutyId;
    @SerializedName(value = "v")
    private long version;

    /**
     * Transient, so Gson skips it, but it is still written to a Parcel. It decides whether
     * saveStatus updates the stored upload copy or creates a new one.
     */
    private transient boolean isFromDatabase;

    /**
     * statusMap is keyed by status key, statusIdMap by status id and roleMap by role type id.
     */
    private static Map<String, PersonStatus> statusMap;
    private static Map<Integer, PersonStatus> statusIdMap;
    private static Map<Integer, PersonRoleType> roleMap;

    static {
        // Runs once, the first time the class is used, and loads statuses and role types for the
        // organisation current at that moment; the maps are not reloaded if the user or
        // organisation changes later.
        DataService dataService = GApplication.getDataSource();

        int organisationId;
        if (GApplication.getCurrentUser() != null)
            organisationId = GApplication.getCurrentUser().getOrganisationId();
        else
            organisationId = GApplication.getConfigOrganisationID();

        List<PersonStatus> lst = dataService.getPersonStatusList(organisationId);
        statusMap = new HashMap<>();
        statusIdMap = new HashMap<>();
        for (PersonStatus item :
                lst) {
            statusIdMap.put(item.getStatusId(), item);
            // Statuses whose key matches none of the six constants are reachable only by id,
            // through statusIdMap.
            switch (item.getStatusKey()){
                case PersonCurrentStatusInfo.STATUS_NOT_STARTED:
                    statusMap.put(PersonCurrentStatusInfo.STATUS_NOT_STARTED, item);
                    break;
                case PersonCurrentStatusInfo.STATUS_ON_SHIFT:
                    statusMap.put(PersonCurrentStatusInfo.STATUS_ON_SHIFT, item);
                    break;
                case PersonCurrentStatusInfo.STATUS_ON_BREAK:
                    statusMap.put(PersonCurrentStatusInfo.STATUS_ON_BREAK, item);
                    break;
                case PersonCurrentStatusInfo.STATUS_FINISHED_SHIFT:
                    statusMap.put(PersonCurrentStatusInfo.STATUS_FINISHED_SHIFT, item);
                    break;
                case PersonCurrentStatusInfo.STATUS_UNKNOWN:
                    statusMap.put(PersonCurrentStatusInfo.STATUS_UNKNOWN, item);
                    break;
                case PersonCurrentStatusInfo.STATUS_NOT_SCHEDULED:
                    statusMap.put(PersonCurrentStatusInfo.STATUS_NOT_SCHEDULED, item);
                    break;
            }
        }

        List<PersonRoleType> lst1 = dataService.getPersonRoleTypes(organisationId);
        roleMap = new HashMap<>();
        for (PersonRoleType item : lst1) {
            roleMap.put(item.getTypeId(), item);
        }
    }

    public PersonCurrentStatusInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every field after the change.
     */
    protected PersonCurrentStatusInfo(Parcel in) {
        personId = in.readLong();
        individualId = in.readLong();
        roleId = in.readInt();
        roleName = in.readString();
        statusId = in.readInt();
        statusKey = in.readString();
        statusName = in.readString();
        locationId = in.readInt();
        locationName = in.readString();
        dutyId = in.readInt();
        version = in.readLong();
        isFromDatabase = in.readByte() != 0;
    }

    /**
     * A missing row yields a new unsaved instance with the person's primary allowed role (role 1
     * if there is none), the default status, and -1 for individual, location and duty. This path
     * reads the current user's organisation, so it needs a signed-in user.
     */
    public static PersonCurrentStatusInfo newInstance(long personId) {
        PersonCurrentStatusInfo instance;
        DataService dataService = GApplication.getDataSource();
        instance = dataService.getPersonCurrentStatusInfo(personId);
        if (instance != null) {
            instance.isFromDatabase = true;
        } else {
            instance = new PersonCurrentStatusInfo();
            instance.personId = personId;
            instance.isFromDatabase = false;
            PersonAllowedRole personRoleType = GApplication.getDataSource().getPrimaryPersonAllowedRole(personId, GApplication.getCurrentUser().getOrganisationId());
            instance.roleId = (personRoleType != null)? personRoleType.getRoleTypeId() : 1;
            instance.statusId = Consts.DEFAULT_PERSON_CURRENT_STATUS_ID;
            instance.individualId = -1;
            instance.locationId = -1;
            instance.dutyId = -1;
        }

        return instance;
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

    public void setIndividualId(long individualId) {
        this.individualId = individualId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    /**
     * Built from roleMap on each call rather than from the roleName field; a role id with no
     * loaded role type gives Not Recognised.
     */
    public String getRoleName() {

        String result;
        if (roleMap.containsKey(roleId)) {
            PersonRoleType item = roleMap.get(getRoleId());
            result = item.getTypeName();
        } else {
            result = "Not Recognised";
        }

        return result;
    }

    /**
     * Unlike newInstance, which falls back to role 1, this sets -1 when the person has no primary
     * allowed role.
     */
    public void resetPersonRole() {

        PersonAllowedRole personRoleType = GApplication.getDataSource().getPrimaryPersonAllowedRole(personId, GApplication.getCurrentUser().getOrganisationId());
        this.setRoleId((personRoleType != null)? personRoleType.getRoleTypeId() : -1);
    }

    public int getStatusId() {
        return statusId;
    }

    /**
     * An unknown key falls back to the id of the UNKNOWN status, so the loaded statuses must
     * include one keyed UNKNOWN for this to return a value.
     */
    public static int getStatusId(String statusKey){
        int statusId;

        if (statusMap.containsKey(statusKey)) {
            statusId = statusMap.get(statusKey).getStatusId();
        } else {
            statusId = statusMap.get(STATUS_UNKNOWN).getStatusId();
        }

        return statusId;
    }

    /**
     * Clears the cached key and name so the getters derive them again from the new id.
     */
    public void setStatusId(int statusId) {
        this.statusId = statusId;
        this.statusKey = null;
        this.statusName = null;
    }

    /**
     * With no cached key, the name comes from the id map; once a key is set, the key map is used
     * instead. Example: status id 3 with a null key returns the name stored for id 3, or UNKNOWN
     * if no status has that id.
     */
    public String getStatusName() {
        String statusName = STATUS_UNKNOWN;

        if ((this.statusKey == null) && (this.statusId != -1)) {

            if (statusIdMap.containsKey(this.statusId)) {
                statusName = statusIdMap.get(this.statusId).getStatusName();
            }
        } else {
            if (statusMap.containsKey(this.statusKey)) {
                PersonStatus item = statusMap.get(this.statusKey);
                statusName = item.getStatusName();
            }
        }
        return statusName;
    }

    public static String getStatusName(int statusId) {
        String statusName = STATUS_UNKNOWN;

        if (statusIdMap.containsKey(statusId)) {
            statusName = statusIdMap.get(statusId).getStatusName();
        }

        return statusName;
    }

    /**
     * Unlike the id-based lookups, an unknown key here yields NOT SCHEDULED rather than UNKNOWN.
     */
    public static String getStatusName(String statusKey) {
        String statusName = STATUS_NOT_SCHEDULED;

        if (statusMap.containsKey(statusKey)) {
            statusName = statusMap.get(statusKey).getStatusName();
        }

        return statusName;
    }

    /**
     * Derives the key from the id on the first call and caches it. It returns null when the id is
     * -1 or matches no loaded status.
     */
    public String getStatusKey() {

        if ((this.statusKey == null) && (this.statusId != -1)) {

            if (statusIdMap.containsKey(this.statusId)) {
                this.statusKey = statusIdMap.get(this.statusId).getStatusKey();
            } else {
                statusName = STATUS_UNKNOWN;
            }
        }

        return this.statusKey;
    }

    public static String getStatusKey(int statusId) {
        String statusKey = STATUS_UNKNOWN;

        if (statusIdMap.containsKey(statusId)) {
            statusKey = statusIdMap.get(statusId).getStatusKey();
        }

        return statusKey;
    }

    public void setStatusKey(String statusKey) {
        this.statusKey = statusKey;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
        //reset the location name
        this.locationName = null;
    }

    /**
     * Loaded from the database on the first call and cached until setLocationId clears it.
     */
    public String getLocationName() {
        if (this.locationName == null) {
            DataService dataService = GApplication.getDataSource();
            this.locationName = dataService.getEnforcementLocationName(this.locationId);
        }

        return this.locationName;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * A dutyId equal to the current one keeps the state as it is. A different dutyId resets the
     * state only when no current roster exists for this object's own duty id, and -1 always resets
     * it.
     */
    public void validate(int dutyId) {
        if (dutyId != -1) {
            if (getDutyId() == dutyId) {
                return;
            }
            DataService dataService = GApplication.getDataSource();
            DutyRoster roster = dataService.getCurrentDutyRoster(getDutyId());
            if (roster == null) {
                resetCurrentStatus();
            }
        }

        if( dutyId == -1){
            resetCurrentStatus();
        }
    }

    /**
     * Returns to the no-duty state: individual, duty and location become -1, and the role comes
     * from the person's primary allowed role.
     */
    public void resetCurrentStatus(){
        setIndividualId(-1);
        setDutyId(-1);
        setLocationId(-1);
        resetPersonRole();
        // Set through setStatusId, so a cached key or name from an earlier status is cleared.
        setStatusId(Consts.DEFAULT_PERSON_CURRENT_STATUS_ID);
    }

    public boolean IsFromDatabase() {
        return isFromDatabase;
    }

    /**
     * A status that came from the database updates its stored upload copy and keeps that copy's
     * version; a new one starts at version 0. Every current id and a UTC modification time are
     * copied in, and the data service's result is returned.
     */
    public boolean saveStatus() {
        PersonCurrentStatus pcs;
        if (isFromDatabase) {
            pcs = GApplication.getDataSource().getPersonCurrentStatusUploadCopyLocal(this.personId);
        } else {
            pcs = new PersonCurrentStatus();
            pcs.setVersion(0L);
        }
        pcs.setPersonId(this.personId);
        pcs.setCurrentDutyId(this.dutyId);
        pcs.setCurrentLocationId(this.locationId);
        pcs.setCurrentRoleId(this.roleId);
        pcs.setCurrentStatusId(this.statusId);
        pcs.setIndividualId(this.individualId);
        pcs.setDateModified(TimeHelper.getUtcTimeStampString());

        return GApplication.getDataSource().updatePersonCurrentStatusUpload(pcs, false);
    }

    /**
     * saveStatus does not start an upload; call this after saving to send the change.
     */
    public void requestReplicationUpload() {
        ReplicationManager.getInstance().requestUpload("PersonCurrentStatusForUpload");
    }

    /**
     * Duty, individual and role come straight from the roster entry. The location goes through
     * setLocationId so the cached location name is dropped, and the status is left unchanged.
     */
    public void updatePersonCurrentStatus(DutyRosterIndividualInfo rosterIndividualInfo) {

        this.dutyId = rosterIndividualInfo.getDutyId();
        this.individualId = rosterIndividualInfo.getIndividualId();
        this.roleId = rosterIndividualInfo.getRoleId();
        setLocationId(rosterIndividualInfo.getLocationId());
    }

    /**
     * Carries only the ids; names, version and the database flag are left out.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();

        bundle.putLong(EXTRA_PERSON_ID, this.personId);
        bundle.putInt(EXTRA_ROLE_ID, this.roleId);
        bundle.putInt(EXTRA_LOCATION_ID, this.locationId);
        bundle.putInt(EXTRA_STATUS_ID, this.statusId);
        bundle.putInt(EXTRA_DUTY_ID, this.dutyId);

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order written here is the layout the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(personId);
        dest.writeLong(individualId);
        dest.writeInt(roleId);
        dest.writeString(roleName);
        dest.writeInt(statusId);
        dest.writeString(statusKey);
        dest.writeString(statusName);
        dest.writeInt(locationId);
        dest.writeString(locationName);
        dest.writeInt(dutyId);
        dest.writeLong(version);
        dest.writeByte((byte) (isFromDatabase ? 1 : 0));
    }

    public static final Creator<PersonCurrentStatusInfo> CREATOR = new Creator<PersonCurrentStatusInfo>() {
        @Override
        public PersonCurrentStatusInfo createFromParcel(Parcel in) {
            return new PersonCurrentStatusInfo(in);
        }

        @Override
        public PersonCurrentStatusInfo[] newArray(int size) {
            return new PersonCurrentStatusInfo[size];
        }
    };

}
