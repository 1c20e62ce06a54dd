/*
 * Models one event raised on a handheld. The same object is inserted into the local HandheldEvent
 * store and written by Gson under short keys. The no-arg constructor fills applicationId,
 * eventTypeId and deviceDatabaseId, and it fetches the device database id and caches it in
 * preferences when that id is not yet known. The copy constructor chains to the no-arg
 * constructor, then overwrites fields from a HandheldEvent. saveToDatabase inserts the instance,
 * and requestReplicationUpload asks the shared ReplicationManager for an upload. The two are
 * independent, and neither calls the other.
 */
package ie.telrelix.gticket.services.webapi.models;

import com.google.gson.annotations.SerializedName;

import ie.telrelix.clientlib.enums.DutyRosterOperation;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.MobileEventType;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.models.HandheldEvent;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Model for details of an event that occurs on a handheld device
 */
public class HandheldEventInfo {
    private static final Logger logger = LoggerFactory.getLogger(HandheldEventInfo.class);

    private int id;

    @SerializedName("hhid")
    private String handheldId;

    @SerializedName("pid")
    private long personId;

    private String handheldUser;

    @SerializedName("orgid")
    private int organisationId;

    @SerializedName("eid")
    private int eventId;

    /**
     * Stays null after the no-arg constructor; only the copy constructor or the setter fills it.
     */
    @SerializedName("when")
    private Timestamp eventDateTime;

    /**
     * A numeric id serialized as edesc. Unlike eventTypeId it has no default, and it is copied
     * even when 0.
     */
    @SerializedName("edesc")
    private int eventDescId;

    @SerializedName("etype")
    private int eventTypeId;

    /**
     * The enum counterpart of eventDescId. Nothing here keeps the two in step, and the copy
     * constructor sets only the id.
     */
    private MobileEventDesc eventDesc;

    @SerializedName("lid")
    private int locationId;

    @SerializedName("tid")
    private long targetID;

    @SerializedName("ttid")
    private int targetTypeId;

    @SerializedName("sid")
    private String securityTag;

    @SerializedName("stid")
    private int securityTagTypeId;

    /**
     * Neither constructor fills these, so they stay 0 or null until their setters run.
     */
    private int dutyId;
    private String dutyStatus;
    private DutyRosterOperation dutyOperation;

    @SerializedName("desc")
    private String eventDescription;

    @SerializedName("info")
    private String additionalInfo;

    @SerializedName("appid")
    private int applicationId;

    /**
     * Set only by the constructor from preferences; it has no getter or setter.
     */
    @SerializedName("ddid")
    private int deviceDatabaseId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHandheldId() {
        return handheldId;
    }

