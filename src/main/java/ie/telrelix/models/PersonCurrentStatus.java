package ie.telrelix.models;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.common.text.TextUtils;

import java.sql.Timestamp;

/**
 * Current state of a person; dateModified can be set directly, to the current UTC time, or from a
 * UTC date string.
 */
public class PersonCurrentStatus {
    private long personId;
    private long individualId;
    private int  currentRoleId;
    private int  currentStatusId;
    private int  currentLocationId;
    private int  currentDutyId;
    private Timestamp dateModified;
    /**
     * version is only stored here; nothing in this class increments or compares it.
     */
    private long version;
    
    /**
     * @return the personId
     */
    public long getPersonId() {
        return personId;
    }
    /**
     * @param personId the personId to set
     */
    public void setPersonId(long personId) {
        this.personId = personId;
    }
    /**
     * @return the individualId
     */
    public long getIndividualId() {
        return individualId;
    }
    /**
     * @param individualId the individualId to set
     */
    public void setIndividualId(long individualId) {
        this.individualId = individualId;
    }
    /**
     * @return the currentRoleId
     */
    public int getCurrentRoleId() {
        return currentRoleId;
    }
    /**
     * @param currentRoleId the currentRoleId to set
     */
    public void setCurrentRoleId(int currentRoleId) {
        this.currentRoleId = currentRoleId;
    }
    /**
     * @return the currentStatusId
     */
    public int getCurrentStatusId() {
        return currentStatusId;
    }
    /**
     * @param currentStatusId the currentStatusId to set
     */
    public void setCurrentStatusId(int currentStatusId) {
        this.currentStatusId = currentStatusId;
    }
    /**
     * @return the currentLocationId
     */
    public int getCurrentLocationId() {
        return currentLocationId;
    }
    /**
     * @param currentLocationId the currentLocationId to set
     */
    public void setCurrentLocationId(int currentLocationId) {
        this.currentLocationId = currentLocationId;
    }
    
    /**
     * @return the currentDutyId
     */
    public int getCurrentDutyId()
    {
        return currentDutyId;
    }
    /**
     * @param currentDutyId the currentDutyId to set
     */
    public void setCurrentDutyId(int currentDutyId)
    {
        this.currentDutyId = currentDutyId;
    }
    /**
     * @return the dateModified
     */
    public Timestamp getDateModified() {
        return dateModified;
    }
    /**
     * @param dateModified the dateModified to set
     */
    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }

    /**
     * Set the date to now ( UTC TIME )
     */
    public void setDateModified()
    {
        this.dateModified = TimeHelper.getCurrentTimestampUtc();       
    }
    
    /**
     * @param utcDateString
     */
    
    public void setDateModified(String utcDateString)
    {
        if( TextUtils.isEmpty(utcDateString) )
            this.dateModified = null;
        else {
            try {
                this.dateModified = TimeHelper.getUtcTimeStamp(utcDateString);
            } catch (Exception ex) {
                this.dateModified = null;
            }
        }
        
    }
    /**
     * @return the version
     */
    public long getVersion() {
        return version;
    }
    /**
     * @param version the version to set
     */
    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Only the person id is printed, for example "Person ID=42"; the other fields are left
        // out.
        return "Person ID=" + this.personId;
    }
}