    public void setHandheldId(String handheldId) {
        this.handheldId = handheldId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getHandheldUser() {
        return handheldUser;
    }

    public void setHandheldUser(String handheldUser) {
        this.handheldUser = handheldUser;
    }

    public int getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public Timestamp getEventDateTime() {
        return eventDateTime;
    }

    public void setEventDateTime(Timestamp eventDateTime) {
        this.eventDateTime = eventDateTime;
    }

    public int getEventDescId() {
        return eventDescId;
    }

    public void setEventDescId(int eventDescId) {
        this.eventDescId = eventDescId;
    }

    public int getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(int eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public MobileEventDesc getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(MobileEventDesc eventDesc) {
        this.eventDesc = eventDesc;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public long getTargetID() {
        return targetID;
    }

    public void setTargetID(long targetID) {
        this.targetID = targetID;
    }

    public int getTargetTypeId() {
        return targetTypeId;
    }

    public void setTargetTypeId(int targetTypeId) {
        this.targetTypeId = targetTypeId;
    }

    public String getSecurityTag() {
        return securityTag;
    }

    public void setSecurityTag(String securityTag) {
        this.securityTag = securityTag;
    }

    public int getSecurityTagTypeId() {
        return securityTagTypeId;
    }

    public void setSecurityTagTypeId(int securityTagTypeId) {
        this.securityTagTypeId = securityTagTypeId;
    }

    public int getDutyId() {
        return dutyId;
    }

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }

    public String getDutyStatus() {
        return dutyStatus;
    }

    public void setDutyStatus(String dutyStatus) {
        this.dutyStatus = dutyStatus;
    }

    public DutyRosterOperation getDutyOperation() {
        return dutyOperation;
    }

    public void setDutyOperation(DutyRosterOperation dutyOperation) {
        this.dutyOperation = dutyOperation;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    /**
     * Reads additionalInfo, which Gson writes under info; the accessor name differs from the
     * field.
     */
    public String getAdditionalNotes() {
        return additionalInfo;
    }

    public void setAdditionalNotes(String eventAdditionalInfo) {
        this.additionalInfo = eventAdditionalInfo;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Initialise the object with default values where appropriate
     */
    public HandheldEventInfo()
    {
        // These defaults apply to both constructors. The copy constructor may replace eventTypeId
        // but never applicationId.
        this.applicationId = Consts.APPLICATION_ID;
        this.eventTypeId = MobileEventType.MOBILE_DEVICES.getValue();

        // 0 means the id is not yet resolved, so it is fetched once from DataService and cached in
        // preferences. If DataService also returns 0, the cache stays 0 and the lookup repeats on
        // every construction.
        if(PreferencesHelper.getDatabaseId() == 0)
        {
            // Its return value is discarded; the call is made before DataService is queried.
            GApplication.getDataSource();
            PreferencesHelper.setDatabaseId(DataService.getDeviceDatabaseID());
        }
        // Read back from preferences, so the cached path and the freshly fetched path take their
        // value from one source.
        this.deviceDatabaseId = PreferencesHelper.getDatabaseId();
    }

    /**
     * Initialise the object by copying the properties from a HandheldEvent instance
     */
    public HandheldEventInfo(HandheldEvent handheldEvent) {
        // Runs the no-arg constructor so applicationId, eventTypeId and deviceDatabaseId get their
        // defaults here.
        this();
        // Copied fields overwrite the defaults. applicationId and deviceDatabaseId keep the no-arg
        // values, and handheldUser, eventDesc and the duty fields stay unset.
        this.id = handheldEvent.getId();
        this.handheldId = handheldEvent.getHandheldId();
        this.personId = handheldEvent.getPersonId();
        this.organisationId = handheldEvent.getOrganisationId();
        this.eventId = handheldEvent.getEventId();
        this.eventDateTime = handheldEvent.getEventDateTime();
        this.eventDescId = handheldEvent.getEventDescId();
        // An event type of 0 is unset, so the default stays.
        if (handheldEvent.getEventTypeId() != 0)
            this.eventTypeId = handheldEvent.getEventTypeId();
        this.locationId = handheldEvent.getLocationId();
        this.targetID = handheldEvent.getTargetID();
        this.targetTypeId = handheldEvent.getTargetTypeId();
        this.securityTag = handheldEvent.getSecurityTag();
        this.securityTagTypeId = handheldEvent.getSecurityTagTypeId();
        this.eventDescription = handheldEvent.getEventDescription();
        this.additionalInfo = handheldEvent.getAdditionalInfo();
    }

    /**
     * Inserts through the shared data source; a false result is logged and returned to the caller.
     */
    public boolean saveToDatabase() {
        boolean isInsertSuccessful = GApplication.getDataSource().insertHandheldEvent(this);

        if(!isInsertSuccessful)
        logger.error("saveToDatabase(): Error saving into HandheldEvent table");

        return isInsertSuccessful;
    }

    /**
     * Passes only the table name, so no data from this instance reaches the request. It does not
     * check whether saveToDatabase ran or succeeded.
     */
    public void requestReplicationUpload() {
        ReplicationManager replicationManager = ReplicationManager.getInstance();
        replicationManager.requestUpload("HandheldEvent");
    }
}
